/*
 * Typed view holder for the list_item_learn_basics layout. It exposes two TextView children and
 * two bindable variables: a ContentClickListener and an Integer id. The static inflate and bind
 * overloads pass the layout resource to ViewDataBinding and cast the result to this type. The
 * setters are abstract so a subclass can record the change, mark itself dirty and schedule a
 * rebind; the getters just return the stored fields.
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
import com.rennomex.hrv.ui.learn.ContentClickListener;

public abstract class ListItemLearnBasicsBinding extends ViewDataBinding {
  @NonNull
  public final TextView readTime;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass setter, which also notifies observers; getClickListener reads it back.
   */
  @Bindable
  protected ContentClickListener mClickListener;

  @Bindable
  protected Integer mId;

  /**
   * Receives views the subclass has already located; _localFieldCount sizes the base class's table
   * of observed fields.
   */
  protected ListItemLearnBasicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView readTime, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.readTime = readTime;
    this.title = title;
  }

  public abstract void setClickListener(ContentClickListener clickListener);

  public ContentClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setId(Integer id);

  public Integer getId() {
    return mId;
  }

  @NonNull
  public static ListItemLearnBasicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the returned root is not added to root, so the caller must add it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLearnBasicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemLearnBasicsBinding>inflateInternal(inflater, R.layout.list_item_learn_basics, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemLearnBasicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLearnBasicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout parameters on the XML root element.
    return ViewDataBinding.<ListItemLearnBasicsBinding>inflateInternal(inflater, R.layout.list_item_learn_basics, null, false, component);
  }

  public static ListItemLearnBasicsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemLearnBasicsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from list_item_learn_basics and maps to this
    // binding type.
    return (ListItemLearnBasicsBinding)bind(component, view, R.layout.list_item_learn_basics);
  }
}
