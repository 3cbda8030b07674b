/*
 * Binds the log screen's root LinearLayout and six views found by id: the app bar, the toolbar, a
 * Spinner, two TextViews and an EditText. mapBindings fills seven slots, and the constructor casts
 * them into the parent's fields in the parent's parameter order. The dirty flag only records that
 * a rebind is due, and a rebind has nothing to apply.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * The toolbar, the file chooser, the text and the share button are found by id; nothing is bound.
 */
public class ActivityLogViewerBindingImpl extends ActivityLogViewerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 follow the order of these entries, with slot 0 held by the root.
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.logEntries, 3);
        sViewsWithIds.put(R.id.logTitle, 4);
        sViewsWithIds.put(R.id.btnShareLog, 5);
        sViewsWithIds.put(R.id.logView, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLogViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLogViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameters run appBarLayout, btnShareLog, logEntries, logTitle, logView,
        // toolbar, so the slots are read as 1, 5, 3, 4, 6, 2. Swapping the two TextView slots 4
        // and 5 would still cast cleanly but would hand over the wrong views.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that identified the root to mapBindings.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so it can be looked up from the view.
        setRootTag(root);
        // Leaves one pending rebind flagged as 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so returning false never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
