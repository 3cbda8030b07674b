/*
 * Binds the navigation drawer layout and keeps its two measurement buttons in step with the
 * isMeasurement flag. The binding owns a 14-slot view table built once by mapBindings, and it
 * treats the included home layout as a contained binding whose changes it observes. Setters only
 * set bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the object lock, applies visibilities and then runs the nested binding. 0x1 marks a change
 * in the home layout, 0x2 a new isMeasurement value and 0x4 a full invalidation.
 */
package com.rennomex.hrv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.R;

public class ActivityHomeNavigationDrawerBindingImpl extends ActivityHomeNavigationDrawerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, includes activity_home, whose binding goes into slot 3 of the 14-slot
    // table.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes.setIncludes(0, 
            new String[] {"activity_home"},
            new int[] {3},
            new int[] {R.layout.activity_home});
    // Views found by id take slots 4 to 13; slots 1 and 2, the two measurement buttons, are found
    // by binding tag, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nav_view, 4);
    sViewsWithIds.put(R.id.btnUploadMeasurement, 5);
    sViewsWithIds.put(R.id.textMyAccount, 6);
    sViewsWithIds.put(R.id.learn, 7);
    sViewsWithIds.put(R.id.text_link_analysis, 8);
    sViewsWithIds.put(R.id.text_link_order, 9);
    sViewsWithIds.put(R.id.settings, 10);
    sViewsWithIds.put(R.id.text_link_contact, 11);
    sViewsWithIds.put(R.id.layout_link_imprint, 12);
    sViewsWithIds.put(R.id.layout_link_license, 13);
  }

  public ActivityHomeNavigationDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the tree once and fills a 14-entry array, using the include and id tables
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityHomeNavigationDrawerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 1 as the local field count because a single observed field, the home layout at local
    // id 0, is tracked.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (com.rennomex.hrv.databinding.ActivityHomeBinding) bindings[3]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[7]
        , (com.google.android.material.navigation.NavigationView) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        );
    // Clears the tags that located these views during mapping, so they do not hold stale binding
    // tags.
    this.btnStartMeasurement.setTag(null);
    this.btnStopMeasurement.setTag(null);
    this.drawerLayout.setTag(null);
    // Registers homeLayout as local field 0, so its change notices reach onFieldChange.
    setContainedBinding(this.homeLayout);
    // Stores this binding on the root so later lookups of the root view return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone forces every expression, since executeBindings tests 0x6, which includes 0x4.
        mDirtyFlags = 0x4L;
    }
    // The nested binding is invalidated as well, so it also rebinds on the next pass.
    homeLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Checks own bits first, then the nested binding, so pending work in either reports true.
    if (homeLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 17 is the property id notifyPropertyChanged also uses; a value that is not a Boolean
    // throws ClassCastException, and other ids return false without change.
    if (17 == variableId) {
      setIsMeasurement((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsMeasurement(@Nullable Boolean IsMeasurement) {
    // The field is written before the bit is set, so the next pass reads the new value.
    this.mIsMeasurement = IsMeasurement;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    // Rebinding is requested, not done at once, so several set calls fold into one pass.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner lets the included layout's bound values follow the same lifecycle.
    homeLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the only one, so any other id is ignored and returns false.
        return onChangeHomeLayout((com.rennomex.hrv.databinding.ActivityHomeBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHomeLayout(ActivityHomeBinding HomeLayout, int fieldId) {
    switch (fieldId) {
      // Field id 0 means the whole nested binding changed; it sets 0x1 and returns true so a
      // rebind is scheduled.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a setter running during the pass sets new bits for
    // the next pass, not this one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean isMeasurement = mIsMeasurement;
    int isMeasurementViewVISIBLEViewGONE = 0;
    boolean isMeasurementSafeUnbox = false;
    int isMeasurementViewGONEViewVISIBLE = 0;

    // Runs on 0x2 or 0x4; a nested-only change (0x1) skips the visibility work.
    if ((dirtyFlags & 0x6L) != 0) {
                    // read isMeasurement
                    isMeasurementSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isMeasurement);
            if((dirtyFlags & 0x6L) != 0) {
                if(isMeasurementSafeUnbox) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                    // read isMeasurement ? View.VISIBLE : View.GONE
            isMeasurementViewVISIBLEViewGONE = ((isMeasurementSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read isMeasurement ? View.GONE : View.VISIBLE
            isMeasurementViewGONEViewVISIBLE = ((isMeasurementSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
    // For example, true hides start and shows stop, while false or null shows start and hides
    // stop.
    if ((dirtyFlags & 0x6L) != 0) {
        this.btnStartMeasurement.setVisibility(isMeasurementViewGONEViewVISIBLE);
        this.btnStopMeasurement.setVisibility(isMeasurementViewVISIBLEViewGONE);
    }
    // Runs the nested binding on every pass, whatever bits were set.
    executeBindingsOn(homeLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
