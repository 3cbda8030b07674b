/*
 * Builds the pairing binding from eight slots that mapBindings fills. They hold the FrameLayout
 * root, the searchList and emptyDeviceList containers found by tag, three nested bindings for the
 * included checklist, sensor-check row and not-found hint, and the progress bar and device list
 * found by id. The three nested bindings are observed as local fields 0 to 2 and registered as
 * contained bindings. Invalidation, pending checks, the lifecycle owner and the binding pass each
 * run on this binding first, then on each include in the same fixed order.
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
 * Binding for fragment_pairing. The checklist include sits under the root (slot 0); the sensor
 * check row sits under searchList (slot 1, tag binding_1) and the not-found hint under
 * emptyDeviceList (slot 2, tag binding_2).
 */
public class FragmentPairingBindingImpl extends FragmentPairingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight entries: slot 0 is the root, 1 and 2 are the tagged containers, 3 to 5 are the
    // included bindings, and 6 and 7 are the views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0,
            new String[] {"layout_pairing_checklist"},
            new int[] {3},
            new int[] {R.layout.layout_pairing_checklist});
    sIncludes.setIncludes(1,
            new String[] {"list_item_pairing_check"},
            new int[] {4},
            new int[] {R.layout.list_item_pairing_check});
    sIncludes.setIncludes(2,
            new String[] {"layout_device_not_found"},
            new int[] {5},
            new int[] {R.layout.layout_device_not_found});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBarConnecting, 6);
    sViewsWithIds.put(R.id.deviceList, 7);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Binding of the not-found include under emptyDeviceList; it has no public field, so only this
   * class refreshes it.
   */
  @NonNull
  private final com.rennomex.hrv.databinding.LayoutDeviceNotFoundBinding mboundView5;

  public FragmentPairingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentPairingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 local fields, one per include, match the cases in onFieldChange; slot 1 becomes
    // searchList and slot 2 becomes emptyDeviceList.
    super(bindingComponent, root, 3
        , (com.rennomex.hrv.databinding.LayoutPairingChecklistBinding) bindings[3]
        , (com.rennomex.hrv.databinding.ListItemPairingCheckBinding) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ProgressBar) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tags that mapBindings read to find the root and both containers.
    this.searchList.setTag(null);
    this.emptyDeviceList.setTag(null);
    setContainedBinding(this.checkList);
    setContainedBinding(this.checkOther);
    this.mboundView5 = (com.rennomex.hrv.databinding.LayoutDeviceNotFoundBinding) bindings[5];
    setContainedBinding(this.mboundView5);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x8 marks a full refresh of this binding; each include is then invalidated on its own.
      mDirtyFlags = 0x8L;
    }
    checkList.invalidateAll();
    checkOther.invalidateAll();
    mboundView5.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (checkList.hasPendingBindings()) {
      return true;
    }
    if (checkOther.hasPendingBindings()) {
      return true;
    }
    if (mboundView5.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for every id, so any variable set on this binding is reported as not handled.
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    checkList.setLifecycleOwner(lifecycleOwner);
    checkOther.setLifecycleOwner(lifecycleOwner);
    mboundView5.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCheckList((com.rennomex.hrv.databinding.LayoutPairingChecklistBinding) object, fieldId);
      case 1 :
        return onChangeCheckOther((com.rennomex.hrv.databinding.ListItemPairingCheckBinding) object, fieldId);
      case 2 :
        return onChangeMboundView5((com.rennomex.hrv.databinding.LayoutDeviceNotFoundBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCheckList(com.rennomex.hrv.databinding.LayoutPairingChecklistBinding CheckList, int fieldId) {
    // fieldId 0 is BR._all, a change of the whole checklist binding, and it sets bit 0x1; other
    // ids leave the flags alone.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeCheckOther(com.rennomex.hrv.databinding.ListItemPairingCheckBinding CheckOther, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeMboundView5(com.rennomex.hrv.databinding.LayoutDeviceNotFoundBinding MboundView5, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing first under the lock means changes that arrive while the includes execute set
      // bits for the next pass instead of being lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(checkList);
    executeBindingsOn(checkOther);
    executeBindingsOn(mboundView5);
  }

  /**
   * All bits stay set until the constructor's invalidateAll, which runs after this initializer,
   * replaces them with 0x8.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): checkList
      flag 1 (0x2L): checkOther
      flag 2 (0x4L): mboundView5
      flag 3 (0x8L): null
  flag mapping end*/
}
