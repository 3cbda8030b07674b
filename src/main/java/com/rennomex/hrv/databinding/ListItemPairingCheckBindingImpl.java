/*
 * Concrete binding for list_item_pairing_check that shows one of three status icons from two
 * Boolean variables. checkHelp alone decides icon 1; both values decide icons 2 and 3. Setters
 * store the value, set a dirty bit and request a rebind. executeBindings then snapshots the bits
 * and computes each visibility, treating null as false. Extra high bits are ORed into the local
 * copy of the flags to record which branch each condition took. Those bits decide whether checkOk
 * needs reading and are never written back to the shared field.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public class ListItemPairingCheckBindingImpl extends ListItemPairingCheckBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // title and text take slots 4 and 5; slots 1 to 3 are the three icons, which are found by
        // tag rather than by id.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.text, 5);
    }
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;

    public ListItemPairingCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root LinearLayout, three ImageViews and two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemPairingCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 becomes the public button field; text comes from slot 5 and title
        // from slot 4.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Tags on the root and the three icons are cleared once each view has been captured in a
        // field.
        this.button.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Triggers the first pass with the full-rebind bit, so all three visibilities are set even
        // if neither variable is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps the 0x7 and 0x5 masks, so a full invalidation refreshes every icon.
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
        // Ids outside the two handled values return false and leave the state untouched.
        boolean variableSet = true;
        // 7: checkHelp, 8: checkOk
        if (7 == variableId) {
            setCheckHelp((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setCheckOk((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckHelp(@Nullable java.lang.Boolean CheckHelp) {
        this.mCheckHelp = CheckHelp;
        synchronized(this) {
            // 0x1 falls inside both the 0x5 and 0x7 masks, so a checkHelp change refreshes all
            // three icons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCheckOk(@Nullable java.lang.Boolean CheckOk) {
        this.mCheckOk = CheckOk;
        synchronized(this) {
            // 0x2 falls only inside 0x7, so a checkOk change refreshes icons 2 and 3 but not icon
            // 1.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
            // Taking and zeroing the bits in one locked step keeps a concurrent setter's bit for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Boolean checkHelp = mCheckHelp;
        java.lang.Boolean checkOk = mCheckOk;
        // These defaults stay in effect when the matching dirty-bit test fails; for example,
        // checkOk remains false if it is never read.
        boolean android_databinding_safeUnbox_checkHelp = false;
        boolean notSafeUnboxCheckHelp = false;
        boolean android_databinding_safeUnbox_checkOk = false;
        boolean checkHelpOrCheckOk = false;
        boolean notCheckHelpAndCheckOk = false;
        int mboundView1VISIBLEAndroidViewViewGONE = 0;
        int mboundView2VISIBLEAndroidViewViewGONE = 0;
        int mboundView3VISIBLEAndroidViewViewGONE = View.GONE;

        // safeUnbox maps a null checkHelp to false, so a missing value behaves like false for
        // every icon.
        if ((dirtyFlags & 0x7L) != 0) {
            // read ViewDataBinding.safeUnbox(checkHelp)
            android_databinding_safeUnbox_checkHelp = ViewDataBinding.safeUnbox(checkHelp);
            // 0x40 and 0x20 record checkHelp as true or false; 0x20 is one of the bits that later
            // allows checkOk to be read.
            if ((dirtyFlags & 0x7L) != 0) {
                if (android_databinding_safeUnbox_checkHelp) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            // 0x100 and 0x80 record the same branch for the icon 1 mask.
            if ((dirtyFlags & 0x5L) != 0) {
                if (android_databinding_safeUnbox_checkHelp) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // read ViewDataBinding.safeUnbox(checkHelp) ? View.VISIBLE : View.GONE
            mboundView1VISIBLEAndroidViewViewGONE = ((dirtyFlags & 0x5L) != 0 && !android_databinding_safeUnbox_checkHelp) ? (View.GONE) : (View.VISIBLE);
            // read !ViewDataBinding.safeUnbox(checkHelp)
            notSafeUnboxCheckHelp = !android_databinding_safeUnbox_checkHelp;
            // 0x400 means checkHelp is false, the other bit that allows checkOk to be read; 0x200
            // means it is true.
            if ((dirtyFlags & 0x7L) != 0) {
                if (notSafeUnboxCheckHelp) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        // checkOk is only read while checkHelp is false
        if ((dirtyFlags & 0x420L) != 0) {
            // When checkHelp is true, checkOk keeps its false default. That is harmless:
            // checkHelpOrCheckOk is already true and notCheckHelpAndCheckOk already false.
            android_databinding_safeUnbox_checkOk = ViewDataBinding.safeUnbox(checkOk);
        }
        // Icons 2 and 3 depend on both values and are computed together here.
        if ((dirtyFlags & 0x7L) != 0) {
            // read safeUnbox(checkHelp) || safeUnbox(checkOk)
            checkHelpOrCheckOk = android_databinding_safeUnbox_checkHelp ? true : android_databinding_safeUnbox_checkOk;
            // read !safeUnbox(checkHelp) && safeUnbox(checkOk)
            notCheckHelpAndCheckOk = notSafeUnboxCheckHelp ? android_databinding_safeUnbox_checkOk : false;
            // 0x10 and 0x8 record the outcome of the OR; nothing later tests them.
            if (checkHelpOrCheckOk) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (notCheckHelpAndCheckOk) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Icon 2 shows only when both values are false or null; for example, checkHelp true or
            // checkOk true hides it.
            mboundView2VISIBLEAndroidViewViewGONE = ((checkHelpOrCheckOk) ? (View.GONE) : (View.VISIBLE));
            // Icon 3 shows only when checkHelp is false and checkOk is true. For example,
            // checkHelp null with checkOk TRUE gives GONE for icon 2 and VISIBLE for icon 3.
            mboundView3VISIBLEAndroidViewViewGONE = ((notCheckHelpAndCheckOk) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            mboundView3VISIBLEAndroidViewViewGONE = View.VISIBLE;
        }
        // Icon 1 follows checkHelp alone: visible when true, gone when false or null. A change to
        // checkOk alone skips this update.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setVisibility(mboundView1VISIBLEAndroidViewViewGONE);
        }
        // A change to either variable or a full pass refreshes icons 2 and 3. With both values
        // false, icon 1 is gone, icon 2 visible and icon 3 gone.
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView2.setVisibility(mboundView2VISIBLEAndroidViewViewGONE);
            this.mboundView3.setVisibility(mboundView3VISIBLEAndroidViewViewGONE);
        }
    }
    /**
     * Starts all-ones; the constructor's invalidateAll replaces that with 0x4 before any pass
     * runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: checkHelp
        0x2L: checkOk
        0x4L: invalidateAll
        higher bits: branches taken while computing the visibilities
    */
}
