/*
 * Concrete binding for the devices fragment layout. mapBindings walks the tree into ten slots: the
 * root ScrollView in slot 0 and nine views found by id in slots 1 to 9. The private constructor
 * casts those slots into the base class's fields. The layout has no variables or observed fields,
 * so the dirty flag, set by invalidateAll and cleared by executeBindings, is the only state.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * The three sensor choices and the order button are found by id; nothing is bound.
 */
public class FragmentDevicesBindingImpl extends FragmentDevicesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run 1 to 9 in table order; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.viewSensorBluetooth, 1);
        sViewsWithIds.put(R.id.layoutImageHrvSensor, 2);
        sViewsWithIds.put(R.id.dividerRecorder, 3);
        sViewsWithIds.put(R.id.viewSensorEkg, 4);
        sViewsWithIds.put(R.id.layoutImageRecorder, 5);
        sViewsWithIds.put(R.id.viewSensorOther, 6);
        sViewsWithIds.put(R.id.layoutImageOtherSensor, 7);
        sViewsWithIds.put(R.id.frameActivate, 8);
        sViewsWithIds.put(R.id.btnActivate, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine ids, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the button from slot 9
        // comes first, then the divider from slot 3 and the frame from slot 8. Adding a view needs
        // a new table slot, a higher count above and an argument here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Here the root is a ScrollView, unlike the LinearLayout roots of the activity bindings;
        // its tag is cleared once mapped.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 so a single binding pass is scheduled after creation.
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
        // Returns true for every id though nothing is stored, as the class has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing to 0 ends the pending state; no views are updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
