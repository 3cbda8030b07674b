/*
 * Binding type for one exercise row. It holds three bindable values: an ActivityEntity, an
 * OnExerciseTypeClickListener and a boxed active flag, and it exposes the tvExercise label. The
 * setters are abstract and store into the protected fields, which the getters return as they are.
 * The inflate and bind overloads fill in the default component and pass
 * R.layout.list_item_exercise to ViewDataBinding.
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
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.ui.home.OnExerciseTypeClickListener;

@SuppressWarnings("unchecked")
public abstract class ListItemExerciseBinding extends ViewDataBinding {
  /**
   * Supplies the row's label text and is what a click hands to the listener; set it only through
   * setEntity so that the row is rebound.
   */
  @Bindable
  protected ActivityEntity mEntity;

  @Bindable
  protected OnExerciseTypeClickListener mClickListener;

  /**
   * Boxed Boolean, so it may be null; the concrete binding unboxes null as false, and a null flag
   * then shows the inactive colors.
   */
  @Bindable
  protected Boolean mActive;

  @NonNull
  public final TextView tvExercise;

  protected ListItemExerciseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvExercise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvExercise = tvExercise;
  }

  /**
   * Implementations must write mEntity, because both getEntity and the click handler read that
   * field.
   */
  public abstract void setEntity(@Nullable ActivityEntity entity);

  @Nullable
  public ActivityEntity getEntity() {
    return mEntity;
  }

  public abstract void setClickListener(@Nullable OnExerciseTypeClickListener clickListener);

  @Nullable
  public OnExerciseTypeClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Changing this flag recolors both the label and the row in the concrete binding.
   */
  public abstract void setActive(@Nullable Boolean active);

  @Nullable
  public Boolean getActive() {
    return mActive;
  }

  @NonNull
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemExerciseBinding>inflateInternal(inflater, R.layout.list_item_exercise, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the returned root is detached until the caller adds it to a
    // container.
    return ViewDataBinding.<ListItemExerciseBinding>inflateInternal(inflater, R.layout.list_item_exercise, null, false, component);
  }

  public static ListItemExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an exercise row view that is already inflated, such as one being reused, instead of
    // inflating a new one.
    return (ListItemExerciseBinding)bind(component, view, R.layout.list_item_exercise);
  }
}
