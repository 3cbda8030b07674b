/*
 * Binds the fragment_change_exercise layout. The close button, exercise text field, entry frame
 * and list are final fields, and one nullable Boolean variable, etIsFocused, is stored in
 * mEtIsFocused. The subclass provides setEtIsFocused, which drives the close button's icon, while
 * getEtIsFocused just returns the stored value. Instances come from the inflate overloads or from
 * bind, which use DataBindingUtil's default component when none is passed.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;

public abstract class FragmentChangeExerciseBinding extends ViewDataBinding {
  public final ImageView btnClose;

  public final EditText editExercise;

  public final LinearLayout frameEnterText;

  public final RecyclerView recycler;

  /**
   * Stays null until setEtIsFocused runs, so readers of getEtIsFocused must handle null.
   */
  @Bindable
  protected Boolean mEtIsFocused;

  /**
   * The four views are taken from the already inflated layout and never reassigned.
   */
  protected FragmentChangeExerciseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, EditText editExercise, LinearLayout frameEnterText,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.editExercise = editExercise;
    this.frameEnterText = frameEnterText;
    this.recycler = recycler;
  }

  public abstract void setEtIsFocused(Boolean etIsFocused);

  public Boolean getEtIsFocused() {
    return mEtIsFocused;
  }

  public static FragmentChangeExerciseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangeExerciseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentChangeExerciseBinding>inflateInternal(inflater, R.layout.fragment_change_exercise, root, attachToRoot, component);
  }

  public static FragmentChangeExerciseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangeExerciseBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the root is returned detached.
    return ViewDataBinding.<FragmentChangeExerciseBinding>inflateInternal(inflater, R.layout.fragment_change_exercise, null, false, component);
  }

  public static FragmentChangeExerciseBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangeExerciseBinding bind(View view, Object component) {
    // Looks the binding up by the fragment_change_exercise layout id and casts the result to this
    // class.
    return (FragmentChangeExerciseBinding)bind(component, view, R.layout.fragment_change_exercise);
  }
}
