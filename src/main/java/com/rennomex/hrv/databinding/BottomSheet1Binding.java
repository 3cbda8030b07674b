/*
 * Types the bottom_sheet_1 layout as a binding with twenty-one view fields. These include seven
 * buttons, stop and cancel controls, time and note text views, and two menu icons. It also holds
 * bindable variables: three click listeners, a HomeViewModel and eight nullable Boolean flags.
 * Getters only read the protected fields, while the setters are abstract, so storing a value and
 * scheduling a rebind are left to the subclass that implements them. Instances come from the
 * inflate overloads or bind. Each resolves the default component and the bottom_sheet_1 layout id
 * before delegating to ViewDataBinding.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ui.home.HomeViewModel;
import com.rennomex.hrv.ui.home.OnButtonClickListener;

public abstract class BottomSheet1Binding extends ViewDataBinding {
  @NonNull
  public final Button btnAlone;

  @NonNull
  public final Button btnBad;

  @NonNull
  public final Button btnGood;

  @NonNull
  public final Button btnGroup;

  @NonNull
  public final Button btnJob;

  @NonNull
  public final Button btnPrivate;

  @NonNull
  public final Button btnWithPartner;

  /**
   * Unlike the other fields this is a nested binding for an included layout, so its inner views
   * are reached through its own fields, not directly from this class.
   */
  @NonNull
  public final LayoutButtonProgressBarBinding buttonCancelExercise;

  @NonNull
  public final FrameLayout buttonFrame;

  @NonNull
  public final ImageView buttonStopExercise;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final RelativeLayout exercisePeekView;

  @NonNull
  public final FrameLayout layoutMenu;

  @NonNull
  public final TextView measurementDuration;

  @NonNull
  public final LinearLayout measurementDurationHolder;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView menuThin;

  @NonNull
  public final LinearLayout sheetContent;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView timeStart;

  @NonNull
  public final TextView titleExercise;

  /**
   * Three independent listener slots, each null until its setter has stored a value.
   */
  @Bindable
  protected OnButtonClickListener mBtnClickListener1;

  @Bindable
  protected OnButtonClickListener mBtnClickListener2;

  @Bindable
  protected OnButtonClickListener mBtnClickListener3;

  /**
   * The view model is nullable too; binding code reading through getVm must expect null before one
   * is set.
   */
  @Bindable
  protected HomeViewModel mVm;

  /**
   * The flags are boxed Booleans, so null is a third state distinct from false; code that unboxes
   * a getter result without a null check throws NullPointerException.
   */
  @Bindable
  protected Boolean mJobActive;

  @Bindable
  protected Boolean mPrivateActive;

  @Bindable
  protected Boolean mGoodActive;

  @Bindable
  protected Boolean mBadActive;

  @Bindable
  protected Boolean mAloneActive;

  @Bindable
  protected Boolean mPartnerActive;

  @Bindable
  protected Boolean mGroupActive;

  @Bindable
  protected Boolean mHasNote;

  /**
   * Assigns the view references in the order received; every bindable variable stays null until
   * its setter runs.
   */
  protected BottomSheet1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAlone, Button btnBad, Button btnGood, Button btnGroup, Button btnJob,
      Button btnPrivate, Button btnWithPartner,
      LayoutButtonProgressBarBinding buttonCancelExercise, FrameLayout buttonFrame,
      ImageView buttonStopExercise, TextView elapsedTime, RelativeLayout exercisePeekView,
      FrameLayout layoutMenu, TextView measurementDuration, LinearLayout measurementDurationHolder,
      ImageView menu, ImageView menuThin, LinearLayout sheetContent, TextView textNote,
      TextView timeStart, TextView titleExercise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlone = btnAlone;
    this.btnBad = btnBad;
    this.btnGood = btnGood;
    this.btnGroup = btnGroup;
    this.btnJob = btnJob;
    this.btnPrivate = btnPrivate;
    this.btnWithPartner = btnWithPartner;
    this.buttonCancelExercise = buttonCancelExercise;
    this.buttonFrame = buttonFrame;
    this.buttonStopExercise = buttonStopExercise;
    this.elapsedTime = elapsedTime;
    this.exercisePeekView = exercisePeekView;
    this.layoutMenu = layoutMenu;
    this.measurementDuration = measurementDuration;
    this.measurementDurationHolder = measurementDurationHolder;
    this.menu = menu;
    this.menuThin = menuThin;
    this.sheetContent = sheetContent;
    this.textNote = textNote;
    this.timeStart = timeStart;
    this.titleExercise = titleExercise;
  }

  /**
   * Returns whatever the subclass last stored, or null if setBtnClickListener1 was never called.
   */
  @Nullable
  public OnButtonClickListener getBtnClickListener1() {
    return mBtnClickListener1;
  }

  @Nullable
  public OnButtonClickListener getBtnClickListener2() {
    return mBtnClickListener2;
  }

  @Nullable
  public OnButtonClickListener getBtnClickListener3() {
    return mBtnClickListener3;
  }

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  /**
   * Like the other flag getters, may return null rather than false when no value has been set.
   */
  @Nullable
  public Boolean getJobActive() {
    return mJobActive;
  }

  @Nullable
  public Boolean getPrivateActive() {
    return mPrivateActive;
  }

  @Nullable
  public Boolean getGoodActive() {
    return mGoodActive;
  }

  @Nullable
  public Boolean getBadActive() {
    return mBadActive;
  }

  @Nullable
  public Boolean getAloneActive() {
    return mAloneActive;
  }

  @Nullable
  public Boolean getPartnerActive() {
    return mPartnerActive;
  }

  @Nullable
  public Boolean getGroupActive() {
    return mGroupActive;
  }

  @Nullable
  public Boolean getHasNote() {
    return mHasNote;
  }

  /**
   * Abstract, so updating mBtnClickListener1 and any rebind it requests happen in the concrete
   * subclass.
   */
  public abstract void setBtnClickListener1(@Nullable OnButtonClickListener btnClickListener1);

  public abstract void setBtnClickListener2(@Nullable OnButtonClickListener btnClickListener2);

  public abstract void setBtnClickListener3(@Nullable OnButtonClickListener btnClickListener3);

  /**
   * Passing null clears the view model reference; whether the views refresh depends on the
   * implementing setter.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  public abstract void setJobActive(@Nullable Boolean jobActive);

  public abstract void setPrivateActive(@Nullable Boolean privateActive);

  public abstract void setGoodActive(@Nullable Boolean goodActive);

  public abstract void setBadActive(@Nullable Boolean badActive);

  public abstract void setAloneActive(@Nullable Boolean aloneActive);

  public abstract void setPartnerActive(@Nullable Boolean partnerActive);

  public abstract void setGroupActive(@Nullable Boolean groupActive);

  /**
   * Completes the eight flag setters, one per protected Boolean field.
   */
  public abstract void setHasNote(@Nullable Boolean hasNote);

  @NonNull
  public static BottomSheet1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with the other overloads, the default component may be null when the app has not set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static BottomSheet1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the sheet is added to root at once; with false, root only lends
    // layout parameters.
    return ViewDataBinding.<BottomSheet1Binding>inflateInternal(inflater, R.layout.bottom_sheet_1, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheet1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static BottomSheet1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no container layout parameters and must be
    // attached by the caller.
    return ViewDataBinding.<BottomSheet1Binding>inflateInternal(inflater, R.layout.bottom_sheet_1, null, false, component);
  }

  @NonNull
  public static BottomSheet1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}
   */
  @Deprecated
  public static BottomSheet1Binding bind(@NonNull View view, @Nullable Object component) {
    // Narrowing cast of the base ViewDataBinding result for the bottom_sheet_1 layout id.
    return (BottomSheet1Binding)bind(component, view, R.layout.bottom_sheet_1);
  }
}
