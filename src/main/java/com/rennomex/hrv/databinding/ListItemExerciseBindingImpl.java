/*
 * Concrete binding for one exercise row. It shows the entity's title id text in tvExercise, colors
 * the row and label by the active flag, and sends taps on the label to an
 * OnExerciseTypeClickListener with the bound ActivityEntity. The setters set dirty bits 0x1 for
 * the entity, 0x2 for the listener and 0x4 for active; invalidateAll sets 0x8 for the first
 * binding. executeBindings copies and clears the bits under the lock. It then updates the text on
 * 0x1 or 0x8, the colors on 0x4 or 0x8, and installs the click callback only on 0x8.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.rennomex.hrv.R;

public class ListItemExerciseBindingImpl extends ListItemExerciseBinding implements com.rennomex.hrv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Attached to tvExercise rather than the row root, so only taps on the label reach the
     * listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    private long mDirtyFlags = -1L;

    public ListItemExerciseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two views: index 0 is the root LinearLayout and index 1 is the label passed to the
        // superclass as tvExercise.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemExerciseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvExercise.setTag(null);
        setRootTag(root);
        // Source id 1 is the only callback source in this layout, so _internalCallbackOnClick does
        // not need to check sourceId.
        mCallback4 = new com.rennomex.hrv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, but every branch of executeBindings includes 0x8 in its test,
                // so the text, colors and click handler are all applied on the first pass.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Ids match the numbers each setter sends to notifyPropertyChanged: 10 for the entity, 9
        // for the listener and 1 for active. Any other id stores nothing and returns false.
        if (10 == variableId) {
            setEntity((com.rennomex.hrv.storage.db.entity.ActivityEntity) variable);
        }
        else if (9 == variableId) {
            setClickListener((com.rennomex.hrv.ui.home.OnExerciseTypeClickListener) variable);
        }
        else if (1 == variableId) {
            setActive((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntity(@Nullable com.rennomex.hrv.storage.db.entity.ActivityEntity Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            // Taken under the same lock that executeBindings uses, so a bit set during a pass is
            // either copied by it or kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.rennomex.hrv.ui.home.OnExerciseTypeClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Changing only the listener updates no view: no branch in executeBindings tests 0x2,
            // and the callback reads mClickListener when the label is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setActive(@Nullable java.lang.Boolean Active) {
        this.mActive = Active;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads the fields when the tap happens; with a null listener the tap is ignored, while a null
     * entity is still passed to the listener.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.rennomex.hrv.ui.home.OnExerciseTypeClickListener clickListener = mClickListener;
        com.rennomex.hrv.storage.db.entity.ActivityEntity entity = mEntity;

        boolean clickListenerJavaLangObjectNull = false;

        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
                clickListener.onClick(entity);
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied to a local and reset under the lock, so setters called while views
        // are being updated mark a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rennomex.hrv.storage.db.entity.ActivityEntity entity = mEntity;
        com.rennomex.hrv.ui.home.OnExerciseTypeClickListener clickListener = mClickListener;
        java.lang.Boolean active = mActive;
        // safeUnbox turns a null active value into false, so an unset flag renders the same as an
        // inactive row.
        boolean activeAndroidViewDataBindingSafeUnboxActive = false;
        // text color of the exercise label, depending on the active state
        int activeAndroidViewDataBindingSafeUnboxTvExerciseAndroidColorHrvWhiteAndroidColorHrvPrimaryDark = 0;
        // background color of the row, depending on the active state
        int activeAndroidViewDataBindingSafeUnboxMboundView0AndroidColorHrvPrimaryLightAndroidColorHrvLightGray = 0;
        java.lang.String entityTitleId = null;
        boolean entityJavaLangObjectNull = false;

        // The null check lets a row with no entity still bind: the title stays null and the label
        // text is set to null.
        entityJavaLangObjectNull = (entity) != (null);
        // 0x1 = entity changed, 0x8 = initial binding
        if ((dirtyFlags & 0x9L) != 0) {
                if (entityJavaLangObjectNull) {
                    entityTitleId = entity.getTitleId();
                }
        }
        // 0x4 = active changed, 0x8 = initial binding
        if ((dirtyFlags & 0xcL) != 0) {
                // Only evaluated when the active flag changed or on the first pass; otherwise both
                // colors stay 0 and are not applied, because the apply step below uses the same
                // 0xc test.
                activeAndroidViewDataBindingSafeUnboxActive = ViewDataBinding.safeUnbox(active);
            if((dirtyFlags & 0xcL) != 0) {
                if(activeAndroidViewDataBindingSafeUnboxActive) {
                        dirtyFlags |= 0x20L;
                    // Example: active TRUE picks hrvWhite text on an hrvPrimaryLight background,
                    // while FALSE or null picks hrvPrimaryDark text on an hrvLightGray background.
                    activeAndroidViewDataBindingSafeUnboxTvExerciseAndroidColorHrvWhiteAndroidColorHrvPrimaryDark = getColorFromResource(tvExercise, ViewDataBinding.safeUnbox(active) ? R.color.hrvWhite : R.color.hrvPrimaryDark);
                        dirtyFlags |= 0x80L;
                    activeAndroidViewDataBindingSafeUnboxMboundView0AndroidColorHrvPrimaryLightAndroidColorHrvLightGray = getColorFromResource(mboundView0, ViewDataBinding.safeUnbox(active) ? R.color.hrvPrimaryLight : R.color.hrvLightGray);
                } else {
                        dirtyFlags |= 0x10L;
                    activeAndroidViewDataBindingSafeUnboxTvExerciseAndroidColorHrvWhiteAndroidColorHrvPrimaryDark = getColorFromResource(tvExercise, ViewDataBinding.safeUnbox(active) ? R.color.hrvWhite : R.color.hrvPrimaryDark);
                        dirtyFlags |= 0x40L;
                    activeAndroidViewDataBindingSafeUnboxMboundView0AndroidColorHrvPrimaryLightAndroidColorHrvLightGray = getColorFromResource(mboundView0, ViewDataBinding.safeUnbox(active) ? R.color.hrvPrimaryLight : R.color.hrvLightGray);
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The row color is turned into a drawable for the background, while the label color
            // int is set directly as the text color.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(activeAndroidViewDataBindingSafeUnboxMboundView0AndroidColorHrvPrimaryLightAndroidColorHrvLightGray));
            this.tvExercise.setTextColor(activeAndroidViewDataBindingSafeUnboxTvExerciseAndroidColorHrvWhiteAndroidColorHrvPrimaryDark);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Runs when the entity changed or on the first pass; the title id string from the
            // entity is shown as the label text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExercise, entityTitleId);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Installed once on the first pass, because mCallback4 never changes after the
            // constructor.
            this.tvExercise.setOnClickListener(mCallback4);
        }
    }
}
