/*
 * Concrete binding for the profile layout: it maps the layout's views into an array, hands them to
 * the base constructor and keeps the two gender flags in step with the text views' selected state.
 * Each setter stores its value, sets a bit in mDirtyFlags under the object's lock and asks the
 * base class for a rebind. executeBindings later takes and clears the bits and pushes only the
 * changed flags to the views. The constructor ends by invalidating everything, so the first pass
 * applies both flags.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * femaleActive and maleActive mark their gender text as selected, which its background and text colour
 * show. The other views are found by id.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without a binding expression are looked up by id into fixed slots. textFemale and
        // textMale, at slots 1 and 2, are found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.datePickerBirthday, 3);
        sViewsWithIds.put(R.id.btnSave, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5: slot 0 is the root layout, 1 and 2 are the gender texts, 3 is the date
        // picker and 4 is the save button. The casts in the private constructor depend on this
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.DatePicker) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that marked these bound views once mapBindings has found them.
        this.textFemale.setTag(null);
        this.textMale.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that a later bind of the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x4 alone makes both masks in executeBindings match.
                // The all-ones start value of the field is already replaced here, because field
                // initialisers run right after super().
                mDirtyFlags = 0x4L;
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
        // The value is unboxed, so a null variable throws NullPointerException. An unknown id
        // returns false and changes nothing.
        if (com.rennomex.hrv.BR.femaleActive == variableId) {
            setFemaleActive((boolean) variable);
        }
        else if (com.rennomex.hrv.BR.maleActive == variableId) {
            setMaleActive((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFemaleActive(boolean femaleActive) {
        this.mFemaleActive = femaleActive;
        synchronized(this) {
            // Bit 0x1 marks femaleActive. It is ORed in so that bits set by other setters before
            // the next rebind are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.rennomex.hrv.BR.femaleActive);
        super.requestRebind();
    }

    @Override
    public void setMaleActive(boolean maleActive) {
        this.mMaleActive = maleActive;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rennomex.hrv.BR.maleActive);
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
            // Taking and clearing the flags under the lock lets a setter that runs during this
            // pass set its bit again for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean femaleActive = mFemaleActive;
        boolean maleActive = mMaleActive;

        // 0x5 is the femaleActive bit or the invalidateAll bit. Example: after only
        // setMaleActive(true) the flags are 0x2, so 0x2 & 0x5 is 0 and textFemale is left alone,
        // while 0x2 & 0x6 is 2 and textMale becomes selected.
        if ((dirtyFlags & 0x5L) != 0) {
            this.textFemale.setSelected(femaleActive);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.textMale.setSelected(maleActive);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: femaleActive
        0x2L: maleActive
        0x4L: invalidateAll
    */
}
