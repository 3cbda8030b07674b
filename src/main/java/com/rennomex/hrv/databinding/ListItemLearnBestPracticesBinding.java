/*
 * Typed binding for the list_item_learn_best_practices layout. It exposes nine child views: four
 * TextViews, a FrameLayout and four RoundImageView instances. It also carries the same
 * click-listener and id variables as the basics row. Static inflate and bind overloads route
 * through ViewDataBinding with this layout resource and cast the result back. The abstract setters
 * leave dirty tracking and rebinding to the subclass.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;
import com.rennomex.hrv.customViews.RoundImageView;
import com.rennomex.hrv.ui.learn.ContentClickListener;

public abstract class ListItemLearnBestPracticesBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  /**
   * The subclass's executeBindings never touches the image fields, so their content is set by
   * whoever holds the binding.
   */
  @NonNull
  public final RoundImageView image5;

  @NonNull
  public final RoundImageView image6;

  @NonNull
  public final RoundImageView image7;

  @NonNull
  public final RoundImageView image8;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readTime;

  @NonNull
  public final TextView title;

  /**
   * Not copied into any view; the subclass's click handler reads it when the row is tapped.
   */
  @Bindable
  protected ContentClickListener mClickListener;

  /**
   * Boxed, so an id that was never set stays null and reaches the listener as null.
   */
  @Bindable
  protected Integer mId;

  /**
   * The subclass supplies each view from its own mapped slot, so this parameter order must match
   * the casts there.
   */
  protected ListItemLearnBestPracticesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, RoundImageView image5, RoundImageView image6,
      RoundImageView image7, RoundImageView image8, FrameLayout imageFrame, TextView name,
      TextView readTime, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.imageFrame = imageFrame;
    this.name = name;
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
  public static ListItemLearnBestPracticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component; with attachToRoot false the caller must add
    // the returned view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLearnBestPracticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemLearnBestPracticesBinding>inflateInternal(inflater, R.layout.list_item_learn_best_practices, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemLearnBestPracticesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLearnBestPracticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root element's layout parameters unapplied until the view is placed
    // in a container.
    return ViewDataBinding.<ListItemLearnBestPracticesBinding>inflateInternal(inflater, R.layout.list_item_learn_best_practices, null, false, component);
  }

  public static ListItemLearnBestPracticesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemLearnBestPracticesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from list_item_learn_best_practices.
    return (ListItemLearnBestPracticesBinding)bind(component, view, R.layout.list_item_learn_best_practices);
  }
}
