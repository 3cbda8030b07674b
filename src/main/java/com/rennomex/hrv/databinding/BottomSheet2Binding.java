/*
 * Binds the bottom_sheet_2 layout. The abstract class holds the close button, the exercise text
 * field, the entry frame, the list and three text views as final fields, plus two nullable Boolean
 * layout variables whose setters a subclass supplies. Callers get an instance from one of the
 * inflate overloads, which inflate the layout first, or from bind, which wraps a view that already
 * exists. The overloads that take no component pass DataBindingUtil's default one.
 */
package com.rennomex.hrv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;

public abstract class BottomSheet2Binding extends ViewDataBinding {
  public final ImageView btnBotttomSheetClose;

  public final EditText editExercise;

  public final LinearLayout frameEnterText;

  public final RecyclerView recycler;

  public final TextView textExpandable;

  public final TextView textKeyword;

  public final TextView textToWhichExercise;

  /**
   * Backing value for getEtIsFocused. Only the subclass setter writes it, and it stays null until
   * that setter runs.
   */
  @Bindable
  protected Boolean mEtIsFocused;

  @Bindable
  protected Boolean mKeywordEntered;

  /**
   * The views arrive already looked up in the inflated layout, so each field is set once here and
   * never reassigned.
   */
  protected BottomSheet2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBotttomSheetClose, EditText editExercise, LinearLayout frameEnterText,
      RecyclerView recycler, TextView textExpandable, TextView textKeyword,
      TextView textToWhichExercise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBotttomSheetClose = btnBotttomSheetClose;
    this.editExercise = editExercise;
    this.frameEnterText = frameEnterText;
    this.recycler = recycler;
    this.textExpandable = textExpandable;
    this.textKeyword = textKeyword;
    this.textToWhichExercise = textToWhichExercise;
  }

  public abstract void setEtIsFocused(Boolean etIsFocused);

  public abstract void setKeywordEntered(Boolean keywordEntered);

  public Boolean getEtIsFocused() {
    return mEtIsFocused;
  }

  public Boolean getKeywordEntered() {
    return mKeywordEntered;
  }

  /**
   * With attachToRoot false the inflated root is not added to root, which then only supplies
   * layout parameters.
   */
  public static BottomSheet2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheet2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BottomSheet2Binding>inflateInternal(inflater, R.layout.bottom_sheet_2, root, attachToRoot, component);
  }

  /**
   * Passes no parent and attachToRoot false, so the root view comes back detached and without a
   * parent's layout parameters.
   */
  public static BottomSheet2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheet2Binding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BottomSheet2Binding>inflateInternal(inflater, R.layout.bottom_sheet_2, null, false, component);
  }

  public static BottomSheet2Binding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheet2Binding bind(View view, Object component) {
    // ViewDataBinding.bind looks the binding up by the bottom_sheet_2 layout id, and the result is
    // cast to this class.
    return (BottomSheet2Binding)bind(component, view, R.layout.bottom_sheet_2);
  }
}
