/*
 * Exposes the account screen's title, the three product frames and the bindings of the two product
 * cards included inside the 24h and unlimited frames. It also offers the static inflate and bind
 * entry points for fragment_my_account. The inflate overloads all end in inflateInternal with that
 * layout id, and the bind overloads cast the binding that belongs to a view. The overloads without
 * a component use DataBindingUtil's default one, and the subclass constructor sets the fields
 * once.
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
 * Binding for fragment_my_account: a title and the three product frames, which MyAccountFragment shows by plan.
 * The 24h and unlimited frames hold included product cards with ids, exposed as their bindings.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentMyAccountBinding extends ViewDataBinding {
  @NonNull
  public final LayoutProduct24hTestBinding includedLayoutProduct24h;

  @NonNull
  public final LayoutProductUnlimitedBinding includedLayoutProductUnlimited;

  @NonNull
  public final FrameLayout layout24h;

  @NonNull
  public final FrameLayout layoutFree;

  @NonNull
  public final FrameLayout layoutUnlimited;

  @NonNull
  public final TextView titleTextView;

  /**
   * The implementation passes 2 as _localFieldCount, one observed slot for each included card
   * binding.
   */
  protected FragmentMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutProduct24hTestBinding includedLayoutProduct24h, LayoutProductUnlimitedBinding includedLayoutProductUnlimited, FrameLayout layout24h, FrameLayout layoutFree, FrameLayout layoutUnlimited, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayoutProduct24h = includedLayoutProduct24h;
    this.includedLayoutProductUnlimited = includedLayoutProductUnlimited;
    this.layout24h = layout24h;
    this.layoutFree = layoutFree;
    this.layoutUnlimited = layoutUnlimited;
    this.titleTextView = titleTextView;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding made for the root of the inflated layout; the bindings of its included
    // cards exist by the time it returns.
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root without parent layout params.
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_my_account.
   */
  public static FragmentMyAccountBinding bind(@NonNull View view) {
    // Goes through the deprecated overload with the default component, which is null unless one
    // was set app-wide.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyAccountBinding)bind(component, view, R.layout.fragment_my_account);
  }
}
