/*
 * Holds the pager, its dots indicator and the back and continue text buttons of the intro layout
 * as public final fields. Every inflate overload ends in inflateInternal with activity_intro, and
 * every bind overload ends in the base bind. The overloads without a component fill in
 * DataBindingUtil's default component. The concrete subclass, chosen by the app's mapper from the
 * layout id, finds the views and passes them to the constructor.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rennomex.hrv.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Binding for activity_intro: the pager with the intro pages, its dots and the back and continue buttons.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityIntroBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor from the view the subclass found, so callers
   * read the fields instead of calling findViewById.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView buttonBack;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ViewPager2 pager;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the intro subclass
   * passes 0.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnContinue, TextView buttonBack, DotsIndicator dotsIndicator, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.buttonBack = buttonBack;
    this.dotsIndicator = dotsIndicator;
    this.pager = pager;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and passes the call on to the overload that
    // takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_intro and returns the binding the mapper builds for it; the type argument
    // only fixes the result's static type.
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Same path with the default component, but with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the root's layout_ attributes are not turned into layout params, and the
    // caller must add the view to a parent itself.
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  /**
   * The cast assumes view was inflated from activity_intro.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind builds a binding for a view that is already inflated, looked up by the layout
    // id passed in.
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
