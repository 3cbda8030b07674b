/*
 * Typed binding for the nav_header_home layout. It exposes an ImageView and two TextViews and
 * declares no bindable variables, so callers set view content through the public fields directly.
 * Static inflate and bind overloads hand this layout resource to ViewDataBinding and cast the
 * result to this type. The deprecated overloads accept an explicit binding component; the others
 * pass the default one.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class NavHeaderHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView subscriptionVersionIcon;

  @NonNull
  public final TextView textUpload;

  @NonNull
  public final TextView textUserEmail;

  /**
   * Receives views already resolved by a subclass; with no variables declared, there are no
   * setters to pair with them.
   */
  protected NavHeaderHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView subscriptionVersionIcon, TextView textUpload, TextView textUserEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscriptionVersionIcon = subscriptionVersionIcon;
    this.textUpload = textUpload;
    this.textUserEmail = textUserEmail;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false returns a view not yet added to root, leaving placement to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavHeaderHomeBinding>inflateInternal(inflater, R.layout.nav_header_home, root, attachToRoot, component);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the header root's XML layout parameters are not applied until the view
    // is added to a container.
    return ViewDataBinding.<NavHeaderHomeBinding>inflateInternal(inflater, R.layout.nav_header_home, null, false, component);
  }

  public static NavHeaderHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavHeaderHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from nav_header_home.
    return (NavHeaderHomeBinding)bind(component, view, R.layout.nav_header_home);
  }
}
