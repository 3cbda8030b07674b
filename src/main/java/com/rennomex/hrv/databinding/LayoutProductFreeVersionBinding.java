/*
 * Binding type for the layout_product_free_version layout. It exposes no child views, so it is
 * used only to inflate that layout or to attach to an existing view of it. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those give
 * ViewDataBinding the layout resource id together with a parent and attach flag, or the view.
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

@SuppressWarnings("unchecked")
public abstract class LayoutProductFreeVersionBinding extends ViewDataBinding {
  protected LayoutProductFreeVersionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Only the component, root and observed-field count go up to ViewDataBinding; there are no
    // child view fields to assign.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutProductFreeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProductFreeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutProductFreeVersionBinding>inflateInternal(inflater, R.layout.layout_product_free_version, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProductFreeVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProductFreeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; attaching the returned root to a container is left to the caller.
    return ViewDataBinding.<LayoutProductFreeVersionBinding>inflateInternal(inflater, R.layout.layout_product_free_version, null, false, component);
  }

  public static LayoutProductFreeVersionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProductFreeVersionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind wraps a view that was inflated elsewhere instead of inflating a new one; the layout id
    // selects which binding is built for it.
    return (LayoutProductFreeVersionBinding)bind(component, view, R.layout.layout_product_free_version);
  }
}
