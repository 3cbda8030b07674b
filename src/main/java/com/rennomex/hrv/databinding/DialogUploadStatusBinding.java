/*
 * Binds the dialog_upload_status layout and holds its three text views as the final fields dialog1
 * to dialog3. The inflate overloads build the layout and wrap it, while bind wraps a view that
 * already exists. The variants without a component pass DataBindingUtil's default, and the
 * deprecated variants take the component as an argument.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class DialogUploadStatusBinding extends ViewDataBinding {
  public final TextView dialog1;

  public final TextView dialog2;

  public final TextView dialog3;

  /**
   * Stores the three views in the order given and sets up nothing else.
   */
  protected DialogUploadStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialog1, TextView dialog2, TextView dialog3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialog1 = dialog1;
    this.dialog2 = dialog2;
    this.dialog3 = dialog3;
  }

  public static DialogUploadStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogUploadStatusBinding>inflateInternal(inflater, R.layout.dialog_upload_status, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and with attachToRoot false, so the caller decides where the root
   * goes.
   */
  public static DialogUploadStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadStatusBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DialogUploadStatusBinding>inflateInternal(inflater, R.layout.dialog_upload_status, null, false, component);
  }

  public static DialogUploadStatusBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadStatusBinding bind(View view, Object component) {
    // Looks the binding up by the dialog_upload_status layout id and casts the result to this
    // class.
    return (DialogUploadStatusBinding)bind(component, view, R.layout.dialog_upload_status);
  }
}
