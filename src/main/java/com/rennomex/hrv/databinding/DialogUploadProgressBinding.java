/*
 * Binds the dialog_upload_progress layout, exposing its progress bar and message text view as
 * final fields that are set once in the constructor. It has the same two-field shape as the
 * connecting dialog's binding, but each inflate and bind call names this class's own layout
 * resource. Overloads without a component fall back to DataBindingUtil's default component.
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

public abstract class DialogUploadProgressBinding extends ViewDataBinding {
  public final ProgressBar dialogProgressBar;

  public final TextView dialogProgressMsg;

  protected DialogUploadProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar dialogProgressBar, TextView dialogProgressMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogProgressBar = dialogProgressBar;
    this.dialogProgressMsg = dialogProgressMsg;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only lends layout
   * parameters.
   */
  public static DialogUploadProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogUploadProgressBinding>inflateInternal(inflater, R.layout.dialog_upload_progress, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller decides where the root view goes.
   */
  public static DialogUploadProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadProgressBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DialogUploadProgressBinding>inflateInternal(inflater, R.layout.dialog_upload_progress, null, false, component);
  }

  public static DialogUploadProgressBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadProgressBinding bind(View view, Object component) {
    // The lookup is keyed on dialog_upload_progress, and its result is cast to this class.
    return (DialogUploadProgressBinding)bind(component, view, R.layout.dialog_upload_progress);
  }
}
