/*
 * Abstract binding for the fragment_devices layout. It holds final references to the sensor rows,
 * image containers, divider and activation controls, and offers static factories. The constructor
 * hands the component, root and local field count to ViewDataBinding, then only stores each view
 * it is given. The inflate overloads that take no component add
 * DataBindingUtil.getDefaultComponent() and end in inflateInternal with R.layout.fragment_devices.
 * bind wraps an already inflated view and casts the base lookup to this type.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class FragmentDevicesBinding extends ViewDataBinding {
  /**
   * Typed as TextView, so text and click handling apply to it without a cast.
   */
  @NonNull
  public final TextView btnActivate;

  /**
   * Declared as a plain View, so only generic View methods such as visibility apply without
   * casting.
   */
  @NonNull
  public final View dividerRecorder;

  /**
   * The one RelativeLayout here; every other container field is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout frameActivate;

  @NonNull
  public final LinearLayout layoutImageHrvSensor;

  @NonNull
  public final LinearLayout layoutImageOtherSensor;

  @NonNull
  public final LinearLayout layoutImageRecorder;

  /**
   * The three view* rows and the three layoutImage* containers are all LinearLayouts and are
   * non-null once construction finishes.
   */
  @NonNull
  public final LinearLayout viewSensorBluetooth;

  @NonNull
  public final LinearLayout viewSensorEkg;

  @NonNull
  public final LinearLayout viewSensorOther;

  protected FragmentDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnActivate, View dividerRecorder, RelativeLayout frameActivate,
      LinearLayout layoutImageHrvSensor, LinearLayout layoutImageOtherSensor,
      LinearLayout layoutImageRecorder, LinearLayout viewSensorBluetooth,
      LinearLayout viewSensorEkg, LinearLayout viewSensorOther) {
    // The base class is set up first; the assignments after it only store views and do no lookups.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivate = btnActivate;
    this.dividerRecorder = dividerRecorder;
    this.frameActivate = frameActivate;
    this.layoutImageHrvSensor = layoutImageHrvSensor;
    this.layoutImageOtherSensor = layoutImageOtherSensor;
    this.layoutImageRecorder = layoutImageRecorder;
    this.viewSensorBluetooth = viewSensorBluetooth;
    this.viewSensorEkg = viewSensorEkg;
    this.viewSensorOther = viewSensorOther;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, null, false, component);
  }

  public static FragmentDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_devices, because the base bind chooses
    // the binding by that layout id.
    return (FragmentDevicesBinding)bind(component, view, R.layout.fragment_devices);
  }
}
