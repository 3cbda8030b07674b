/*
 * Concrete binding for the pill dialog. mapBindings fills a nine-slot array, with slot 0 as the
 * root LinearLayout and slots 1 to 8 as the views listed by id, and the constructor passes those
 * slots to the base class in argument order. The view model arrives through setVm, either directly
 * or via setVariable, and is stored for getVm. executeBindings only clears the flag word.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutPillDialogBindingImpl extends LayoutPillDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers must match the casts in the private constructor; for example,
        // textTitle lands in slot 1 and link in slot 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rennomex.hrv.R.id.textTitle, 1);
        sViewsWithIds.put(com.rennomex.hrv.R.id.imageClose, 2);
        sViewsWithIds.put(com.rennomex.hrv.R.id.textDescriptionOne, 3);
        sViewsWithIds.put(com.rennomex.hrv.R.id.textValueOne, 4);
        sViewsWithIds.put(com.rennomex.hrv.R.id.textDescriptionTwo, 5);
        sViewsWithIds.put(com.rennomex.hrv.R.id.textValueTwo, 6);
        sViewsWithIds.put(com.rennomex.hrv.R.id.description, 7);
        sViewsWithIds.put(com.rennomex.hrv.R.id.link, 8);
    }

    private long mDirtyFlags = -1L;

    public LayoutPillDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutPillDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are declared, so onFieldChange has nothing to report.
        // layoutRoot takes slot 0, which is the root itself.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // The root is reached through the layoutRoot field. Its mapping tag is cleared before
        // setRootTag stores this binding on it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 26 is accepted, and the value is cast to HomeViewModel, so an object of
        // another type under that id throws ClassCastException. A null value is passed through,
        // and any other id returns false.
        if (26 == variableId) {
            setVm((com.rennomex.hrv.ui.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.rennomex.hrv.ui.home.HomeViewModel Vm) {
        // Stores the reference only; it sets no dirty bit and requests no rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
