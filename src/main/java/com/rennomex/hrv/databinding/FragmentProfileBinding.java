/*
 * Declares the typed view references and the two boolean variables of the profile screen's
 * binding, and provides static factories that inflate or bind the layout. Each inflate and bind
 * overload without a component fetches the default DataBindingComponent and forwards to the
 * deprecated overload that takes one. That overload calls into ViewDataBinding with
 * R.layout.fragment_profile. The concrete subclass fills the view fields through the protected
 * constructor and implements both setters, so the getters only read fields those setters have
 * written.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_profile: the gender choice, the birthday picker and the save button.
 * femaleActive and maleActive mark the chosen gender.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final DatePicker datePickerBirthday;

  @NonNull
  public final TextView textFemale;

  @NonNull
  public final TextView textMale;

  /**
   * Written by setFemaleActive in the subclass, which also marks it dirty and schedules a rebind.
   * Assigning the field alone would leave textFemale unchanged until some other rebind runs.
   */
  @Bindable
  protected boolean mFemaleActive;

  @Bindable
  protected boolean mMaleActive;

  /**
   * _localFieldCount is how many observable objects the binding may watch; the subclass passes
   * zero. The four views arrive already cast from the subclass's mapped array.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSave, DatePicker datePickerBirthday, TextView textFemale, TextView textMale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.datePickerBirthday = datePickerBirthday;
    this.textFemale = textFemale;
    this.textMale = textMale;
  }

  public abstract void setFemaleActive(boolean femaleActive);

  public boolean getFemaleActive() {
    return mFemaleActive;
  }

  public abstract void setMaleActive(boolean maleActive);

  public boolean getMaleActive() {
    return mMaleActive;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload, using the default component, which stays null unless one
    // was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false returns a view with no parent and no parent layout params, so the
    // caller must add it to a container.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_profile.
   */
  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on the view if there is one; otherwise it creates one for
    // fragment_profile.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
