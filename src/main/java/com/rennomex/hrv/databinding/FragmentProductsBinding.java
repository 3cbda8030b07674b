/*
 * Exposes the login link and the three product frames of fragment_products as public final fields.
 * It provides static inflate and bind entry points that all resolve to the same layout id.
 * Overloads without a component use DataBindingUtil's default one, and the subclass fills the
 * fields once from views found by id.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_products: the login entry and one frame per product, each holding its product card.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentProductsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutProduct24h;

  @NonNull
  public final FrameLayout layoutProductFree;

  @NonNull
  public final FrameLayout layoutProductUnlimited;

  @NonNull
  public final TextView viewToLogin;

  /**
   * The implementation passes 0 local fields, since the product cards inside the frames are not
   * bound here.
   */
  protected FragmentProductsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout layoutProduct24h, FrameLayout layoutProductFree, FrameLayout layoutProductUnlimited, TextView viewToLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutProduct24h = layoutProduct24h;
    this.layoutProductFree = layoutProductFree;
    this.layoutProductUnlimited = layoutProductUnlimited;
    this.viewToLogin = viewToLogin;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding created for the inflated fragment_products root.
    return ViewDataBinding.<FragmentProductsBinding>inflateInternal(inflater, R.layout.fragment_products, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the default component and inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the root is returned detached and without parent layout
    // params.
    return ViewDataBinding.<FragmentProductsBinding>inflateInternal(inflater, R.layout.fragment_products, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_products.
   */
  public static FragmentProductsBinding bind(@NonNull View view) {
    // Goes through the deprecated overload with the default component, which is null unless one
    // was set app-wide.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProductsBinding)bind(component, view, R.layout.fragment_products);
  }
}
