/*
 * Connects the subscription-expired layout to a WizardSubscriptionExpiredActivity. The constructor
 * collects the layout's views into a seven-slot array, passes six of them to the superclass,
 * creates two click listeners and schedules a first binding. executeBindings attaches those
 * listeners to the purchase and restore buttons. Each click comes back through
 * _internalCallbackOnClick, which calls whatever activity mActivity holds at that moment. The
 * mDirtyFlags field is guarded by synchronized(this) and records what has changed between
 * setActivity or invalidateAll and the next executeBindings pass.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;

public class ActivitySubscriptionExpiredBindingImpl extends ActivitySubscriptionExpiredBinding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id go to array slots 3 to 6. Slots 0 to 2 hold the root and the two
        // buttons, which the constructor below reads by position.
        sViewsWithIds.put(R.id.imgv_sit_icon, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_message, 5);
        sViewsWithIds.put(R.id.progress_bar_wrapper, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public ActivitySubscriptionExpiredBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the slot count, covering indices 0 to 6 as read by the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionExpiredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.purchaseButton.setTag(null);
        this.restoreSubButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with exactly 0x2, so the first
        // executeBindings sets the button listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so a pending 0x1 is dropped;
                // executeBindings only tests 0x2.
                mDirtyFlags = 0x2L;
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
        // Only variable id 1 is accepted, and it is stored as the activity. Any other id changes
        // nothing and returns false, so the caller can tell it was not handled.
        if (1 == variableId) {
            setActivity((com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity Activity) {
        // This sets only flag 0x1, and executeBindings reacts to 0x2 alone, so a new activity does
        // not reattach the listeners; they read mActivity when clicked.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change notification is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a flag raised while bindings run
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity activity = mActivity;
        // Only invalidateAll sets 0x2. For example, after setActivity alone dirtyFlags is 0x1 and
        // nothing here runs.
        if ((dirtyFlags & 0x2L) != 0) {

            this.purchaseButton.setOnClickListener(mCallback15);
            this.restoreSubButton.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // mActivity is read once into a local, so the check and the call use the same
                // reference. A purchase click before setActivity, or after setActivity(null), does
                // nothing.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onPurchaseClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // This follows the same pattern as case 1, for the restore button.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onRestoreClicked();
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
