/*
 * Implements the change-exercise binding around one input, the focus flag. The constructor maps
 * five slots of views, then invalidateAll sets bit 0x2 to force a first pass. setEtIsFocused
 * stores its value, sets bit 0x1, notifies listeners and schedules a rebind. executeBindings takes
 * and clears the flags under the lock and, when either bit of the mask 0x3 is set, swaps the close
 * button's drawable.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import com.rennomex.hrv.R;

public class FragmentChangeExerciseBindingImpl extends FragmentChangeExerciseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 2 to 4 come from this id map; slot 0 is the root LinearLayout and slot 1 is the close
     * button.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameEnterText, 2);
        sViewsWithIds.put(R.id.editExercise, 3);
        sViewsWithIds.put(R.id.recycler, 4);
    }
    private final android.widget.LinearLayout mboundView0;

    public FragmentChangeExerciseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots, indices 0 to 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentChangeExerciseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.btnClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass sets the icon even before any setter call. mEtIsFocused is null then, so
        // ic_close is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings still
                // picks up.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 11 is accepted; any other id returns false.
        if (11 == variableId) {
            setEtIsFocused((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEtIsFocused(Boolean EtIsFocused) {
        this.mEtIsFocused = EtIsFocused;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost if executeBindings is
            // clearing the word at the same time.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id that setVariable matches.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing inside the same lock means a change that arrives mid-pass leaves a bit for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean etIsFocused = mEtIsFocused;
        android.graphics.drawable.Drawable btnCloseAndroidDrawableIcArrowBackBtnCloseAndroidDrawableIcClose = null;

        // Example: setEtIsFocused(false) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so
        // ic_close is loaded. After invalidateAll the flags are 0x2, which the mask also catches.
        if ((dirtyFlags & 0x3L) != 0) {
                // a null value counts as not focused
                boolean etIsFocused_1 = androidx.databinding.ViewDataBinding.safeUnbox(etIsFocused);
                if((dirtyFlags & 0x3L) != 0) {
                    if(etIsFocused_1) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // back arrow while the text field is focused, close icon otherwise
                btnCloseAndroidDrawableIcArrowBackBtnCloseAndroidDrawableIcClose = etIsFocused_1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(btnClose.getContext(), R.drawable.ic_arrow_back) : androidx.appcompat.content.res.AppCompatResources.getDrawable(btnClose.getContext(), R.drawable.ic_close);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnClose, btnCloseAndroidDrawableIcArrowBackBtnCloseAndroidDrawableIcClose);
        }
    }
    /**
     * The all-ones initial value is replaced by invalidateAll at the end of the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
