/*
 * Gives typed access to the pill dialog layout: a title, a close image, two description-and-value
 * text pairs, a longer description, a link text and the root LinearLayout, plus one bindable
 * HomeViewModel variable. The subclass stores the variable through the abstract setVm, and getVm
 * returns whatever mVm holds. Instances come from the inflate and bind overloads, which fill in
 * the default component when none is given and pass this layout's resource id to the library.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ui.home.HomeViewModel;

public abstract class LayoutPillDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView textDescriptionOne;

  @NonNull
  public final TextView textDescriptionTwo;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValueOne;

  @NonNull
  public final TextView textValueTwo;

  /**
   * Protected so that the subclass setter can write it. It is null until setVm stores a model, and
   * getVm returns it as it is.
   */
  @Bindable
  protected HomeViewModel mVm;

  /**
   * Arguments follow the alphabetical order of the field names. Seven of them are TextViews, so a
   * swapped position still compiles but wires up the wrong text.
   */
  protected LayoutPillDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView imageClose, LinearLayout layoutRoot, TextView link,
      TextView textDescriptionOne, TextView textDescriptionTwo, TextView textTitle,
      TextView textValueOne, TextView textValueTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.imageClose = imageClose;
    this.layoutRoot = layoutRoot;
    this.link = link;
    this.textDescriptionOne = textDescriptionOne;
    this.textDescriptionTwo = textDescriptionTwo;
    this.textTitle = textTitle;
    this.textValueOne = textValueOne;
    this.textValueTwo = textValueTwo;
  }

  /**
   * Abstract, so the concrete binding decides how a new model is stored and whether that marks
   * anything dirty.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutPillDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutPillDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutPillDialogBinding>inflateInternal(inflater, R.layout.layout_pill_dialog, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutPillDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component)
   *             instead.
   */
  @NonNull
  @Deprecated
  public static LayoutPillDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the caller must add the returned root to a hierarchy
    // itself.
    return ViewDataBinding.<LayoutPillDialogBinding>inflateInternal(inflater, R.layout.layout_pill_dialog, null, false, component);
  }

  public static LayoutPillDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component) instead.
   */
  @Deprecated
  public static LayoutPillDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPillDialogBinding)bind(component, view, R.layout.layout_pill_dialog);
  }
}
