/*
 * Concrete row binding that shows the device name in textDeviceName and forwards clicks on the
 * whole row to an OnDeviceClickListener with the current ScanResult. Each setter stores its value
 * and sets one dirty bit: 0x1 for the listener, 0x2 for the scan result or 0x4 for the name. It
 * then notifies property observers and requests a rebind. executeBindings takes and clears the
 * bits under the lock and updates only the views they affect. invalidateAll sets 0x8 to mark the
 * first, full binding.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemBluetoothDeviceBindingImpl extends ListItemBluetoothDeviceBinding implements com.rennomex.hrv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created once in the constructor and attached to the row only on the first binding; it reads
     * mClickListener and mScanResult at click time, so later changes to them need no new handler.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ListItemBluetoothDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: index 0 is the root LinearLayout and index 1 is the name TextView
        // handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBluetoothDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDeviceName.setTag(null);
        setRootTag(root);
        // Source id 1 identifies this callback when _internalCallbackOnClick runs; this layout
        // registers only this one.
        mCallback1 = new com.rennomex.hrv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the initial-binding bit rather than every bit; executeBindings tests
                // 0x8 together with each change bit, so the text and the click handler are still
                // set on the first pass.
                mDirtyFlags = 0x8L;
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
        // Ids are matched to the same numbers each setter passes to notifyPropertyChanged: 9 for
        // the listener, 25 for the scan result and 22 for the name. Any other id stores nothing
        // and returns false.
        if (9 == variableId) {
            setClickListener((com.rennomex.hrv.ui.bluetooth.OnDeviceClickListener) variable);
        }
        else if (25 == variableId) {
            setScanResult((com.polidea.rxandroidble2.scan.ScanResult) variable);
        }
        else if (22 == variableId) {
            setName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.rennomex.hrv.ui.bluetooth.OnDeviceClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to copy and clear the
            // flags, so the change is either picked up by a pass already running or left for the
            // next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setScanResult(@Nullable com.polidea.rxandroidble2.scan.ScanResult ScanResult) {
        this.mScanResult = ScanResult;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads both fields when the tap happens; a null listener makes the tap do nothing, while a
     * null scan result is passed on unchanged.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.rennomex.hrv.ui.bluetooth.OnDeviceClickListener clickListener = mClickListener;
        com.polidea.rxandroidble2.scan.ScanResult scanResult = mScanResult;

        boolean clickListenerJavaLangObjectNull = false;

        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
                clickListener.onClick(scanResult);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the name changes a view here. For example, setScanResult alone leaves dirtyFlags at
        // 0x2, which matches neither 0xc nor 0x8, so the pass only clears the flags; the click
        // handler reads the new value itself.
        com.rennomex.hrv.ui.bluetooth.OnDeviceClickListener clickListener = mClickListener;
        com.polidea.rxandroidble2.scan.ScanResult scanResult = mScanResult;
        java.lang.String name = mName;

        // 0x4 = name changed, 0x8 = initial binding
        if ((dirtyFlags & 0xcL) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDeviceName, name);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on the first pass, since the callback object never changes after the
            // constructor.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
}
