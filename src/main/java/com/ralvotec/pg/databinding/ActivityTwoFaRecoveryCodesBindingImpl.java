/*
 * Binds the recovery-codes screen, which includes a toolbar layout, to a
 * TwoFactorRecoveryCodesActivity and sends its single button's clicks to onOKClicked. The
 * constructor maps eight view slots, registers the toolbar's binding as a contained binding,
 * creates one click callback and invalidates everything. Invalidation, pending-state checks,
 * lifecycle owner and execution are all passed on to the toolbar binding, so both are kept in
 * step. The dirty bits are 0x1 for toolbar changes, 0x2 for the activity and 0x4 for a full
 * rebind; only 0x4 makes executeBindings attach the listener.
 */
package com.ralvotec.pg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ralvotec.pg.R;
import com.ralvotec.pg.generated.callback.OnClickListener;

public class ActivityTwoFaRecoveryCodesBindingImpl extends ActivityTwoFaRecoveryCodesBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 8 binding slots. The entry for slot 0 says the root contains an include
        // tagged "toolbar", whose binding goes into slot 2 using R.layout.toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // Slot 1, the button, is absent because it is located by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selected_vault_name, 3);
        sViewsWithIds.put(R.id.recovery_code1, 4);
        sViewsWithIds.put(R.id.recovery_code2, 5);
        sViewsWithIds.put(R.id.recovery_code3, 6);
        sViewsWithIds.put(R.id.buttons_wrapper, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ActivityTwoFaRecoveryCodesBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityTwoFaRecoveryCodesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the included toolbar binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[7]
            , (com.ralvotec.pg.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Registers the toolbar binding so that changes to it reach onFieldChange with
        // localFieldId 0.
        setContainedBinding(this.includedToolbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.button.MaterialButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit replaces any pending bits because a full pass covers them.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated as well, so it rebinds in the same pass through
        // executeBindingsOn.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while either this binding or the toolbar has unflushed
        // changes.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 marks the activity as changed, but executeBindings does not read it, because
            // clicks fetch mActivity when they happen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Also passes the owner to the toolbar so that its lifecycle-aware bindings follow the
        // same lifecycle.
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((com.ralvotec.pg.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedToolbar(com.ralvotec.pg.databinding.ToolbarBinding IncludedToolbar, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets the toolbar bit and reports the change as handled; other ids are
            // ignored and return false.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity activity = mActivity;
        // The listener is attached only on a full rebind, which the constructor's invalidateAll
        // guarantees happens once.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback5);
        }
        // The toolbar's pending bindings run after this binding's, within the same pass.
        executeBindingsOn(includedToolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // With no activity set, the click has no effect.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onOKClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedToolbar
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
