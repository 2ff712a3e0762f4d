/*
 * Connects the trial-expired screen's views to a WizardTrialExpiredActivity variable and sends
 * clicks on its two buttons to that activity. The constructor collects the layout's views into an
 * array and passes them to the superclass. It then creates two click callbacks, with source ids 1
 * and 2, and marks the whole binding dirty. executeBindings runs after requestRebind: it reads and
 * clears the dirty flags under the lock, and attaches the listeners only when the
 * full-invalidation bit is set. A click reaches _internalCallbackOnClick, which reads mActivity at
 * click time, so setActivity can come before or after the listeners are attached.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;
import com.ralvotec.pg.generated.callback.OnClickListener;

public class ActivityTrialExpiredBindingImpl extends ActivityTrialExpiredBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each plain view id to its slot in the bindings array. The root (slot 0) and both
        // buttons (slots 1 and 2) are not listed here; they are found through their binding tags,
        // which the constructor clears afterwards.
        sViewsWithIds.put(R.id.imgv_sit_icon, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_message, 5);
        sViewsWithIds.put(R.id.progress_bar_wrapper, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public ActivityTrialExpiredBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTrialExpiredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange can
        // simply return false.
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
        mCallback8 = new OnClickListener(this, 1);
        // Source id 1 is the purchase button and 2 is the restore button; _internalCallbackOnClick
        // switches on these same numbers.
        mCallback9 = new OnClickListener(this, 2);
        // Sets the full-invalidation bit so the first executeBindings pass attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because bit 0x2 alone forces a full pass that already
                // covers the activity bit 0x1.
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
        // Variable id 1 is the activity. Any other id leaves the binding unchanged and returns
        // false, so the caller can tell the variable was not accepted.
        if (1 == variableId) {
            setActivity((com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 makes a rebind pending, but executeBindings acts only on 0x2. The click
            // handlers read mActivity directly, so a new activity takes effect without rebinding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and schedules another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity activity = mActivity;
        // Listeners are only set on a full invalidation, normally once after construction;
        // setActivity alone does not re-attach them.
        if ((dirtyFlags & 0x2L) != 0) {

            this.purchaseButton.setOnClickListener(mCallback8);
            this.restoreSubButton.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity activity = mActivity;



                // If no activity is set, the click is silently ignored.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.onPurchaseClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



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
