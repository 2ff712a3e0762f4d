/*
 * Connects the two buttons on the no-internet wizard screen to a
 * WizardNoInternetConnectionActivity held in mActivity. The constructor maps the inflated views
 * into fields, creates one click listener per button and calls invalidateAll. invalidateAll sets
 * flag 0x2 and requests a rebind, and executeBindings then attaches both listeners. A click
 * reaches _internalCallbackOnClick with that listener's id, and the call is forwarded to whatever
 * activity is set at that moment. Because of this, setActivity only records the activity and needs
 * no listener reattachment. mDirtyFlags is shared state, and the code reads and writes it only
 * under the object's lock.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity;

public class ActivityWizardNoInternetConnectionBindingImpl extends ActivityWizardNoInternetConnectionBinding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Slots 0 to 2 are not listed here;
        // they are reached through the layout's binding tags, which the constructor clears
        // afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgv_sit_icon, 3);
        sViewsWithIds.put(R.id.layout_for_text, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_message, 6);
    }
    /**
     * Root layout from slot 0. Its only use here is to have its tag cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Source id 1 goes to offlineModeButton; mCallback11, with source id 2, goes to
     * tryAgainButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    /**
     * 7 is the size of the bindings array: the root at slot 0, the two buttons at 1 and 2, and the
     * four mapped views at 3 to 6.
     */
    public ActivityWizardNoInternetConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWizardNoInternetConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offlineModeButton.setTag(null);
        this.tryAgainButton.setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // The second argument is the sourceId that _internalCallbackOnClick switches on: 1 for
        // offline mode, 2 for try again.
        mCallback10 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 1);
        mCallback11 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Overwrites every bit, including the all-ones initial value, with 0x2 alone. This is the only
     * flag that makes executeBindings attach the listeners. Clearing 0x1 loses nothing, because
     * executeBindings never reads it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings has cleared every flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the activity variable, and the cast throws for any other type. Any other id changes
     * nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((WizardNoInternetConnectionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * clicks read mActivity directly, so a new activity takes effect on the next tap even though
     * flag 0x1 triggers no work in executeBindings.
     */
    @Override
    public void setActivity(@Nullable WizardNoInternetConnectionActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so no field change marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that flags set during this pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity activity = mActivity;
        // A pass triggered only by setActivity (flags 0x1) attaches nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.offlineModeButton.setOnClickListener(mCallback10);
            this.tryAgainButton.setOnClickListener(mCallback11);
        }
    }

    /**
     * Example: tapping tryAgainButton fires the listener built with id 2, so case 2 calls
     * onTryAgainButtonPressed on the current activity. If no activity is set the tap is ignored,
     * and an id other than 1 or 2 also does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity activity = mActivity;
        boolean activityJavaLangObjectNull = false;

        switch(sourceId) {
            case 1: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.onLocalVaultButtonPressed();
                }
                break;
            }
            case 2: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.onTryAgainButtonPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
