/*
 * Binding type for the layout_product_unlimited layout. It exposes two text views, btnActivate and
 * monthlyFlatRateTitleTextView, for callers to read or change. The factories follow the same
 * pattern as the layout's sibling bindings: overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The deprecated overloads then hand ViewDataBinding this
 * layout's resource id to inflate the layout or wrap an existing view.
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
public abstract class LayoutProductUnlimitedBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnActivate;

  /**
   * Second exposed child; the constructor takes it right after btnActivate, so a subclass must
   * pass the two text views in that order.
   */
  @NonNull
  public final TextView monthlyFlatRateTitleTextView;

  protected LayoutProductUnlimitedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnActivate, TextView monthlyFlatRateTitleTextView) {
    // The superclass is set up first, and only then are the final view fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivate = btnActivate;
    this.monthlyFlatRateTitleTextView = monthlyFlatRateTitleTextView;
  }

  @NonNull
  public static LayoutProductUnlimitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProductUnlimitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to the parent or only sized with the
    // parent's layout parameters.
    return ViewDataBinding.<LayoutProductUnlimitedBinding>inflateInternal(inflater, R.layout.layout_product_unlimited, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProductUnlimitedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProductUnlimitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container before it
    // is shown.
    return ViewDataBinding.<LayoutProductUnlimitedBinding>inflateInternal(inflater, R.layout.layout_product_unlimited, null, false, component);
  }

  public static LayoutProductUnlimitedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProductUnlimitedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for a view that is already
    // inflated.
    return (LayoutProductUnlimitedBinding)bind(component, view, R.layout.layout_product_unlimited);
  }
}
