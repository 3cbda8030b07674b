/*
 * Declares the pairing screen's fields: the checklist and sensor-check bindings of two included
 * layouts, the device RecyclerView, the empty-result and search containers, and the connecting
 * progress bar. The static inflate overloads all reach inflateInternal with
 * R.layout.fragment_pairing, and the bind overloads cast the binding of an already inflated root.
 * Overloads without a component argument supply DataBindingUtil's default component.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_pairing: the checklist shown until every check passes, then the search
 * list with the sensor check row, the hint for an empty result and the found devices.
 */
public abstract class FragmentPairingBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPairingChecklistBinding checkList;

  @NonNull
  public final ListItemPairingCheckBinding checkOther;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final LinearLayout emptyDeviceList;

  @NonNull
  public final ProgressBar progressBarConnecting;

  @NonNull
  public final LinearLayout searchList;

  /**
   * The implementation passes 3 local fields, one per observed include, which counts the not-found
   * include that has no field here.
   */
  protected FragmentPairingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPairingChecklistBinding checkList, ListItemPairingCheckBinding checkOther,
      RecyclerView deviceList, LinearLayout emptyDeviceList, ProgressBar progressBarConnecting,
      LinearLayout searchList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkList = checkList;
    this.checkOther = checkOther;
    this.deviceList = deviceList;
    this.emptyDeviceList = emptyDeviceList;
    this.progressBarConnecting = progressBarConnecting;
    this.searchList = searchList;
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent lends its layout params to the new root; the view is added to it only if
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding made for the inflated root, with its included bindings already created.
    return ViewDataBinding.<FragmentPairingBinding>inflateInternal(inflater, R.layout.fragment_pairing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent, so it gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPairingBinding>inflateInternal(inflater, R.layout.fragment_pairing, null, false, component);
  }

  /**
   * Goes through the deprecated overload with the default component, which is null unless one was
   * set app-wide.
   */
  public static FragmentPairingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentPairingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_pairing layout, or the cast fails.
    return (FragmentPairingBinding)bind(component, view, R.layout.fragment_pairing);
  }
}
