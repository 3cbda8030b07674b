/*
 * Abstract binding for the fragment_home layout. It holds final references to the status
 * indicators, the BLE info controls, the active and inactive pill groups for pulse, performance
 * and fire, the chart views, a time line and two nested bottom-sheet bindings, plus a bindable
 * HomeViewModel. The constructor initializes ViewDataBinding and then stores every view. getVm
 * reads the stored model, while setVm is left abstract for the concrete subclass. The static
 * inflate and bind factories resolve R.layout.fragment_home and use
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.rennomex.hrv.customViews.ExerciseChart;
import com.rennomex.hrv.customViews.FireChart;
import com.rennomex.hrv.customViews.PerformanceChart;
import com.rennomex.hrv.customViews.PulseChart;
import com.rennomex.hrv.customViews.RegenerationChart;
import com.rennomex.hrv.customViews.TimeLineView;
import com.rennomex.hrv.ui.home.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * The BLE info button sits beside a separate holder FrameLayout and a bleState text view, so
   * visibility and text can be set on each one independently.
   */
  @NonNull
  public final FrameLayout bleInfoButton;

  @NonNull
  public final FrameLayout bleInfoButtonHolder;

  @NonNull
  public final TextView bleState;

  /**
   * Nested bindings for included layouts; their inner views are reached through bottomSheet1 and
   * bottomSheet2, not as fields here.
   */
  @NonNull
  public final BottomSheet1Binding bottomSheet1;

  @NonNull
  public final BottomSheet2Binding bottomSheet2;

  @NonNull
  public final LinearLayout chartHolder;

  @NonNull
  public final TextView fireExternalIcon;

  /**
   * Pulse, performance and fire each have an active pill (container, title, text, external icon)
   * and an inactive set (button, overlay, title, text). Pulse and fire also have a unit view, but
   * performance does not.
   */
  @NonNull
  public final LinearLayout firePill;

  @NonNull
  public final TextView firePillText;

  @NonNull
  public final TextView firePillTitle;

  @NonNull
  public final TextView firePillUnit;

  /**
   * frame and frameRegeneration are plain FrameLayouts; regeneration has a frame and a chart but
   * no pill or inactive fields.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frameRegeneration;

  @NonNull
  public final FrameLayout inactiveFireButton;

  @NonNull
  public final FrameLayout inactiveFireOverlay;

  @NonNull
  public final TextView inactiveFirePillText;

  @NonNull
  public final TextView inactiveFirePillTitle;

  @NonNull
  public final FrameLayout inactivePerformanceButton;

  @NonNull
  public final FrameLayout inactivePerformanceOverlay;

  @NonNull
  public final TextView inactivePerformancePillText;

  @NonNull
  public final TextView inactivePerformancePillTitle;

  @NonNull
  public final FrameLayout inactivePulseButton;

  @NonNull
  public final FrameLayout inactivePulseOverlay;

  @NonNull
  public final TextView inactivePulsePillText;

  @NonNull
  public final TextView inactivePulsePillTitle;

  /**
   * The chart fields use the app's own view classes, so their APIs come from those classes rather
   * than from Android widgets.
   */
  @NonNull
  public final ExerciseChart layoutExercise;

  @NonNull
  public final FireChart layoutFire;

  @NonNull
  public final PerformanceChart layoutPerformance;

  @NonNull
  public final PulseChart layoutPulse;

  @NonNull
  public final RegenerationChart layoutRegeneration;

  @NonNull
  public final TextView performanceExternalIcon;

  @NonNull
  public final LinearLayout performancePill;

  @NonNull
  public final TextView performancePillText;

  @NonNull
  public final TextView performancePillTitle;

  @NonNull
  public final TextView pulseExternalIcon;

  @NonNull
  public final LinearLayout pulsePill;

  @NonNull
  public final TextView pulsePillText;

  @NonNull
  public final TextView pulsePillTitle;

  @NonNull
  public final TextView pulsePillUnit;

  /**
   * The one scrolling container referenced here, and it scrolls horizontally.
   */
  @NonNull
  public final HorizontalScrollView scrollview;

  @NonNull
  public final TextView statusConnection;

  /**
   * Battery, connection and reading status are ImageViews; only connection and reading also have
   * text views, statusConnection and statusReading.
   */
  @NonNull
  public final ImageView statusIconBattery;

  @NonNull
  public final ImageView statusIconConnection;

  @NonNull
  public final ImageView statusIconReading;

  @NonNull
  public final TextView statusReading;

  /**
   * Custom TimeLineView, kept separate from the chart fields above.
   */
  @NonNull
  public final TimeLineView timeLine;

  @Bindable
  protected HomeViewModel mVm;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bleInfoButton, FrameLayout bleInfoButtonHolder, TextView bleState,
      BottomSheet1Binding bottomSheet1, BottomSheet2Binding bottomSheet2,
      LinearLayout chartHolder, TextView fireExternalIcon, LinearLayout firePill,
      TextView firePillText, TextView firePillTitle, TextView firePillUnit, FrameLayout frame,
      FrameLayout frameRegeneration, FrameLayout inactiveFireButton,
      FrameLayout inactiveFireOverlay, TextView inactiveFirePillText,
      TextView inactiveFirePillTitle, FrameLayout inactivePerformanceButton,
      FrameLayout inactivePerformanceOverlay, TextView inactivePerformancePillText,
      TextView inactivePerformancePillTitle, FrameLayout inactivePulseButton,
      FrameLayout inactivePulseOverlay, TextView inactivePulsePillText,
      TextView inactivePulsePillTitle, ExerciseChart layoutExercise, FireChart layoutFire,
      PerformanceChart layoutPerformance, PulseChart layoutPulse,
      RegenerationChart layoutRegeneration, TextView performanceExternalIcon,
      LinearLayout performancePill, TextView performancePillText, TextView performancePillTitle,
      TextView pulseExternalIcon, LinearLayout pulsePill, TextView pulsePillText,
      TextView pulsePillTitle, TextView pulsePillUnit, HorizontalScrollView scrollview,
      TextView statusConnection, ImageView statusIconBattery, ImageView statusIconConnection,
      ImageView statusIconReading, TextView statusReading, TimeLineView timeLine) {
    // ViewDataBinding is initialized before any view is stored; none of these assignments touch
    // the model.
    super(_bindingComponent, _root, _localFieldCount);
    this.bleInfoButton = bleInfoButton;
    this.bleInfoButtonHolder = bleInfoButtonHolder;
    this.bleState = bleState;
    this.bottomSheet1 = bottomSheet1;
    this.bottomSheet2 = bottomSheet2;
    this.chartHolder = chartHolder;
    this.fireExternalIcon = fireExternalIcon;
    this.firePill = firePill;
    this.firePillText = firePillText;
    this.firePillTitle = firePillTitle;
    this.firePillUnit = firePillUnit;
    this.frame = frame;
    this.frameRegeneration = frameRegeneration;
    this.inactiveFireButton = inactiveFireButton;
    this.inactiveFireOverlay = inactiveFireOverlay;
    this.inactiveFirePillText = inactiveFirePillText;
    this.inactiveFirePillTitle = inactiveFirePillTitle;
    this.inactivePerformanceButton = inactivePerformanceButton;
    this.inactivePerformanceOverlay = inactivePerformanceOverlay;
    this.inactivePerformancePillText = inactivePerformancePillText;
    this.inactivePerformancePillTitle = inactivePerformancePillTitle;
    this.inactivePulseButton = inactivePulseButton;
    this.inactivePulseOverlay = inactivePulseOverlay;
    this.inactivePulsePillText = inactivePulsePillText;
    this.inactivePulsePillTitle = inactivePulsePillTitle;
    this.layoutExercise = layoutExercise;
    this.layoutFire = layoutFire;
    this.layoutPerformance = layoutPerformance;
    this.layoutPulse = layoutPulse;
    this.layoutRegeneration = layoutRegeneration;
    this.performanceExternalIcon = performanceExternalIcon;
    this.performancePill = performancePill;
    this.performancePillText = performancePillText;
    this.performancePillTitle = performancePillTitle;
    this.pulseExternalIcon = pulseExternalIcon;
    this.pulsePill = pulsePill;
    this.pulsePillText = pulsePillText;
    this.pulsePillTitle = pulsePillTitle;
    this.pulsePillUnit = pulsePillUnit;
    this.scrollview = scrollview;
    this.statusConnection = statusConnection;
    this.statusIconBattery = statusIconBattery;
    this.statusIconConnection = statusIconConnection;
    this.statusIconReading = statusIconReading;
    this.statusReading = statusReading;
    this.timeLine = timeLine;
  }

  /**
   * Implemented by the concrete subclass; the annotation allows null, so a model can be cleared as
   * well as set.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    // Returns the last stored model, or null if none has been set.
    return mVm;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated entry point: adds the default component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_home; with attachToRoot true the new view is added to
    // root, otherwise root only lends layout parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent; adds the default component before delegating.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached root that has no parent layout parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    // Adds the default component for views that are already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_home, because the base bind selects
    // the binding by that layout id.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
