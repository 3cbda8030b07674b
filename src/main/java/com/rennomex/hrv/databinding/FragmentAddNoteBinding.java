/*
 * Binds the fragment_add_note layout, whose only held view is the note EditText. Callers obtain it
 * through the inflate overloads or through bind on an existing view. Both routes key on
 * fragment_add_note and, unless a component is given, use DataBindingUtil's default.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public abstract class FragmentAddNoteBinding extends ViewDataBinding {
  public final EditText editAddNote;

  /**
   * The EditText is set once here and exposed as a final field.
   */
  protected FragmentAddNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editAddNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editAddNote = editAddNote;
  }

  public static FragmentAddNoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddNoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // ViewDataBinding inflates the layout and returns its binding, cast to this class by the type
    // argument.
    return ViewDataBinding.<FragmentAddNoteBinding>inflateInternal(inflater, R.layout.fragment_add_note, root, attachToRoot, component);
  }

  public static FragmentAddNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddNoteBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentAddNoteBinding>inflateInternal(inflater, R.layout.fragment_add_note, null, false, component);
  }

  /**
   * Wraps an existing view using the default component.
   */
  public static FragmentAddNoteBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddNoteBinding bind(View view, Object component) {
    return (FragmentAddNoteBinding)bind(component, view, R.layout.fragment_add_note);
  }
}
