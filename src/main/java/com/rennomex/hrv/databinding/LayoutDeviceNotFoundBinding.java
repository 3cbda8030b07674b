/*
 * Inflates or binds the device-not-found layout and returns a typed binding that has no view
 * fields, so it mostly serves as a handle on the root view. The three-argument and one-argument
 * inflate overloads fetch the default component and pass it to the deprecated four- and
 * two-argument forms. Those forms call inflateInternal with this layout's resource id, and bind
 * follows the same path through the library's static bind.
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

public abstract class LayoutDeviceNotFoundBinding extends ViewDataBinding {
  /**
   * No views are passed in. The subclass only forwards the component, the root and the
   * observed-field count to the base class.
   */
  protected LayoutDeviceNotFoundBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutDeviceNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutDeviceNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutDeviceNotFoundBinding>inflateInternal(inflater, R.layout.layout_device_not_found, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutDeviceNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutDeviceNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment leaves the root detached until the caller places it.
    return ViewDataBinding.<LayoutDeviceNotFoundBinding>inflateInternal(inflater, R.layout.layout_device_not_found, null, false, component);
  }

  public static LayoutDeviceNotFoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component) instead.
   */
  @Deprecated
  public static LayoutDeviceNotFoundBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDeviceNotFoundBinding)bind(component, view, R.layout.layout_device_not_found);
  }
}
