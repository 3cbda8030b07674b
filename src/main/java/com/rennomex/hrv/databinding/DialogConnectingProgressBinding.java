/*
 * Binds the dialog_connecting_progress layout to its progress bar and message text view, which are
 * exposed as final fields. Instances come from the inflate overloads, which inflate the layout, or
 * from bind, which wraps an existing view. The overloads without a component use DataBindingUtil's
 * default one, and the deprecated ones forward an explicit component to ViewDataBinding.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class DialogConnectingProgressBinding extends ViewDataBinding {
  public final ProgressBar dialogProgressBar;

  public final TextView dialogProgressMsg;

  /**
   * Receives the two views already found in the inflated layout and passes the local field count
   * through to ViewDataBinding.
   */
  protected DialogConnectingProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar dialogProgressBar, TextView dialogProgressMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogProgressBar = dialogProgressBar;
    this.dialogProgressMsg = dialogProgressMsg;
  }

  public static DialogConnectingProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConnectingProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogConnectingProgressBinding>inflateInternal(inflater, R.layout.dialog_connecting_progress, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the dialog's root is built detached and without a parent's layout
   * parameters.
   */
  public static DialogConnectingProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConnectingProgressBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DialogConnectingProgressBinding>inflateInternal(inflater, R.layout.dialog_connecting_progress, null, false, component);
  }

  public static DialogConnectingProgressBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConnectingProgressBinding bind(View view, Object component) {
    // The lookup is keyed on dialog_connecting_progress, and its result is cast to this class.
    return (DialogConnectingProgressBinding)bind(component, view, R.layout.dialog_connecting_progress);
  }
}
