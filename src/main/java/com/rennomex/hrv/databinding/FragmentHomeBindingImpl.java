/*
 * Concrete binding for the home fragment layout that folds two included bottom-sheet bindings into
 * its own rebind cycle. The constructor maps 47 slots and hands the typed views and both sheet
 * bindings to the base class. onFieldChange treats local fields 0 and 1 as the two sheets.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then on both sheets. A view model set through setVm or setVariable raises its own
 * dirty bit and notifies observers.
 */
package com.rennomex.hrv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

/**
 * Binding for fragment_home. Slot 0 is the root CoordinatorLayout, the two bottom sheets are
 * included directly under it (slots 1 and 2), and every other view is found by its id.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 47 is the total slot count, the same number passed to mapBindings; the includes are declared
    // under slot 0 because the sheets sit directly in the root.
    sIncludes = new ViewDataBinding.IncludedLayouts(47);
    // The three arrays are parallel: entry i gives an include's name, slot and layout, so
    // bottom_sheet_1 goes to slot 1 with R.layout.bottom_sheet_1.
    sIncludes.setIncludes(0,
            new String[] {"bottom_sheet_1", "bottom_sheet_2"},
            new int[] {1, 2},
            new int[] {R.layout.bottom_sheet_1, R.layout.bottom_sheet_2});
    // Id slots begin at 3 because slot 0 is the root and slots 1 and 2 hold the includes; the last
    // id, timeLine, takes slot 46.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bleInfoButton, 3);
    sViewsWithIds.put(R.id.bleInfoButtonHolder, 4);
    sViewsWithIds.put(R.id.bleState, 5);
    sViewsWithIds.put(R.id.chartHolder, 6);
    sViewsWithIds.put(R.id.fireExternalIcon, 7);
    sViewsWithIds.put(R.id.firePill, 8);
    sViewsWithIds.put(R.id.firePillText, 9);
    sViewsWithIds.put(R.id.firePillTitle, 10);
    sViewsWithIds.put(R.id.firePillUnit, 11);
    sViewsWithIds.put(R.id.frame, 12);
    sViewsWithIds.put(R.id.frameRegeneration, 13);
    sViewsWithIds.put(R.id.inactiveFireButton, 14);
    sViewsWithIds.put(R.id.inactiveFireOverlay, 15);
    sViewsWithIds.put(R.id.inactiveFirePillText, 16);
    sViewsWithIds.put(R.id.inactiveFirePillTitle, 17);
    sViewsWithIds.put(R.id.inactivePerformanceButton, 18);
    sViewsWithIds.put(R.id.inactivePerformanceOverlay, 19);
    sViewsWithIds.put(R.id.inactivePerformancePillText, 20);
    sViewsWithIds.put(R.id.inactivePerformancePillTitle, 21);
    sViewsWithIds.put(R.id.inactivePulseButton, 22);
    sViewsWithIds.put(R.id.inactivePulseOverlay, 23);
    sViewsWithIds.put(R.id.inactivePulsePillText, 24);
    sViewsWithIds.put(R.id.inactivePulsePillTitle, 25);
    sViewsWithIds.put(R.id.layoutExercise, 26);
    sViewsWithIds.put(R.id.layoutFire, 27);
    sViewsWithIds.put(R.id.layoutPerformance, 28);
    sViewsWithIds.put(R.id.layoutPulse, 29);
    sViewsWithIds.put(R.id.layoutRegeneration, 30);
    sViewsWithIds.put(R.id.performanceExternalIcon, 31);
    sViewsWithIds.put(R.id.performancePill, 32);
    sViewsWithIds.put(R.id.performancePillText, 33);
    sViewsWithIds.put(R.id.performancePillTitle, 34);
    sViewsWithIds.put(R.id.pulseExternalIcon, 35);
    sViewsWithIds.put(R.id.pulsePill, 36);
    sViewsWithIds.put(R.id.pulsePillText, 37);
    sViewsWithIds.put(R.id.pulsePillTitle, 38);
    sViewsWithIds.put(R.id.pulsePillUnit, 39);
    sViewsWithIds.put(R.id.scrollview, 40);
    sViewsWithIds.put(R.id.statusConnection, 41);
    sViewsWithIds.put(R.id.statusIconBattery, 42);
    sViewsWithIds.put(R.id.statusIconConnection, 43);
    sViewsWithIds.put(R.id.statusIconReading, 44);
    sViewsWithIds.put(R.id.statusReading, 45);
    sViewsWithIds.put(R.id.timeLine, 46);
  }

  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // For the includes, mapBindings puts the sheets' own binding objects in slots 1 and 2 rather
    // than views, which is why the constructor below casts those slots to binding types.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 sizes the observed-field table for the two sheets. Arguments follow the base
    // constructor's order, not slot order, so the sheets from slots 1 and 2 come fourth and fifth.
    super(bindingComponent, root, 2
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (com.rennomex.hrv.databinding.BottomSheet1Binding) bindings[1]
        , (com.rennomex.hrv.databinding.BottomSheet2Binding) bindings[2]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.FrameLayout) bindings[12]
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[14]
        , (android.widget.FrameLayout) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.FrameLayout) bindings[18]
        , (android.widget.FrameLayout) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (com.rennomex.hrv.customViews.ExerciseChart) bindings[26]
        , (com.rennomex.hrv.customViews.FireChart) bindings[27]
        , (com.rennomex.hrv.customViews.PerformanceChart) bindings[28]
        , (com.rennomex.hrv.customViews.PulseChart) bindings[29]
        , (com.rennomex.hrv.customViews.RegenerationChart) bindings[30]
        , (android.widget.TextView) bindings[31]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[35]
        , (android.widget.LinearLayout) bindings[36]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[39]
        , (android.widget.HorizontalScrollView) bindings[40]
        , (android.widget.TextView) bindings[41]
        , (android.widget.ImageView) bindings[42]
        , (android.widget.ImageView) bindings[43]
        , (android.widget.ImageView) bindings[44]
        , (android.widget.TextView) bindings[45]
        , (com.rennomex.hrv.customViews.TimeLineView) bindings[46]
        );
    // The root has no id entry; it is read from slot 0 and its tag is cleared once it has been
    // mapped.
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    // This must follow the super call, which assigns bottomSheet1 and bottomSheet2; it marks each
    // sheet as contained by this binding, and executeBindings below rebinds them.
    setContainedBinding(this.bottomSheet1);
    setContainedBinding(this.bottomSheet2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces all flags with flag 3 alone (0x8), so after this call hasPendingBindings is true
      // even when both sheets are clean.
      mDirtyFlags = 0x8L;
    }
    // Invalidating the sheets as well carries a full refresh into the included layouts.
    bottomSheet1.invalidateAll();
    bottomSheet2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reached only when this binding's own flags are clear; either sheet with pending work makes
    // the whole binding pending.
    if (bottomSheet1.hasPendingBindings()) {
      return true;
    }
    if (bottomSheet2.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 26 is accepted, and any other id returns false with nothing stored; a value under 26
    // that is not a HomeViewModel fails the cast.
    if (26 == variableId) {
      setVm((com.rennomex.hrv.ui.home.HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.rennomex.hrv.ui.home.HomeViewModel Vm) {
    // The field is assigned before the flag is raised, so a rebind triggered by the flag sees the
    // new value; null is stored as given.
    this.mVm = Vm;
    synchronized(this) {
      // ORs in flag 2 (0x4) without clearing the others; for example, after invalidateAll (0x8)
      // the flags become 0xC.
      mDirtyFlags |= 0x4L;
    }
    // Uses the same id 26 as setVariable, so observers of this binding learn that the view model
    // changed.
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passes the owner on so both included sheets use the same lifecycle owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    bottomSheet1.setLifecycleOwner(lifecycleOwner);
    bottomSheet2.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is bottomSheet1 and field 1 is bottomSheet2; any other id returns false, so no
    // rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeBottomSheet1((com.rennomex.hrv.databinding.BottomSheet1Binding) object, fieldId);
      case 1 :
        return onChangeBottomSheet2((com.rennomex.hrv.databinding.BottomSheet2Binding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeBottomSheet1(com.rennomex.hrv.databinding.BottomSheet1Binding BottomSheet1, int fieldId) {
    // Only field id 0 counts as a change of the sheet; any other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        // Sets flag 0 (0x1) alone, leaving the other bits as they were.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeBottomSheet2(com.rennomex.hrv.databinding.BottomSheet2Binding BottomSheet2, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Flag 1 (0x2) for the second sheet, so both sheets can be dirty at once: 0x1 | 0x2 = 0x3.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before the sheets are rebound, so a change arriving
      // during the rebind sets new bits and stays pending.
      mDirtyFlags = 0;
    }
    // Runs each sheet's pending bindings from here, sheet 1 before sheet 2, whichever of this
    // binding's bits was set.
    executeBindingsOn(bottomSheet1);
    executeBindingsOn(bottomSheet2);
  }

  /**
   * Starts with all 64 bits set; the initializer runs before the constructor body, so
   * invalidateAll replaces this with 0x8 before first use.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): bottomSheet1
      flag 1 (0x2L): bottomSheet2
      flag 2 (0x4L): vm
      flag 3 (0x8L): null
  flag mapping end*/
}
