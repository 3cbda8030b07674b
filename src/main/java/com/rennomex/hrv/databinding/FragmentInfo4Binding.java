/*
 * Gives typed access to the fragment_info4 layout. Every inflate overload either resolves the
 * default binding component and forwards, or hands R.layout.fragment_info4 to inflateInternal,
 * while bind wraps a view tree that is already inflated. Callers hold this abstract type; the
 * object returned at run time is a subclass such as FragmentInfo4BindingImpl, which the data
 * binding library selects from the layout id.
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
 * Binding for fragment_info4, one static intro page.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentInfo4Binding extends ViewDataBinding {
  /**
   * Takes no view arguments because no view in this layout is exposed by id.
   */
  protected FragmentInfo4Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentInfo4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfo4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfo4Binding>inflateInternal(inflater, R.layout.fragment_info4, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfo4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfo4Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfo4Binding>inflateInternal(inflater, R.layout.fragment_info4, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_info4.
   */
  public static FragmentInfo4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInfo4Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInfo4Binding)bind(component, view, R.layout.fragment_info4);
  }
}
