/*
 * Holds the fifteen text-view references of the settings layout and the loggedIn variable, with
 * inflate and bind factories. The overloads without a component look up the default
 * DataBindingComponent and forward to the deprecated overloads that take one. The protected
 * constructor is the only place the view fields are set. It receives them in alphabetical order
 * from the subclass, which pulls each view from its mapped array. setLoggedIn is implemented in
 * that subclass, and getLoggedIn only reads the field that setter writes.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_settings: sensor status and actions, account links, maintenance buttons and
 * the app version. loggedIn picks which account links show.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView btnFirmwareUpdate;

  @NonNull
  public final TextView btnLogViewer;

  @NonNull
  public final TextView btnResetDatabase;

  @NonNull
  public final TextView btnResetMds;

  @NonNull
  public final TextView labelFirmwareUpdate;

  @NonNull
  public final TextView sensorAdd;

  @NonNull
  public final TextView sensorUnpair;

  @NonNull
  public final TextView textBattery;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textLogout;

  @NonNull
  public final TextView textMyAccount;

  @NonNull
  public final TextView textSensor;

  @NonNull
  public final TextView textSerial;

  @NonNull
  public final TextView textVersion;

  /**
   * Changes reach the screen only through setLoggedIn, which marks the value dirty and schedules
   * the rebind that updates the account links.
   */
  @Bindable
  protected boolean mLoggedIn;

  /**
   * The parameter order must match the argument order in the subclass constructor, which passes
   * each view from its slot in the mapped array. Swapping two TextView parameters would still
   * compile but would bind the wrong views to the fields.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersion, TextView btnFirmwareUpdate, TextView btnLogViewer, TextView btnResetDatabase, TextView btnResetMds, TextView labelFirmwareUpdate, TextView sensorAdd, TextView sensorUnpair, TextView textBattery, TextView textLogin, TextView textLogout, TextView textMyAccount, TextView textSensor, TextView textSerial, TextView textVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.btnFirmwareUpdate = btnFirmwareUpdate;
    this.btnLogViewer = btnLogViewer;
    this.btnResetDatabase = btnResetDatabase;
    this.btnResetMds = btnResetMds;
    this.labelFirmwareUpdate = labelFirmwareUpdate;
    this.sensorAdd = sensorAdd;
    this.sensorUnpair = sensorUnpair;
    this.textBattery = textBattery;
    this.textLogin = textLogin;
    this.textLogout = textLogout;
    this.textMyAccount = textMyAccount;
    this.textSensor = textSensor;
    this.textSerial = textSerial;
    this.textVersion = textVersion;
  }

  public abstract void setLoggedIn(boolean loggedIn);

  public boolean getLoggedIn() {
    return mLoggedIn;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls through to the overload below with the default component, which may be null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates fragment_settings and returns the binding created for it, typed by
    // the explicit type argument.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false returns the view with no parent and no parent layout params.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_settings.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses the binding stored on the view if it already has one; otherwise it builds one for
    // fragment_settings.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
