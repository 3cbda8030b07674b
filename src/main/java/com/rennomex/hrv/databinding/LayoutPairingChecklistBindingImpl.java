/*
 * Concrete binding for the pairing checklist. The static tables tell the library how to fill a
 * thirteen-slot array: slot 0 is the root LinearLayout, slots 1 to 5 are the included check rows,
 * and slots 6 to 12 are the views found by id. The constructor hands those slots to the base
 * class, links the five row bindings as children, tags the root and schedules a first pass. After
 * that, a whole-object change on a row sets that row's bit in mDirtyFlags, and executeBindings
 * clears the flags and runs each row's own bindings. Invalidation, pending checks and lifecycle
 * changes all fan out to the five rows.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutPairingChecklistBindingImpl extends LayoutPairingChecklistBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 13 matches the slot count passed to mapBindings. The includes are declared
        // under slot 0, the root, and fill slots 1 to 5 in the listed order, all with the same row
        // layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"list_item_pairing_check", "list_item_pairing_check", "list_item_pairing_check", "list_item_pairing_check", "list_item_pairing_check"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {com.rennomex.hrv.R.layout.list_item_pairing_check, com.rennomex.hrv.R.layout.list_item_pairing_check,
                com.rennomex.hrv.R.layout.list_item_pairing_check, com.rennomex.hrv.R.layout.list_item_pairing_check,
                com.rennomex.hrv.R.layout.list_item_pairing_check});
        // Maps each view id to the array slot it lands in. The constructor casts the same slot
        // numbers, so the two must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rennomex.hrv.R.id.titleText, 6);
        sViewsWithIds.put(com.rennomex.hrv.R.id.checkBluetoothPermissionDivider, 7);
        sViewsWithIds.put(com.rennomex.hrv.R.id.checkBackgroundLocationPermissionDivider, 8);
        sViewsWithIds.put(com.rennomex.hrv.R.id.checkLocationDivider, 9);
        sViewsWithIds.put(com.rennomex.hrv.R.id.bottomText, 10);
        sViewsWithIds.put(com.rennomex.hrv.R.id.buttonHolder, 11);
        sViewsWithIds.put(com.rennomex.hrv.R.id.button, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits start set, and the constructor's invalidateAll then replaces them with the single
     * full-refresh bit 0x20.
     */
    private long mDirtyFlags = -1L;

    public LayoutPairingChecklistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutPairingChecklistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, one per row, and matches the five cases in
        // onFieldChange. The casts pick slots by number: checkBluetooth takes slot 1 and
        // checkLocation takes slot 5, even though the arguments follow the field order.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[4]
            , (android.view.View) bindings[8]
            , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[1]
            , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[2]
            , (android.view.View) bindings[7]
            , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[5]
            , (android.view.View) bindings[9]
            , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Makes this binding the container of each row, so a rebind request from a row is
        // forwarded to this binding.
        setContainedBinding(this.checkBackgroundLocationPermission);
        setContainedBinding(this.checkBluetooth);
        setContainedBinding(this.checkBluetoothPermission);
        setContainedBinding(this.checkLocation);
        setContainedBinding(this.checkLocationPermission);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set; the per-row bits 0x1 to 0x10 stay reserved for
                // row changes. Each row is invalidated before this binding requests its own
                // rebind, so the rows are dirty when executeBindings runs them.
                mDirtyFlags = 0x20L;
        }
        checkBluetooth.invalidateAll();
        checkBluetoothPermission.invalidateAll();
        checkLocationPermission.invalidateAll();
        checkBackgroundLocationPermission.invalidateAll();
        checkLocation.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Rows are checked after this binding's own flags. Any row with pending work makes the
        // checklist report pending, even when mDirtyFlags is zero.
        if (checkBluetooth.hasPendingBindings()) {
            return true;
        }
        if (checkBluetoothPermission.hasPendingBindings()) {
            return true;
        }
        if (checkLocationPermission.hasPendingBindings()) {
            return true;
        }
        if (checkBackgroundLocationPermission.hasPendingBindings()) {
            return true;
        }
        if (checkLocation.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on to every row, so lifecycle-aware data inside a row follows the same owner as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        checkBluetooth.setLifecycleOwner(lifecycleOwner);
        checkBluetoothPermission.setLifecycleOwner(lifecycleOwner);
        checkLocationPermission.setLifecycleOwner(lifecycleOwner);
        checkBackgroundLocationPermission.setLifecycleOwner(lifecycleOwner);
        checkLocation.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow their own order, not the slot order: 0 is
        // checkLocationPermission, 1 checkBluetooth, 2 checkLocation, 3 checkBluetoothPermission
        // and 4 checkBackgroundLocationPermission. Any other id returns false and leaves the flags
        // alone.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckLocationPermission((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
            case 1 :
                return onChangeCheckBluetooth((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
            case 2 :
                return onChangeCheckLocation((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
            case 3 :
                return onChangeCheckBluetoothPermission((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
            case 4 :
                return onChangeCheckBackgroundLocationPermission((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckLocationPermission(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckLocationPermission, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change to the whole observed row, marks the row dirty. For
            // example, such a change on checkBluetooth ORs in 0x2, so hasPendingBindings returns
            // true. Every other field id returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckBluetooth(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckBluetooth, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckLocation(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckLocation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckBluetoothPermission(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckBluetoothPermission, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckBackgroundLocationPermission(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckBackgroundLocationPermission, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the rows run, so a row change that arrives
            // during this pass sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs each row's own pending bindings inside this pass, so the rows are current when it
        // returns.
        executeBindingsOn(checkBluetooth);
        executeBindingsOn(checkBluetoothPermission);
        executeBindingsOn(checkLocationPermission);
        executeBindingsOn(checkBackgroundLocationPermission);
        executeBindingsOn(checkLocation);
    }
    /* flag mapping
        flag 0 (0x1L): checkLocationPermission
        flag 1 (0x2L): checkBluetooth
        flag 2 (0x4L): checkLocation
        flag 3 (0x8L): checkBluetoothPermission
        flag 4 (0x10L): checkBackgroundLocationPermission
        flag 5 (0x20L): null
    flag mapping end*/
}
