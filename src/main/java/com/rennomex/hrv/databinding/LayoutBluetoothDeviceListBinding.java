/*
 * Provides typed factories for the Bluetooth device list layout and nothing else: there are no
 * view fields and no variables. The non-deprecated inflate and bind overloads fetch the default
 * DataBindingComponent and forward to the deprecated ones. Those pass
 * R.layout.layout_bluetooth_device_list to ViewDataBinding. The subclass calls the protected
 * constructor with zero observed fields.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for layout_bluetooth_device_list. It exposes no child views, only the root through
 * getRoot().
 */
public abstract class LayoutBluetoothDeviceListBinding extends ViewDataBinding {
  /**
   * _localFieldCount is how many observable objects the binding may watch; the subclass passes
   * zero.
   */
  protected LayoutBluetoothDeviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root gives the inflated view its layout params, and attachToRoot decides whether
    // the view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LayoutBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBluetoothDeviceListBinding>inflateInternal(inflater, R.layout.layout_bluetooth_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static LayoutBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false gives a result with no parent and no parent layout params.
    return ViewDataBinding.<LayoutBluetoothDeviceListBinding>inflateInternal(inflater, R.layout.layout_bluetooth_device_list, null, false, component);
  }

  /**
   * Returns the binding already set on the view if there is one; otherwise it builds one for this
   * layout.
   */
  public static LayoutBluetoothDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutBluetoothDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated layout_bluetooth_device_list layout, or the cast fails.
    return (LayoutBluetoothDeviceListBinding)bind(component, view, R.layout.layout_bluetooth_device_list);
  }
}
