/*
 * Builds the account binding. mapBindings walks the ScrollView root, finds the title and the free
 * frame by id, finds the 24h and unlimited frames by their binding tags, and creates a nested
 * binding for the card included in each. The nested bindings are registered as contained bindings
 * and observed as local fields 0 and 1, so a full change in either marks this binding dirty.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then on both nested ones, which keeps the three in step.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * layout24h and layoutUnlimited carry binding tags because each hosts an include with an id; the
 * included bindings take slots 3 and 4 and are refreshed with this one.
 */
public class FragmentMyAccountBindingImpl extends FragmentMyAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 and 2 are the tagged frames, 3 and 4 are the included card
        // bindings, and 5 and 6 are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 1, the 24h frame, holds the layout_product_24h_test include, whose binding goes
        // into slot 3.
        sIncludes.setIncludes(1,
            new String[] {"layout_product_24h_test"},
            new int[] {3},
            new int[] {com.rennomex.hrv.R.layout.layout_product_24h_test});
        sIncludes.setIncludes(2,
            new String[] {"layout_product_unlimited"},
            new int[] {4},
            new int[] {com.rennomex.hrv.R.layout.layout_product_unlimited});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 5);
        sViewsWithIds.put(R.id.layoutFree, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentMyAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMyAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields match the two onFieldChange cases; slot 1 becomes layout24h and slot
        // 2 becomes layoutUnlimited.
        super(bindingComponent, root, 2
            , (com.rennomex.hrv.databinding.LayoutProduct24hTestBinding) bindings[3]
            , (com.rennomex.hrv.databinding.LayoutProductUnlimitedBinding) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        setContainedBinding(this.includedLayoutProduct24h);
        setContainedBinding(this.includedLayoutProductUnlimited);
        // Clears the binding tags that mapBindings used to find these frames.
        this.layout24h.setTag(null);
        this.layoutUnlimited.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full refresh. It is set before the nested bindings are
                // invalidated, so this binding counts as pending as well.
                mDirtyFlags = 0x4L;
        }
        includedLayoutProduct24h.invalidateAll();
        includedLayoutProductUnlimited.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first; otherwise a pending change in either card
        // makes the whole binding pending.
        if (includedLayoutProduct24h.hasPendingBindings()) {
            return true;
        }
        if (includedLayoutProductUnlimited.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayoutProduct24h.setLifecycleOwner(lifecycleOwner);
        includedLayoutProductUnlimited.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedLayoutProduct24h((com.rennomex.hrv.databinding.LayoutProduct24hTestBinding) object, fieldId);
            case 1 :
                return onChangeIncludedLayoutProductUnlimited((com.rennomex.hrv.databinding.LayoutProductUnlimitedBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayoutProduct24h(com.rennomex.hrv.databinding.LayoutProduct24hTestBinding IncludedLayoutProduct24h, int fieldId) {
        // Only BR._all, a change of the whole nested binding, sets bit 0x1. Any other field id
        // returns false, so no rebind is requested.
        if (fieldId == com.rennomex.hrv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedLayoutProductUnlimited(com.rennomex.hrv.databinding.LayoutProductUnlimitedBinding IncludedLayoutProductUnlimited, int fieldId) {
        if (fieldId == com.rennomex.hrv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the nested bindings run, so a change raised
            // while they execute sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedLayoutProduct24h);
        executeBindingsOn(includedLayoutProductUnlimited);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: includedLayoutProduct24h
        0x2L: includedLayoutProductUnlimited
        0x4L: invalidateAll
    */
}
