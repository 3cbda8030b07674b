/*
 * Gives typed access to the fragment_info2 layout and its link TextView. Every inflate overload
 * either resolves the default binding component and forwards, or hands R.layout.fragment_info2 to
 * inflateInternal; bind wraps a view tree that is already inflated. The object returned at run
 * time is a subclass such as FragmentInfo2BindingImpl, which finds the TextView and passes it up
 * to this constructor.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_info2, the intro page with the link to more HRV information.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentInfo2Binding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same view for the binding's whole
   * life.
   */
  @NonNull
  public final TextView link;

  protected FragmentInfo2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView link) {
    super(_bindingComponent, _root, _localFieldCount);
    this.link = link;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfo2Binding>inflateInternal(inflater, R.layout.fragment_info2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfo2Binding>inflateInternal(inflater, R.layout.fragment_info2, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_info2.
   */
  public static FragmentInfo2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInfo2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInfo2Binding)bind(component, view, R.layout.fragment_info2);
  }
}
