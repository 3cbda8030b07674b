/*
 * Holds the views of the login form and its progress overlay as public final fields and provides
 * the static entry points that create such a binding. Each inflate overload ends in
 * inflateInternal with R.layout.fragment_login, and each bind overload casts the binding found for
 * an already inflated view. The overloads without a component fill in DataBindingUtil's default
 * component. The fields are set once by the subclass constructor from views found by id.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_login: the login form and the progress overlay shown while logging in.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUser;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final CheckBox medicalHintCheckbox;

  @NonNull
  public final TextView textForgotPassword;

  @NonNull
  public final TextView textRegisterLink;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the login
   * implementation passes 0. The view arguments are positional, so their order must match the
   * casts made by the caller.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, EditText editPassword, EditText editUser, LinearLayout layoutLogin, FrameLayout layoutProgress, CheckBox medicalHintCheckbox, TextView textForgotPassword, TextView textRegisterLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.editPassword = editPassword;
    this.editUser = editUser;
    this.layoutLogin = layoutLogin;
    this.layoutProgress = layoutProgress;
    this.medicalHintCheckbox = medicalHintCheckbox;
    this.textForgotPassword = textForgotPassword;
    this.textRegisterLink = textRegisterLink;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Hands over to the four-argument overload with the default component, which is null unless
    // one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_login and returns the binding created for its root; the component may be
    // null.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false means the root view gets no parent layout params and
    // is returned unattached.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_login.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
