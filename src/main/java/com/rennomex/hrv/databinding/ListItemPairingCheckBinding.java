/*
 * Typed binding for the list_item_pairing_check layout. It exposes a LinearLayout, two TextViews
 * and two Boolean bindable variables, checkOk and checkHelp. Inflate and bind overloads pass this
 * layout resource to ViewDataBinding and cast the result. The abstract setters are implemented by
 * the subclass, which turns the two Booleans into visibility changes on icons that are not exposed
 * here.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class ListItemPairingCheckBinding extends ViewDataBinding {
  /**
   * The subclass fills this from slot 0, so it is the layout's root view.
   */
  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Boxed, so it may be null; the subclass treats null the same as false when computing
   * visibilities.
   */
  @Bindable
  protected Boolean mCheckOk;

  @Bindable
  protected Boolean mCheckHelp;

  /**
   * _localFieldCount sizes the base class's observed-field table; the views arrive already cast by
   * the subclass.
   */
  protected ListItemPairingCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout button, TextView text, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.text = text;
    this.title = title;
  }

  public abstract void setCheckOk(Boolean checkOk);

  public Boolean getCheckOk() {
    return mCheckOk;
  }

  public abstract void setCheckHelp(Boolean checkHelp);

  public Boolean getCheckHelp() {
    return mCheckHelp;
  }

  @NonNull
  public static ListItemPairingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false the caller adds the returned view to
    // root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPairingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemPairingCheckBinding>inflateInternal(inflater, R.layout.list_item_pairing_check, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPairingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPairingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater drops the root element's layout parameters.
    return ViewDataBinding.<ListItemPairingCheckBinding>inflateInternal(inflater, R.layout.list_item_pairing_check, null, false, component);
  }

  public static ListItemPairingCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemPairingCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from list_item_pairing_check.
    return (ListItemPairingCheckBinding)bind(component, view, R.layout.list_item_pairing_check);
  }
}
