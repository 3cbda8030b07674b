/*
 * Gives typed access to the two views of the button-and-progress layout: an image button and a
 * circular progress bar. It builds that access either by inflating the layout or by binding to a
 * view that is already inflated. Every inflate and bind overload ends in one of two library calls,
 * inflateInternal or the static bind, and both are tied to this layout's resource id. The
 * overloads without a component argument first fetch the library's default component.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class LayoutButtonProgressBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonStopExercise;

  @NonNull
  public final ProgressBar progressCircle;

  /**
   * The two views arrive already resolved from the inflated hierarchy and are only stored here.
   * The field count goes straight to the library base class.
   */
  protected LayoutButtonProgressBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView buttonStopExercise, ProgressBar progressCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonStopExercise = buttonStopExercise;
    this.progressCircle = progressCircle;
  }

  @NonNull
  public static LayoutButtonProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutButtonProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutButtonProgressBarBinding>inflateInternal(inflater, R.layout.layout_button_progress_bar, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutButtonProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutButtonProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the returned root stands alone, and the caller
    // adds it to a hierarchy itself.
    return ViewDataBinding.<LayoutButtonProgressBarBinding>inflateInternal(inflater, R.layout.layout_button_progress_bar, null, false, component);
  }

  public static LayoutButtonProgressBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component) instead.
   */
  @Deprecated
  public static LayoutButtonProgressBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the library bind call is cast to this type, which assumes the view was
    // inflated from this same layout.
    return (LayoutButtonProgressBarBinding)bind(component, view, R.layout.layout_button_progress_bar);
  }
}
