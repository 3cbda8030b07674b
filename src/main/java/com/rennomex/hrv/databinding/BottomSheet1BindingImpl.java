/*
 * Binds a bottom sheet layout to nullable Boolean flags and three button click listeners. Each of
 * seven toggle buttons gets an underlined or plain background, a matching indicator image is shown
 * or hidden, and a note text is shown or hidden. Every setter except setVm stores its value, sets
 * a bit in mDirtyFlags under the object lock and requests a rebind. executeBindings later takes
 * and clears those bits and writes only to the views whose bits are set. Seven numbered click
 * callbacks send every button press through _internalCallbackOnClick to one of the three
 * listeners, which is read at click time. An included progress-bar layout is held as a child
 * binding, and this binding forwards its invalidation, pending state, lifecycle owner and
 * execution to it.
 */
package com.rennomex.hrv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennomex.hrv.generated.callback.OnClickListener;

/**
 * Implements the callback Listener so that the OnClickListener instances created in the
 * constructor call back into _internalCallbackOnClick with their numeric id.
 */
public class BottomSheet1BindingImpl extends BottomSheet1Binding implements com.rennomex.hrv.generated.callback.OnClickListener.Listener {

    /**
     * Describes the includes for a bindings array of 29 slots. The view in slot 1 hosts
     * layout_button_progress_bar, and that layout's binding object is placed in slot 17.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1,
            new String[] {"layout_button_progress_bar"},
            new int[] {17},
            new int[] {com.rennomex.hrv.R.layout.layout_button_progress_bar});
        // Maps view ids that carry no binding expressions to slots 18 to 28 so that mapBindings
        // can store them for the base-class fields. Views with bound attributes, in slots 0 to 16,
        // are located through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rennomex.hrv.R.id.sheetContent, 18);
        sViewsWithIds.put(com.rennomex.hrv.R.id.exercise_peek_view, 19);
        sViewsWithIds.put(com.rennomex.hrv.R.id.button_stop_exercise, 20);
        sViewsWithIds.put(com.rennomex.hrv.R.id.titleExercise, 21);
        sViewsWithIds.put(com.rennomex.hrv.R.id.elapsedTime, 22);
        sViewsWithIds.put(com.rennomex.hrv.R.id.measurementDurationHolder, 23);
        sViewsWithIds.put(com.rennomex.hrv.R.id.measurementDuration, 24);
        sViewsWithIds.put(com.rennomex.hrv.R.id.layoutMenu, 25);
        sViewsWithIds.put(com.rennomex.hrv.R.id.menu, 26);
        sViewsWithIds.put(com.rennomex.hrv.R.id.menuThin, 27);
        sViewsWithIds.put(com.rennomex.hrv.R.id.timeStart, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Indicator images in slots 2 to 8, each shown or hidden by one Boolean: 2 job, 3 private, 4
     * good, 5 bad, 6 partner, 7 alone, 8 group.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    // listeners
    private final View.OnClickListener mCallback11;
    /**
     * Click listeners keyed by callback id: mCallback5 through mCallback11 carry ids 1 through 7
     * in the same order, so mCallback5 is 1 and mCallback11 is 7.
     */
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;

    /**
     * Inflation entry point. mapBindings walks the view tree under root and fills a 29-element
     * array using sIncludes and sViewsWithIds, then passes the array to the private constructor.
     */
    public BottomSheet1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its declared view type for the base constructor. The 1 passed first is
     * the number of locally observed fields; here that is only the included binding, which
     * onFieldChange receives as local field id 0.
     */
    private BottomSheet1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[14]
            , (com.rennomex.hrv.databinding.LayoutButtonProgressBarBinding) bindings[17]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[21]
            );
        // Clears the binding tags that mapBindings used to find these views, since they are no
        // longer needed once the references are held in fields.
        this.btnAlone.setTag(null);
        this.btnBad.setTag(null);
        this.btnGood.setTag(null);
        this.btnGroup.setTag(null);
        this.btnJob.setTag(null);
        this.btnPrivate.setTag(null);
        this.btnWithPartner.setTag(null);
        // Marks the included progress-bar binding as contained by this one, so that its rebind
        // requests are routed through this binding.
        setContainedBinding(this.buttonCancelExercise);
        this.buttonFrame.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.textNote.setTag(null);
        // Tags the root with this binding so the binding can be retrieved from the view later.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 7);
        // Each id passed here is the sourceId that _internalCallbackOnClick switches on; changing
        // an id here without changing the matching case reroutes that button.
        mCallback6 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 5);
        mCallback5 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 4);
        mCallback10 = new OnClickListener(this, 6);
        mCallback7 = new OnClickListener(this, 3);
        // Schedules the first full bind. Until it runs, the views keep the values from the layout
        // file.
        invalidateAll();
    }

    /**
     * Assigning 0x2000 instead of OR-ing is enough because every block in executeBindings tests a
     * mask that contains 0x2000, so this one bit rebinds every view. That includes the click
     * listeners, which are bound only on this bit. The included binding is invalidated too, so it
     * rebinds in the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        buttonCancelExercise.invalidateAll();
        requestRebind();
    }

    /**
     * Work counts as pending if this binding has any dirty bit or the included binding has pending
     * bindings of its own. The lock is released before the child is asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonCancelExercise.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id to the typed setter. The cast throws ClassCastException if the
     * object has the wrong type. An unknown id returns false, which tells the caller the variable
     * does not belong to this layout. For example, id 13 with Boolean.TRUE calls setGoodActive,
     * and id 99 returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setVm((com.rennomex.hrv.ui.home.HomeViewModel) variable);
        }
        else if (23 == variableId) {
            setPartnerActive((java.lang.Boolean) variable);
        }
        else if (14 == variableId) {
            setGroupActive((java.lang.Boolean) variable);
        }
        else if (24 == variableId) {
            setPrivateActive((java.lang.Boolean) variable);
        }
        else if (15 == variableId) {
            setHasNote((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setBtnClickListener1((com.rennomex.hrv.ui.home.OnButtonClickListener) variable);
        }
        else if (18 == variableId) {
            setJobActive((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setBtnClickListener2((com.rennomex.hrv.ui.home.OnButtonClickListener) variable);
        }
        else if (2 == variableId) {
            setAloneActive((java.lang.Boolean) variable);
        }
        else if (6 == variableId) {
            setBtnClickListener3((com.rennomex.hrv.ui.home.OnButtonClickListener) variable);
        }
        else if (3 == variableId) {
            setBadActive((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setGoodActive((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the view model: it sets no dirty bit and requests no rebind, and executeBindings
     * does not read mVm.
     */
    @Override
    public void setVm(@Nullable com.rennomex.hrv.ui.home.HomeViewModel Vm) {
        this.mVm = Vm;
    }

    /**
     * The setters use these mDirtyFlags bits: 0x4 partner, 0x8 group, 0x10 private, 0x20 hasNote,
     * 0x40 listener1, 0x80 job, 0x100 listener2, 0x200 alone, 0x400 listener3, 0x800 bad and
     * 0x1000 good. Bit 0x1 is the included binding and 0x2000 means everything. Each setter stores
     * the value first, then sets its bit under the lock, notifies observers with its variable id
     * and requests a rebind. Several calls in one frame therefore end in a single executeBindings
     * pass.
     */
    @Override
    public void setPartnerActive(@Nullable Boolean PartnerActive) {
        this.mPartnerActive = PartnerActive;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setGroupActive(@Nullable Boolean GroupActive) {
        this.mGroupActive = GroupActive;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setPrivateActive(@Nullable Boolean PrivateActive) {
        this.mPrivateActive = PrivateActive;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setHasNote(@Nullable Boolean HasNote) {
        this.mHasNote = HasNote;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * No block in executeBindings tests the listener bits 0x40, 0x100 or 0x400. A new listener
     * takes effect because _internalCallbackOnClick reads the field at click time, so the rebind
     * this triggers changes no view of this layout.
     */
    @Override
    public void setBtnClickListener1(@Nullable com.rennomex.hrv.ui.home.OnButtonClickListener BtnClickListener1) {
        this.mBtnClickListener1 = BtnClickListener1;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setJobActive(@Nullable Boolean JobActive) {
        this.mJobActive = JobActive;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setBtnClickListener2(@Nullable com.rennomex.hrv.ui.home.OnButtonClickListener BtnClickListener2) {
        this.mBtnClickListener2 = BtnClickListener2;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setAloneActive(@Nullable Boolean AloneActive) {
        this.mAloneActive = AloneActive;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setBtnClickListener3(@Nullable com.rennomex.hrv.ui.home.OnButtonClickListener BtnClickListener3) {
        this.mBtnClickListener3 = BtnClickListener3;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setBadActive(@Nullable Boolean BadActive) {
        this.mBadActive = BadActive;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setGoodActive(@Nullable Boolean GoodActive) {
        this.mGoodActive = GoodActive;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on so that the included binding observes the same lifecycle as
     * this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        buttonCancelExercise.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the included progress-bar binding. Any other id is not observed here and
     * returns false, meaning no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeButtonCancelExercise((com.rennomex.hrv.databinding.LayoutButtonProgressBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means every property of the child changed; the method then sets bit 0x1 and
     * returns true to request a rebind. Other field ids return false and leave the flags alone.
     */
    private boolean onChangeButtonCancelExercise(com.rennomex.hrv.databinding.LayoutButtonProgressBarBinding ButtonCancelExercise, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing mDirtyFlags under the lock means a setter that runs during binding
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every block uses one consistent value even if a
        // setter changes the field on another thread during the pass.
        java.lang.Boolean partnerActive = mPartnerActive;
        java.lang.Boolean groupActive = mGroupActive;
        java.lang.Boolean privateActive = mPrivateActive;
        java.lang.Boolean hasNote = mHasNote;
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener1 = mBtnClickListener1;
        java.lang.Boolean jobActive = mJobActive;
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener2 = mBtnClickListener2;
        java.lang.Boolean aloneActive = mAloneActive;
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener3 = mBtnClickListener3;
        java.lang.Boolean badActive = mBadActive;
        java.lang.Boolean goodActive = mGoodActive;
        // The primitives start at false, and safeUnbox runs only for non-null values. A null
        // Boolean therefore behaves like false: plain background and GONE.
        boolean booleanpartnerActive = false;
        android.graphics.drawable.Drawable btnWithPartnerbgSeekerDrawable = null;
        int mboundView6Androidvisibilitygone = 0;
        boolean booleangroupActive = false;
        android.graphics.drawable.Drawable btnGroupbgSeekerDrawable = null;
        int mboundView8Androidvisibilitygone = 0;
        boolean booleanprivateActive = false;
        android.graphics.drawable.Drawable btnPrivatebgSeekerDrawable = null;
        int mboundView3Androidvisibilitygone = 0;
        boolean booleanhasNote = false;
        int textNotevisibilityHasNoteAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        boolean booleanjobActive = false;
        android.graphics.drawable.Drawable btnJobbgSeekerDrawable = null;
        int mboundView2Androidvisibilitygone = 0;
        boolean booleanaloneActive = false;
        android.graphics.drawable.Drawable btnAlonebgSeekerDrawable = null;
        int mboundView7Androidvisibilitygone = 0;
        boolean booleanbadActive = false;
        android.graphics.drawable.Drawable btnBadbgSeekerDrawable = null;
        int mboundView5Androidvisibilitygone = 0;
        boolean booleangoodActive = false;
        android.graphics.drawable.Drawable btnGoodbgSeekerDrawable = null;
        int mboundView4Androidvisibilitygone = 0;

        // Each flag block runs when its own bit or the full-rebind bit 0x2000 is set. Example:
        // after only setGoodActive(true), dirtyFlags is 0x1000. Here 0x2004 & 0x1000 is 0, so this
        // block is skipped, while the good block's mask 0x3000 matches. Partner drives
        // btnWithPartner and mboundView6.
        if ((dirtyFlags & 0x2004L) != 0) {

                if (partnerActive != null) {
                    // read partnerActive
                    booleanpartnerActive = safeUnbox(partnerActive);
                }
            // The extra bits OR-ed here go only into the local copy and record which branch was
            // chosen; they are never written back to mDirtyFlags.
            if((dirtyFlags & 0x2004L) != 0) {
                if(booleanpartnerActive) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x100000000L;
                }
            }

                // read booleanpartnerActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnWithPartnerbgSeekerDrawable = ((booleanpartnerActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnWithPartner.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnWithPartner.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
                // read booleanpartnerActive ? View.VISIBLE : View.GONE
                mboundView6Androidvisibilitygone = ((booleanpartnerActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Group drives btnGroup and mboundView8. True gives the underline drawable and VISIBLE;
        // false or null gives the no-underline drawable and GONE.
        if ((dirtyFlags & 0x2008L) != 0) {

                if (groupActive != null) {
                    // read groupActive
                    booleangroupActive = safeUnbox(groupActive);
                }
            if((dirtyFlags & 0x2008L) != 0) {
                if(booleangroupActive) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x40000000L;
                }
            }

                // read booleangroupActive ? View.VISIBLE : View.GONE
                mboundView8Androidvisibilitygone = ((booleangroupActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read booleangroupActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnGroupbgSeekerDrawable = ((booleangroupActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnGroup.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnGroup.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
        }
        // Private drives btnPrivate and mboundView3, with the same true and false mapping as the
        // other toggles.
        if ((dirtyFlags & 0x2010L) != 0) {

                if (privateActive != null) {
                    // read privateActive
                    booleanprivateActive = safeUnbox(privateActive);
                }
            if((dirtyFlags & 0x2010L) != 0) {
                if(booleanprivateActive) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000000L;
                }
            }

                // read booleanprivateActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnPrivatebgSeekerDrawable = ((booleanprivateActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPrivate.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPrivate.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
                // read booleanprivateActive ? View.VISIBLE : View.GONE
                mboundView3Androidvisibilitygone = ((booleanprivateActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // hasNote controls only the visibility of textNote. No drawable is involved, so each
        // branch records a single local bit.
        if ((dirtyFlags & 0x2020L) != 0) {

                if (hasNote != null) {
                    // read hasNote
                    booleanhasNote = safeUnbox(hasNote);
                }
            if((dirtyFlags & 0x2020L) != 0) {
                if(booleanhasNote) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // read booleanhasNote ? View.VISIBLE : View.GONE
                textNotevisibilityHasNoteAndroidViewViewVISIBLEAndroidViewViewGONE = ((booleanhasNote) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Job drives btnJob and mboundView2.
        if ((dirtyFlags & 0x2080L) != 0) {

                if (jobActive != null) {
                    // read jobActive
                    booleanjobActive = safeUnbox(jobActive);
                }
            if((dirtyFlags & 0x2080L) != 0) {
                if(booleanjobActive) {
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                }
            }

                // read booleanjobActive ? View.VISIBLE : View.GONE
                mboundView2Androidvisibilitygone = ((booleanjobActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read booleanjobActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnJobbgSeekerDrawable = ((booleanjobActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnJob.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnJob.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
        }
        // Alone drives btnAlone and mboundView7.
        if ((dirtyFlags & 0x2200L) != 0) {

                if (aloneActive != null) {
                    // read aloneActive
                    booleanaloneActive = safeUnbox(aloneActive);
                }
            if((dirtyFlags & 0x2200L) != 0) {
                if(booleanaloneActive) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000000L;
                }
            }

                // read booleanaloneActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnAlonebgSeekerDrawable = ((booleanaloneActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnAlone.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnAlone.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
                // read booleanaloneActive ? View.VISIBLE : View.GONE
                mboundView7Androidvisibilitygone = ((booleanaloneActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Bad drives btnBad and mboundView5.
        if ((dirtyFlags & 0x2800L) != 0) {

                if (badActive != null) {
                    // read badActive
                    booleanbadActive = safeUnbox(badActive);
                }
            if((dirtyFlags & 0x2800L) != 0) {
                if(booleanbadActive) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x10000000000L;
                }
            }

                // read booleanbadActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnBadbgSeekerDrawable = ((booleanbadActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBad.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBad.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
                // read booleanbadActive ? View.VISIBLE : View.GONE
                mboundView5Androidvisibilitygone = ((booleanbadActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Good uses mask 0x3000, which is its own bit 0x1000 plus the full-rebind bit 0x2000, and
        // drives btnGood and mboundView4.
        if ((dirtyFlags & 0x3000L) != 0) {

                if (goodActive != null) {
                    // read goodActive
                    booleangoodActive = safeUnbox(goodActive);
                }
            if((dirtyFlags & 0x3000L) != 0) {
                if(booleangoodActive) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x4000000000L;
                }
            }

                // read booleangoodActive ? @drawable/bg_button_underline : @drawable/bg_button_no_underline
                btnGoodbgSeekerDrawable = ((booleangoodActive) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnGood.getContext(), com.rennomex.hrv.R.drawable.bg_button_underline)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnGood.getContext(), com.rennomex.hrv.R.drawable.bg_button_no_underline)));
                // read booleangoodActive ? View.VISIBLE : View.GONE
                mboundView4Androidvisibilitygone = ((booleangoodActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Apply phase: each view is written only under the same mask used to compute its values. A
        // value that stayed at its default because its block was skipped is therefore never
        // applied to a view.
        if ((dirtyFlags & 0x2200L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnAlone, btnAlonebgSeekerDrawable);
            this.mboundView7.setVisibility(mboundView7Androidvisibilitygone);
        }
        // Click listeners are attached only on a full rebind, and the constructor's invalidateAll
        // makes sure that happens at least once. Job and private go to listener1; good and bad go
        // to listener2; alone, partner and group go to listener3.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.btnAlone.setOnClickListener(mCallback9);
            this.btnBad.setOnClickListener(mCallback8);
            this.btnGood.setOnClickListener(mCallback7);
            this.btnGroup.setOnClickListener(mCallback11);
            this.btnJob.setOnClickListener(mCallback5);
            this.btnPrivate.setOnClickListener(mCallback6);
            this.btnWithPartner.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x2800L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnBad, btnBadbgSeekerDrawable);
            this.mboundView5.setVisibility(mboundView5Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x3000L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnGood, btnGoodbgSeekerDrawable);
            this.mboundView4.setVisibility(mboundView4Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x2008L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnGroup, btnGroupbgSeekerDrawable);
            this.mboundView8.setVisibility(mboundView8Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x2080L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnJob, btnJobbgSeekerDrawable);
            this.mboundView2.setVisibility(mboundView2Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x2010L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnPrivate, btnPrivatebgSeekerDrawable);
            this.mboundView3.setVisibility(mboundView3Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x2004L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnWithPartner, btnWithPartnerbgSeekerDrawable);
            this.mboundView6.setVisibility(mboundView6Androidvisibilitygone);
        }
        if ((dirtyFlags & 0x2020L) != 0) {

            this.textNote.setVisibility(textNotevisibilityHasNoteAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        // Runs any pending bindings of the included progress-bar layout after this layout's own
        // views have been updated.
        executeBindingsOn(buttonCancelExercise);
    }
    /**
     * Receives clicks from the seven callbacks. A null listener makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // btnClickListener2
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener2 = mBtnClickListener2;
        // btnClickListener1 != null
        boolean btnClickListener1JavaLangObjectNull = false;
        // btnClickListener3
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener3 = mBtnClickListener3;
        // btnClickListener2 != null
        boolean btnClickListener2JavaLangObjectNull = false;
        // btnClickListener3 != null
        boolean btnClickListener3JavaLangObjectNull = false;
        // btnClickListener1
        com.rennomex.hrv.ui.home.OnButtonClickListener btnClickListener1 = mBtnClickListener1;

        // Ids 1 and 2 (btnJob, btnPrivate) go to listener1; 3 and 4 (btnGood, btnBad) go to
        // listener2; 5, 6 and 7 (btnAlone, btnWithPartner, btnGroup) go to listener3. Any other id
        // matches no case and does nothing.
        switch(sourceId) {
            // Group button. The field is read again and copied to a local before the null check,
            // so a concurrent setter cannot null it between the check and the call.
            case 7: {
                // localize variables for thread safety
                // btnClickListener3
                btnClickListener3 = mBtnClickListener3;
                // btnClickListener3 != null
                btnClickListener3JavaLangObjectNull = (btnClickListener3) != (null);
                if (btnClickListener3JavaLangObjectNull) {

                    btnClickListener3.onClick(callbackArg_0);
                }
                break;
            }
            // Private button, handled by listener1.
            case 2: {
                // localize variables for thread safety
                // btnClickListener1
                btnClickListener1 = mBtnClickListener1;
                // btnClickListener1 != null
                btnClickListener1JavaLangObjectNull = (btnClickListener1) != (null);
                if (btnClickListener1JavaLangObjectNull) {

                    btnClickListener1.onClick(callbackArg_0);
                }
                break;
            }
            // Alone button, handled by listener3.
            case 5: {
                // localize variables for thread safety
                // btnClickListener3
                btnClickListener3 = mBtnClickListener3;
                // btnClickListener3 != null
                btnClickListener3JavaLangObjectNull = (btnClickListener3) != (null);
                if (btnClickListener3JavaLangObjectNull) {

                    btnClickListener3.onClick(callbackArg_0);
                }
                break;
            }
            // Job button, handled by listener1.
            case 1: {
                // localize variables for thread safety
                // btnClickListener1
                btnClickListener1 = mBtnClickListener1;
                // btnClickListener1 != null
                btnClickListener1JavaLangObjectNull = (btnClickListener1) != (null);
                if (btnClickListener1JavaLangObjectNull) {

                    btnClickListener1.onClick(callbackArg_0);
                }
                break;
            }
            // Bad button, handled by listener2.
            case 4: {
                // localize variables for thread safety
                // btnClickListener2
                btnClickListener2 = mBtnClickListener2;
                // btnClickListener2 != null
                btnClickListener2JavaLangObjectNull = (btnClickListener2) != (null);
                if (btnClickListener2JavaLangObjectNull) {

                    btnClickListener2.onClick(callbackArg_0);
                }
                break;
            }
            // Partner button, handled by listener3.
            case 6: {
                // localize variables for thread safety
                // btnClickListener3
                btnClickListener3 = mBtnClickListener3;
                // btnClickListener3 != null
                btnClickListener3JavaLangObjectNull = (btnClickListener3) != (null);
                if (btnClickListener3JavaLangObjectNull) {

                    btnClickListener3.onClick(callbackArg_0);
                }
                break;
            }
            // Good button, handled by listener2.
            case 3: {
                // localize variables for thread safety
                // btnClickListener2
                btnClickListener2 = mBtnClickListener2;
                // btnClickListener2 != null
                btnClickListener2JavaLangObjectNull = (btnClickListener2) != (null);
                if (btnClickListener2JavaLangObjectNull) {

                    btnClickListener2.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
