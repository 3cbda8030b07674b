/*
 * Concrete binding for list_item_learn_best_practices that makes the whole row clickable. It
 * forwards taps to the stored ContentClickListener together with the stored id. The constructor
 * collects ten views into an array by index, passes nine of them up and keeps the root
 * RelativeLayout. It then creates a click callback and requests a full rebind. executeBindings
 * attaches that callback to the root only on a full invalidation. The setters just set dirty bits,
 * since the click handler reads the current listener and id whenever a tap arrives.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennomex.hrv.R;

public class ListItemLearnBestPracticesBindingImpl extends ListItemLearnBestPracticesBinding implements com.rennomex.hrv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the indices the constructor casts: title is 1, imageFrame
        // 2, the four images 3 to 6, name 7, description 8 and readTime 9.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.imageFrame, 2);
        sViewsWithIds.put(R.id.image5, 3);
        sViewsWithIds.put(R.id.image6, 4);
        sViewsWithIds.put(R.id.image7, 5);
        sViewsWithIds.put(R.id.image8, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.readTime, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ListItemLearnBestPracticesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at index 0 plus the nine id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemLearnBestPracticesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example
        // description comes first from slot 8, and title comes last from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (com.rennomex.hrv.customViews.RoundImageView) bindings[3]
            , (com.rennomex.hrv.customViews.RoundImageView) bindings[4]
            , (com.rennomex.hrv.customViews.RoundImageView) bindings[5]
            , (com.rennomex.hrv.customViews.RoundImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapping, leaving it null for other uses.
        this.mboundView0.setTag(null);
        // Records this binding on the root so bind on the same view returns it.
        setRootTag(root);
        // listeners
        mCallback3 = new com.rennomex.hrv.generated.callback.OnClickListener(this, 1);
        // Schedules the first executeBindings, which is when the root receives its click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with the full-rebind flag alone.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave the binding unchanged and return false.
        boolean variableSet = true;
        // 9: clickListener, 16: id
        if (9 == variableId) {
            setClickListener((com.rennomex.hrv.ui.learn.ContentClickListener) variable);
        }
        else if (16 == variableId) {
            setId((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.rennomex.hrv.ui.learn.ContentClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 marks the change, but executeBindings only tests 0x4, so this rebind changes
            // no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setId(@Nullable java.lang.Integer Id) {
        this.mId = Id;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        // The rebind request still happens after the notification, so observers see the new value
        // before any pass runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a concurrent setter's bit
            // survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.rennomex.hrv.ui.learn.ContentClickListener clickListener = mClickListener;
        java.lang.Integer id = mId;

        // Reattaching happens only on a full invalidation; setting a new listener or id does not
        // need it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.rennomex.hrv.ui.learn.ContentClickListener clickListener = mClickListener;
        // id
        java.lang.Integer id = mId;

        // Reads the listener once into a local, so a concurrent change cannot null it between the
        // check and the call.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(id);
        }
    }
    /**
     * The initial all-ones value is replaced with 0x4 by the constructor's call to invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: clickListener
        0x2L: id
        0x4L: invalidateAll
    */
}
