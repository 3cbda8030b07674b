/*
 * Exposes the pairing checklist layout as typed fields: a title, a bottom text, a button inside
 * its holder, three divider views and five nested bindings. Each nested binding is an instance of
 * the same check-row binding and covers one condition, such as Bluetooth, location or one of the
 * permissions. Callers reach a row's own views through its nested binding rather than through this
 * class. Instances come from the inflate and bind overloads, which resolve the default component
 * when none is given and pass this layout's resource id to the library. The subclass then hands
 * every resolved view and nested binding to the protected constructor.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class LayoutPairingChecklistBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout buttonHolder;

  /**
   * A nested binding for an included row. Its views live inside the included layout, so the row is
   * held as a binding rather than as a single view.
   */
  @NonNull
  public final ListItemPairingCheckBinding checkBackgroundLocationPermission;

  /**
   * A plain View used only as a separator. Only three of the five rows have a divider field.
   */
  @NonNull
  public final View checkBackgroundLocationPermissionDivider;

  @NonNull
  public final ListItemPairingCheckBinding checkBluetooth;

  @NonNull
  public final ListItemPairingCheckBinding checkBluetoothPermission;

  @NonNull
  public final View checkBluetoothPermissionDivider;

  @NonNull
  public final ListItemPairingCheckBinding checkLocation;

  @NonNull
  public final View checkLocationDivider;

  @NonNull
  public final ListItemPairingCheckBinding checkLocationPermission;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the alphabetical order of the field names, so a subclass must pass each
   * argument in exactly this position. Two Views and five nested bindings share types, so swapping
   * two of them would compile yet wire up the wrong row.
   */
  protected LayoutPairingChecklistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottomText, TextView button, LinearLayout buttonHolder,
      ListItemPairingCheckBinding checkBackgroundLocationPermission,
      View checkBackgroundLocationPermissionDivider, ListItemPairingCheckBinding checkBluetooth,
      ListItemPairingCheckBinding checkBluetoothPermission, View checkBluetoothPermissionDivider,
      ListItemPairingCheckBinding checkLocation, View checkLocationDivider,
      ListItemPairingCheckBinding checkLocationPermission, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomText = bottomText;
    this.button = button;
    this.buttonHolder = buttonHolder;
    this.checkBackgroundLocationPermission = checkBackgroundLocationPermission;
    this.checkBackgroundLocationPermissionDivider = checkBackgroundLocationPermissionDivider;
    this.checkBluetooth = checkBluetooth;
    this.checkBluetoothPermission = checkBluetoothPermission;
    this.checkBluetoothPermissionDivider = checkBluetoothPermissionDivider;
    this.checkLocation = checkLocation;
    this.checkLocationDivider = checkLocationDivider;
    this.checkLocationPermission = checkLocationPermission;
    this.titleText = titleText;
  }

  @NonNull
  public static LayoutPairingChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutPairingChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutPairingChecklistBinding>inflateInternal(inflater, R.layout.layout_pairing_checklist, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutPairingChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutPairingChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is unattached.
    return ViewDataBinding.<LayoutPairingChecklistBinding>inflateInternal(inflater, R.layout.layout_pairing_checklist, null, false, component);
  }

  public static LayoutPairingChecklistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component) instead.
   */
  @Deprecated
  public static LayoutPairingChecklistBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutPairingChecklistBinding)bind(component, view, R.layout.layout_pairing_checklist);
  }
}
