/*
 * Exposes the welcome layout's three text views and the usual inflate and bind factories. The
 * layout has no variables, so there are no setters or getters. The factories without a component
 * use the default DataBindingComponent and forward to the deprecated overloads, which call
 * ViewDataBinding with R.layout.fragment_welcome. The subclass supplies the three views to the
 * protected constructor.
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
 * Binding for fragment_welcome: the three ways on from the welcome screen.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLearn;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnProducts;

  /**
   * The subclass passes these in the order learn, login, products, which is not their slot order
   * in its mapped array.
   */
  protected FragmentWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnLearn, TextView btnLogin, TextView btnProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLearn = btnLearn;
    this.btnLogin = btnLogin;
    this.btnProducts = btnProducts;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, R.layout.fragment_welcome, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false returns a detached view with no parent layout params, so the caller
    // adds it to a container.
    return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, R.layout.fragment_welcome, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_welcome.
   */
  public static FragmentWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on the view if one exists; otherwise it creates one for
    // fragment_welcome.
    return (FragmentWelcomeBinding)bind(component, view, R.layout.fragment_welcome);
  }
}
