/*
 * Implements the bottom sheet binding. The constructor collects the layout's views into array
 * slots, and a dirty-flag word records which inputs have changed. setEtIsFocused stores its value,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x4 to force a full pass.
 * executeBindings then takes and clears the flags under the lock and, when either bit of the mask
 * 0x5 is set, picks the close button's drawable from the focus value.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import com.rennomex.hrv.R;

public class BottomSheet2BindingImpl extends BottomSheet2Binding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 to 7 of the array that mapBindings fills. Slots 0 and 1, the root
     * layout and the close button, are not in this map.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameEnterText, 2);
        sViewsWithIds.put(R.id.editExercise, 3);
        sViewsWithIds.put(R.id.textExpandable, 4);
        sViewsWithIds.put(R.id.textKeyword, 5);
        sViewsWithIds.put(R.id.textToWhichExercise, 6);
        sViewsWithIds.put(R.id.recycler, 7);
    }
    private final android.widget.LinearLayout mboundView0;

    public BottomSheet2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots, indices 0 to 7, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BottomSheet2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the two views that mapBindings placed in slots 0 and 1 without using
        // the id map.
        this.btnBotttomSheetClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the close icon is set even if setEtIsFocused is never called.
        // With the value still null, that pass shows ic_close.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are replaced by the single
                // full-rebind bit 0x4. The 0x5 mask in executeBindings still catches that bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, between a setter or invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 11 and 19 are the only ones this binding accepts. Any other id returns false, so the
        // caller can tell the variable does not belong to this layout.
        if (11 == variableId) {
            setEtIsFocused((Boolean) variable);
        }
        else if (19 == variableId) {
            setKeywordEntered((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEtIsFocused(Boolean EtIsFocused) {
        this.mEtIsFocused = EtIsFocused;
        synchronized(this) {
            // Bit 0x1 marks the focus value as changed. The lock keeps this OR from racing with
            // executeBindings clearing the word.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches, so listeners on this binding learn of the
        // change before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setKeywordEntered(Boolean KeywordEntered) {
        this.mKeywordEntered = KeywordEntered;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean etIsFocused = mEtIsFocused;
        android.graphics.drawable.Drawable btnBotttomSheetCloseAndroidDrawableIcArrowBackBtnBotttomSheetCloseAndroidDrawableIcClose = null;

        // Example: after setEtIsFocused(true) the flags are 0x1, and 0x1 & 0x5 is 1, so the branch
        // runs and loads ic_arrow_back. With no bit in the mask set, the icon is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                // a null value counts as not focused
                boolean etIsFocused_1 = androidx.databinding.ViewDataBinding.safeUnbox(etIsFocused);
                if((dirtyFlags & 0x5L) != 0) {
                    if(etIsFocused_1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // back arrow while the text field is focused, close icon otherwise
                btnBotttomSheetCloseAndroidDrawableIcArrowBackBtnBotttomSheetCloseAndroidDrawableIcClose = etIsFocused_1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBotttomSheetClose.getContext(), R.drawable.ic_arrow_back) : androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBotttomSheetClose.getContext(), R.drawable.ic_close);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnBotttomSheetClose, btnBotttomSheetCloseAndroidDrawableIcArrowBackBtnBotttomSheetCloseAndroidDrawableIcClose);
        }
    }
    /**
     * The all-ones start never reaches a binding pass, because invalidateAll in the constructor
     * body overwrites it after the field initializer has run.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
