/*
 * Connects the fifth vault-creation step layout to a CreateVaultViewModel. It keeps the root
 * layout, a switch and two buttons. On the first binding pass it attaches one checked-change
 * listener and two click listeners, and it forwards their events to the view model. Each listener
 * object calls back into this class with a source id: 1 for the switch, 2 and 3 for the buttons.
 * The callbacks read mViewModel when the event fires, so the view model can be set or replaced
 * after the listeners are attached. A bit mask guarded by synchronized(this) records pending work:
 * 0x2 means attach listeners, 0x1 means the view model changed.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.ralvotec.pg.R;

/**
 * Implements both callback listener interfaces, so this one instance receives the events from all
 * three listener objects created in the constructor.
 */
public class FragmentCreateVaultStep5BindingImpl extends FragmentCreateVaultStep5Binding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener, com.ralvotec.pg.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the ids of the layout wrappers at slots 4 to 7 of the bindings array; slots 0 to 3
        // hold the four views kept in the fields below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_wrapper, 4);
        sViewsWithIds.put(R.id.email_layout, 5);
        sViewsWithIds.put(R.id.vault_name_layout, 6);
        sViewsWithIds.put(R.id.buttons_wrapper, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.switchmaterial.SwitchMaterial mboundView1;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView2;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView3;
    /**
     * Each listener is created once in the constructor and never replaced. The number in a field
     * name is not its source id: mCallback14 carries 3, mCallback12 carries 1 and mCallback13
     * carries 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    // State
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCreateVaultStep5BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 sizes the array that mapBindings fills, one slot for each view index from 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCreateVaultStep5BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, and hands the four wrapper views from slots 7, 5, 4
        // and 6 to the base class fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that was used to find this view while mapping, so the tag doesn't stay on
        // the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.button.MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view, so the library can find the binding from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback14 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 3);
        mCallback12 = new com.ralvotec.pg.generated.callback.OnCheckedChangeListener(this, 1);
        mCallback13 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 2);
        // Must run after the listener fields are set, because the rebind it schedules attaches
        // those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value instead of ORing it, so afterwards the mask is exactly 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id for viewModel, the same id used in notifyPropertyChanged(4). Any
        // other id leaves the binding unchanged and returns false.
        if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings reads no value from the view model, so this bit alone changes no
            // view; the next event simply uses the new mViewModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so no change
        // is ever reported as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the mask under the same lock the setters use, so a bit set during the
        // pass below is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel viewModel = mViewModel;
        // Example: after construction the mask is 0x2, so 0x2 & 0x2 is non-zero, the listeners are
        // attached and the mask becomes 0. A later setViewModel leaves 0x1, and 0x1 & 0x2 is 0, so
        // the listeners are not attached again.
        if ((dirtyFlags & 0x2L) != 0) {
            // With a null inverse listener, only mCallback12 is installed as the switch's
            // checked-change listener.
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, mCallback12, (InverseBindingListener) null);
            this.mboundView2.setOnClickListener(mCallback13);
            this.mboundView3.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 3 is the listener on mboundView3 and 2 is the one on mboundView2; any other id
        // does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click that arrives before a view model is set is ignored.
                if (viewModelJavaLangObjectNull) {

                    viewModel.onFinishClicked(((android.content.Context) getRoot().getContext()));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onCancelClicked(((android.content.Context) getRoot().getContext()));
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because only one checked-change listener exists. The event is
        // dropped when the view model is null or no button is passed.
        if (viewModelJavaLangObjectNull && callbackArg_0 != null) {

            // Forwards the new checked state together with whether the switch was pressed at the
            // moment of the change.
            viewModel.onTwoFactorEnabled(callbackArg_1, callbackArg_0.isPressed());
        }
    }
}
