/*
 * Concrete binding for fragment_conditions, whose content is an included pairing checklist inside
 * a root FrameLayout. The constructor maps the layout's views into a bindings array, gives the
 * checklist to the superclass and registers it as a contained binding. It then marks everything
 * dirty so the first rebind runs. Dirty state lives in mDirtyFlags under this object's lock:
 * invalidateAll and checklist changes set bits, hasPendingBindings reads them along with the
 * checklist's own state, and executeBindings clears them and forwards to the checklist.
 */
package com.rennomex.hrv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.BR;
import com.rennomex.hrv.R;

public class FragmentConditionsBindingImpl extends FragmentConditionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: the root goes at index 0 and the included checklist at index 1, matching the
        // count of 2 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"layout_pairing_checklist"},
            new int[] {1},
            new int[] {R.layout.layout_pairing_checklist});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentConditionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentConditionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the checklist, which is the id
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (com.rennomex.hrv.databinding.LayoutPairingChecklistBinding) bindings[1]
            );
        // Registering the checklist as contained lets its changes come back through onFieldChange
        // under local field id 0.
        setContainedBinding(this.checkList);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are replaced by flag 1 alone; the
                // checklist is invalidated separately so both levels rebind.
                mDirtyFlags = 0x2L;
        }
        checkList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work here or in the checklist both count, so callers see the state of the
            // whole tree.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (checkList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        checkList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckList((com.rennomex.hrv.databinding.LayoutPairingChecklistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckList(com.rennomex.hrv.databinding.LayoutPairingChecklistBinding CheckList, int fieldId) {
        // Only a BR._all notification sets flag 0; a field-specific id returns false and marks
        // nothing dirty here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change that arrives during execution
            // sets fresh bits for another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(checkList);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checkList
        flag 1 (0x2L): null
    flag mapping end*/
}
