/*
 * Concrete binding for the download-update wizard screen. The constructor maps the inflated layout
 * into a seven-slot array, passes the views to the parent class and creates two click callbacks,
 * then invalidateAll schedules the first binding pass. executeBindings attaches those callbacks to
 * the download and offline-mode buttons, and a click routes through _internalCallbackOnClick to
 * the activity stored by setActivity. Setters and the binding pass communicate through
 * mDirtyFlags, which is guarded by synchronized(this).
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

/**
 * Implements the generated listener interface so both button callbacks report back here with their
 * numeric source id.
 */
public class ActivityWizardDownloadUpdateBindingImpl extends ActivityWizardDownloadUpdateBinding implements
        com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get slots 3 to 6. As the constructor's casts
        // show, slots 0 to 2 go to the root and the two buttons, which carry bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pg_icon, 3);
        sViewsWithIds.put(R.id.layout_for_text, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_message, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ActivityWizardDownloadUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each index 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWizardDownloadUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views.
        this.downloadButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offlineModeButton.setTag(null);
        // Stores this binding on the root so it can later be retrieved from the view.
        setRootTag(root);
        // listeners
        mCallback7 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full rebind and is the only bit executeBindings tests. Run
                // from the constructor, this also replaces the field's initial all-ones value.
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
        // Variable ids are matched to setters; any other id leaves the binding untouched and
        // returns false.
        if (1 == variableId) {
            setActivity((com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.wizard.installation.WizardDownloadUpdateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Marks the activity as changed. executeBindings does not test 0x1, and the click
            // callbacks read mActivity when they fire, so a new activity takes effect without
            // reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.wizard.installation.WizardDownloadUpdateViewModel ViewModel) {
        // Only stores the value: no dirty bit is set and no rebind is requested, since no view in
        // this layout is bound to the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed up is 0), so this never
        // requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter running during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity activity = mActivity;
        // Listeners are attached only on a full rebind, which after construction happens once
        // unless invalidateAll is called again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.downloadButton.setOnClickListener(mCallback7);
            this.offlineModeButton.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity activity = mActivity;



        // mActivity is read at click time. When it is null the click does nothing, and a sourceId
        // other than 1 or 2 is ignored.
        switch(sourceId) {
            case 2: {
                // activity.onDownloadButtonPressed()
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.onDownloadButtonPressed();
                }
                break;
            }
            case 1: {
                // activity.onLocalVaultButtonPressed()
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.onLocalVaultButtonPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
