/*
 * Typed view holder for the layout_product_24h_test layout. It exposes the layout's btnActivate
 * text view and offers static factories that either inflate the layout or wrap a view that is
 * already inflated. Each shorter inflate or bind overload supplies
 * DataBindingUtil.getDefaultComponent() and delegates to the overload that takes an explicit
 * component. That overload hands the layout resource id to ViewDataBinding, which builds the
 * concrete binding.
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

@SuppressWarnings("unchecked")
public abstract class LayoutProduct24hTestBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the subclass passes in, and final, so it always
   * refers to that same view.
   */
  @NonNull
  public final TextView btnActivate;

  protected LayoutProduct24hTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnActivate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivate = btnActivate;
  }

  @NonNull
  public static LayoutProduct24hTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProduct24hTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters for the inflated root;
    // with true the inflated view is also added to it.
    return ViewDataBinding.<LayoutProduct24hTestBinding>inflateInternal(inflater, R.layout.layout_product_24h_test, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProduct24hTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProduct24hTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root view is detached and carries no layout parameters
    // from a parent.
    return ViewDataBinding.<LayoutProduct24hTestBinding>inflateInternal(inflater, R.layout.layout_product_24h_test, null, false, component);
  }

  public static LayoutProduct24hTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProduct24hTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutProduct24hTestBinding)bind(component, view, R.layout.layout_product_24h_test);
  }
}
