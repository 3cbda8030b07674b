/*
 * Gives typed access to the log viewer screen layout: an app bar, toolbar, a title text, a spinner
 * of log entries, an editable text field that shows the log and a share button. The inflate
 * overloads build the tree from activity_log_viewer, and bind wraps an existing one. Overloads
 * without a component argument forward to the component variant using DataBindingUtil's default
 * component. All views are located once and held in final fields.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityLogViewerBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A TextView used as the share control, so a click listener must be set by the screen code.
   */
  @NonNull
  public final TextView btnShareLog;

  /**
   * The selection list for log entries; its adapter and selection handling are set up by the
   * screen code, not here.
   */
  @NonNull
  public final Spinner logEntries;

  @NonNull
  public final TextView logTitle;

  /**
   * An EditText, so its text can be selected and, unless disabled in the layout, edited.
   */
  @NonNull
  public final EditText logView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The six views arrive in the parameter order and are stored unchanged.
   */
  protected ActivityLogViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TextView btnShareLog, Spinner logEntries, TextView logTitle,
      EditText logView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnShareLog = btnShareLog;
    this.logEntries = logEntries;
    this.logTitle = logTitle;
    this.logView = logView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates the tree from activity_log_viewer and returns the binding bound to its root.
    return ViewDataBinding.<ActivityLogViewerBinding>inflateInternal(inflater, R.layout.activity_log_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root is returned unattached for the caller to place.
    return ViewDataBinding.<ActivityLogViewerBinding>inflateInternal(inflater, R.layout.activity_log_viewer, null, false, component);
  }

  public static ActivityLogViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityLogViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a tree inflated from activity_log_viewer.
    return (ActivityLogViewerBinding)bind(component, view, R.layout.activity_log_viewer);
  }
}
