/*
 * Binds the restricted-install screen to its view model. The constructor maps the inflated layout
 * into view slots, hands the button, icon and message views to the base class, and creates one
 * click callback. Dirty-flag bits record what must be re-applied: invalidateAll and setViewModel
 * set bits and request a rebind, and executeBindings later drains them under the object's lock.
 * Only the listener bit leads to view work, which attaches the callback to the close button. A
 * click reads whatever view model is current at that moment and calls requestTrial with the root's
 * context.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;
import com.ralvotec.pg.generated.callback.OnClickListener;

public class ActivityRestrictedInstallBindingImpl extends ActivityRestrictedInstallBinding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have IDs but no binding expressions get fixed slots in the mapBindings array:
        // the icon goes to slot 2 and the message to slot 3. Slot 0 is the root and slot 1 the
        // close button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgv_sit_icon, 2);
        sViewsWithIds.put(R.id.tv_message, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback19;

    public ActivityRestrictedInstallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are allocated, one more than the highest index used, which is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityRestrictedInstallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags on the bound views are cleared once the slots have been mapped.
        this.closeButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the all-ones initial value, so after
                // construction only the listener bit 0x2 is pending.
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
        // Variable id 4 is the view model; any other id leaves everything unchanged and returns
        // false.
        if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 has no view work in executeBindings, so a new view model takes effect on the
            // next click without any view changing.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel viewModel = mViewModel;

        // After construction the flags are 0x2, so the first pass attaches the listener. A later
        // setViewModel alone leaves 0x1, which fails this test, so the listener is not set again.
        if ((dirtyFlags & 0x2L) != 0) {

            this.closeButton.setOnClickListener(mCallback19);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel viewModel = mViewModel;



        // A null view model makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.requestTrial(getRoot().getContext());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
