/*
 * Abstract binding for the fragment_conditions layout; it holds the nested checklist binding as a
 * field and offers static factories. The inflate overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the overload that calls inflateInternal with
 * R.layout.fragment_conditions. bind does the same for a view that is already inflated and casts
 * the base class result.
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

public abstract class FragmentConditionsBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPairingChecklistBinding checkList;

  protected FragmentConditionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPairingChecklistBinding checkList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkList = checkList;
  }

  @NonNull
  public static FragmentConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view is
    // not added to it.
    return ViewDataBinding.<FragmentConditionsBinding>inflateInternal(inflater, R.layout.fragment_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the inflated root gets no parent layout parameters until it
    // is added somewhere.
    return ViewDataBinding.<FragmentConditionsBinding>inflateInternal(inflater, R.layout.fragment_conditions, null, false, component);
  }

  public static FragmentConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConditionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_conditions, because the base bind
    // picks the binding class by that layout id.
    return (FragmentConditionsBinding)bind(component, view, R.layout.fragment_conditions);
  }
}
