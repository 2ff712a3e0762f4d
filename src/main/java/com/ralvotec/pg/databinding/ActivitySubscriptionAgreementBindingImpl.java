/*
 * Connects the subscription agreement screen's accept and close buttons to the hosting activity
 * through two click callbacks. The constructor maps the layout into six view slots, passes five of
 * them to the base class in its parameter order, creates callbacks with source IDs 1 and 2, and
 * marks the listener bit dirty. setActivity stores the activity, flags it and asks for a rebind.
 * executeBindings later drains the flags under the object's lock and attaches the callbacks when
 * the listener bit is set. Clicks are routed by source ID and read the activity at click time, so
 * a click does nothing while the activity is null.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;
import com.ralvotec.pg.generated.callback.OnClickListener;

public class ActivitySubscriptionAgreementBindingImpl extends ActivitySubscriptionAgreementBinding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 hold the plain views. Slot 0 is the root, and slots 1 and 2 are the accept
        // and close buttons.
        sViewsWithIds.put(R.id.imgv_sit_icon, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.progress_bar_wrapper, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback21;

    public ActivitySubscriptionAgreementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionAgreementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order: slot 5 is the
        // progress wrapper and slot 4 the message.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.acceptButton.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the all-ones initial value, leaving only the listener bit 0x4.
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
        boolean variableSet = true;
        // Variable id 1 is the activity and id 4 the view model; any other id returns false.
        if (1 == variableId) {
            setActivity((com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.wizard.installation.WizardSubscriptionAgreementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 has no view work in executeBindings; it only makes hasPendingBindings report
            // true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.wizard.installation.WizardSubscriptionAgreementViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity activity = mActivity;

        // After construction the flags are 0x4. A setActivity before the first pass makes them
        // 0x5; the copy sees 0x4 and attaches both listeners. A later setActivity alone leaves
        // 0x1, so the listeners are not set again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.acceptButton.setOnClickListener(mCallback20);
            this.closeButton.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The activity is read on each click, so replacing it through setActivity takes effect
        // without reattaching the listeners.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onCloseClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // activity
                com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onAcceptClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
