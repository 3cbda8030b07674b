/*
 * Gives typed access to the fragment_learn_content layout, exposing its ProgressBar as spinner and
 * its TextView as textView. Every inflate overload either resolves the default binding component
 * and forwards, or hands R.layout.fragment_learn_content to inflateInternal; bind wraps a view
 * tree that is already inflated. A concrete subclass finds both views and passes them to the
 * constructor in the order spinner, then textView.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_learn_content: the chapter text and the spinner shown while it is prepared.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLearnContentBinding extends ViewDataBinding {
  /**
   * Both view fields are final and set once in the constructor; the binding itself sets no text or
   * visibility on them.
   */
  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView textView;

  protected FragmentLearnContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar spinner, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinner;
    this.textView = textView;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentLearnContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearnContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLearnContentBinding>inflateInternal(inflater, R.layout.fragment_learn_content, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLearnContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearnContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLearnContentBinding>inflateInternal(inflater, R.layout.fragment_learn_content, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_learn_content.
   */
  public static FragmentLearnContentBinding bind(@NonNull View view) {
    // Uses the library's default component, which is null unless the app set one through
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLearnContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLearnContentBinding)bind(component, view, R.layout.fragment_learn_content);
  }
}
