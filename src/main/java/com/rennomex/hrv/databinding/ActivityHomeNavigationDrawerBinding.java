/*
 * Declares the binding for the home screen's navigation drawer layout. It exposes the drawer, the
 * navigation view, an included home-screen binding and the text and link views of the drawer menu,
 * each as a final field. A single bindable value, the measurement flag, is stored in
 * mIsMeasurement. The concrete subclass writes it through setIsMeasurement and uses it to choose
 * button visibility. The inflate and bind overloads work like the other bindings, passing
 * DataBindingUtil's default component when none is given.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rennomex.hrv.R;
import com.google.android.material.navigation.NavigationView;

public abstract class ActivityHomeNavigationDrawerBinding extends ViewDataBinding {
  /**
   * Shown when no measurement is running; the implementation swaps its visibility with
   * btnStopMeasurement.
   */
  @NonNull
  public final TextView btnStartMeasurement;

  /**
   * Shown only while a measurement is running, the mirror of btnStartMeasurement.
   */
  @NonNull
  public final TextView btnStopMeasurement;

  @NonNull
  public final TextView btnUploadMeasurement;

  /**
   * The root view of the layout, which holds the home content and the navigation view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding for the included activity_home layout; the subclass forwards invalidation,
   * lifecycle owner and execution to it.
   */
  @NonNull
  public final ActivityHomeBinding homeLayout;

  @NonNull
  public final LinearLayout layoutLinkImprint;

  @NonNull
  public final LinearLayout layoutLinkLicense;

  @NonNull
  public final TextView learn;

  /**
   * The drawer panel that holds the account, learn, settings and link entries below.
   */
  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TextView textLinkAnalysis;

  @NonNull
  public final TextView textLinkContact;

  @NonNull
  public final TextView textLinkOrder;

  @NonNull
  public final TextView textMyAccount;

  /**
   * Holds the value last passed to setIsMeasurement; it is null until a value is set, and a null
   * value is treated as false when visibilities are computed.
   */
  @Bindable
  protected Boolean mIsMeasurement;

  /**
   * Views are passed in the same order as the parameter list, and each is kept unchanged for the
   * binding's life.
   */
  protected ActivityHomeNavigationDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnStartMeasurement, TextView btnStopMeasurement,
      TextView btnUploadMeasurement, DrawerLayout drawerLayout, ActivityHomeBinding homeLayout,
      LinearLayout layoutLinkImprint, LinearLayout layoutLinkLicense, TextView learn,
      NavigationView navView, TextView settings, TextView textLinkAnalysis,
      TextView textLinkContact, TextView textLinkOrder, TextView textMyAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartMeasurement = btnStartMeasurement;
    this.btnStopMeasurement = btnStopMeasurement;
    this.btnUploadMeasurement = btnUploadMeasurement;
    this.drawerLayout = drawerLayout;
    this.homeLayout = homeLayout;
    this.layoutLinkImprint = layoutLinkImprint;
    this.layoutLinkLicense = layoutLinkLicense;
    this.learn = learn;
    this.navView = navView;
    this.settings = settings;
    this.textLinkAnalysis = textLinkAnalysis;
    this.textLinkContact = textLinkContact;
    this.textLinkOrder = textLinkOrder;
    this.textMyAccount = textMyAccount;
  }

  /**
   * Implementations store the value, mark the binding dirty and schedule a rebind; views do not
   * change until bindings execute.
   */
  public abstract void setIsMeasurement(@Nullable Boolean isMeasurement);

  @Nullable
  public Boolean getIsMeasurement() {
    // Returns the stored field, which may be null even though the implementation treats null as
    // false.
    return mIsMeasurement;
  }

  @NonNull
  public static ActivityHomeNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityHomeNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating this layout also inflates and binds the included activity_home layout.
    return ViewDataBinding.<ActivityHomeNavigationDrawerBinding>inflateInternal(inflater, R.layout.activity_home_navigation_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityHomeNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeNavigationDrawerBinding>inflateInternal(inflater, R.layout.activity_home_navigation_drawer, null, false, component);
  }

  public static ActivityHomeNavigationDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityHomeNavigationDrawerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Fails the cast unless the view came from activity_home_navigation_drawer.
    return (ActivityHomeNavigationDrawerBinding)bind(component, view, R.layout.activity_home_navigation_drawer);
  }
}
