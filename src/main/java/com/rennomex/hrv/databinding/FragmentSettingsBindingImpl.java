/*
 * Concrete binding for the settings layout: it maps the view tree into a 16-slot array, passes the
 * fifteen text views to the base constructor and drives the visibility of the three account links
 * from loggedIn. setLoggedIn stores the value, sets its dirty bit under the lock, notifies
 * property listeners and asks for a rebind. executeBindings takes the bits and, when loggedIn or a
 * full invalidation is pending, sets all three visibilities at once. After construction this class
 * changes no other view.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * loggedIn shows the logout and my-account links and hides the login link, or the other way round.
 * The other views are found by id.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 15 hold views found by id. Slots 1 to 3, the login, logout and my-account
        // links, carry binding expressions and are found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textSensor, 4);
        sViewsWithIds.put(R.id.textBattery, 5);
        sViewsWithIds.put(R.id.textSerial, 6);
        sViewsWithIds.put(R.id.textVersion, 7);
        sViewsWithIds.put(R.id.sensorAdd, 8);
        sViewsWithIds.put(R.id.sensorUnpair, 9);
        sViewsWithIds.put(R.id.btnFirmwareUpdate, 10);
        sViewsWithIds.put(R.id.labelFirmwareUpdate, 11);
        sViewsWithIds.put(R.id.btnLogViewer, 12);
        sViewsWithIds.put(R.id.btnResetDatabase, 13);
        sViewsWithIds.put(R.id.btnResetMds, 14);
        sViewsWithIds.put(R.id.appVersion, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0, the three account links at 1 to 3 and the id-mapped views at 4
        // to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: appVersion
        // comes from slot 15, btnFirmwareUpdate from slot 10, and so on.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.textLogin.setTag(null);
        this.textLogout.setTag(null);
        this.textMyAccount.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass runs with loggedIn still false, so textLogin shows and textLogout and
        // textMyAccount are hidden until setLoggedIn(true) is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2. Either bit being set makes the 0x3 mask in
                // executeBindings match.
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
        // Unboxing a null variable throws NullPointerException. Any other id returns false.
        if (com.rennomex.hrv.BR.loggedIn == variableId) {
            setLoggedIn((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.mLoggedIn = loggedIn;
        synchronized(this) {
            // ORing keeps an invalidateAll bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property callbacks that loggedIn changed before the views are rebound.
        notifyPropertyChanged(com.rennomex.hrv.BR.loggedIn);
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
            // Clearing the flags inside the lock means a setLoggedIn call made during this pass
            // schedules its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean loggedIn = mLoggedIn;
        int loggedInViewVISIBLEViewGONE = 0;
        int loggedInViewGONEViewVISIBLE = 0;

        // 0x3 covers loggedIn and invalidateAll. Example: loggedIn true gives textLogin GONE and
        // textLogout and textMyAccount VISIBLE; false gives the reverse.
        if ((dirtyFlags & 0x3L) != 0) {
            // loggedIn ? View.VISIBLE : View.GONE
            loggedInViewVISIBLEViewGONE = ((loggedIn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // loggedIn ? View.GONE : View.VISIBLE
            loggedInViewGONEViewVISIBLE = ((loggedIn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // GONE also takes the view out of layout, so a hidden link leaves no blank space.
            this.textLogin.setVisibility(loggedInViewGONEViewVISIBLE);
            this.textLogout.setVisibility(loggedInViewVISIBLEViewGONE);
            this.textMyAccount.setVisibility(loggedInViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: loggedIn
        0x2L: invalidateAll
    */
}
