/*
 * Gives typed access to the fragment_learn layout and its learnRecycler RecyclerView. Every
 * inflate overload either resolves the default binding component and forwards, or hands
 * R.layout.fragment_learn to inflateInternal; bind wraps a view tree that is already inflated. The
 * object returned at run time is a subclass such as FragmentLearnBindingImpl, which finds the
 * RecyclerView by id and passes it up to this constructor.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_learn: the list of learn chapters.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLearnBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor; the binding itself gives the list no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView learnRecycler;

  protected FragmentLearnBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView learnRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.learnRecycler = learnRecycler;
  }

  /**
   * root supplies the layout params; the view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLearnBinding>inflateInternal(inflater, R.layout.fragment_learn, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLearnBinding>inflateInternal(inflater, R.layout.fragment_learn, null, false, component);
  }

  /**
   * The cast assumes view was inflated from fragment_learn.
   */
  public static FragmentLearnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLearnBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLearnBinding)bind(component, view, R.layout.fragment_learn);
  }
}
