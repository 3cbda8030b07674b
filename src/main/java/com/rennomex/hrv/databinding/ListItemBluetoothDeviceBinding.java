/*
 * Binding type for one row of a bluetooth device list. It holds three bindable values: a click
 * listener, a display name and a ScanResult. The setters are abstract and are left to the concrete
 * binding, which stores each value in the matching protected field; the getters here return those
 * fields. The static inflate and bind overloads use R.layout.list_item_bluetooth_device and the
 * default component, just as the layout's other bindings do.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ui.bluetooth.OnDeviceClickListener;
import com.polidea.rxandroidble2.scan.ScanResult;

@SuppressWarnings("unchecked")
public abstract class ListItemBluetoothDeviceBinding extends ViewDataBinding {
  /**
   * Written only through the abstract setters, so the concrete class can mark the value dirty and
   * request a rebind; assigning the field directly would skip both steps.
   */
  @Bindable
  protected OnDeviceClickListener mClickListener;

  @Bindable
  protected String mName;

  /**
   * Kept next to the name because a click on the row passes this scan result, not the name, to the
   * listener.
   */
  @Bindable
  protected ScanResult mScanResult;

  @NonNull
  public final TextView textDeviceName;

  protected ListItemBluetoothDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textDeviceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDeviceName = textDeviceName;
  }

  /**
   * Implementations must store the value in mClickListener, because getClickListener and the click
   * handler both read that field.
   */
  public abstract void setClickListener(@Nullable OnDeviceClickListener clickListener);

  @Nullable
  public OnDeviceClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  /**
   * May be null; the concrete click handler passes a null scan result straight on to the listener.
   */
  public abstract void setScanResult(@Nullable ScanResult scanResult);

  @Nullable
  public ScanResult getScanResult() {
    return mScanResult;
  }

  @NonNull
  public static ListItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding with this row's layout id; with attachToRoot false, as is usual
    // for list rows, the parent only supplies layout parameters.
    return ViewDataBinding.<ListItemBluetoothDeviceBinding>inflateInternal(inflater, R.layout.list_item_bluetooth_device, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemBluetoothDeviceBinding>inflateInternal(inflater, R.layout.list_item_bluetooth_device, null, false, component);
  }

  public static ListItemBluetoothDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBluetoothDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a row view that is already inflated, for example one being reused, without inflating
    // it again.
    return (ListItemBluetoothDeviceBinding)bind(component, view, R.layout.list_item_bluetooth_device);
  }
}
