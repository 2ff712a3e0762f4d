/*
 * Implements the activity_delete_vault binding. It links a password field two ways to the view
 * model's password, forwards each text change and a button click to the view model, and drives the
 * included toolbar binding. Setters, observable changes and invalidateAll each set bits in
 * mDirtyFlags under a lock and request a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose bits are set. The constructor runs invalidateAll once so the
 * first pass sets the text and installs the listeners.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityDeleteVaultBindingImpl extends ActivityDeleteVaultBinding implements com.ralvotec.pg.generated.callback.AfterTextChanged.Listener, com.ralvotec.pg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout tree has eight bound slots. Slot 0, the root, contains the toolbar include
        // placed at slot 3, and slots 4 to 7 below are views found by id that the base class
        // exposes.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {3},
            new int[] {com.ralvotec.pg.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvotec.pg.R.id.password_layout, 4);
        sViewsWithIds.put(com.ralvotec.pg.R.id.buttons_wrapper, 5);
        sViewsWithIds.put(com.ralvotec.pg.R.id.cancel_button, 6);
        sViewsWithIds.put(com.ralvotec.pg.R.id.progress_bar_wrapper, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView2;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // viewModel
            com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel viewModel = mViewModel;
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            // Text is dropped when the view model or its password field is null, so typing before
            // setViewModel is not stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.password
        flag 2 (0x4L): vault
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public ActivityDeleteVaultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * bindings is the array mapBindings filled, indexed by the slots declared in the static block.
     * 2 is the number of observed fields, the toolbar binding and viewModel.password, matching the
     * ids used in onFieldChange.
     */
    private ActivityDeleteVaultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (com.ralvotec.pg.databinding.ToolbarBinding) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        // Marks the toolbar as contained so its rebind requests are routed through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // listeners
        mCallback17 = new com.ralvotec.pg.generated.callback.AfterTextChanged(this, 1);
        mCallback18 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the flag no setter sets, so it marks a full pass. Both bit tests in
                // executeBindings include it, and only it installs the text watcher and click
                // listener.
                mDirtyFlags = 0x10L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included toolbar counts too, so pending work there keeps this binding reporting
        // true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id setVault passes to notifyPropertyChanged, and 4 is the one setViewModel
        // passes. Any other id returns false so callers can tell the variable does not belong to
        // this layout.
        if (3 == variableId) {
            setVault((com.ralvotec.pg.storage.api.model.vaults.Vault) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVault(@Nullable com.ralvotec.pg.storage.api.model.vaults.Vault Vault) {
        this.mVault = Vault;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        // Only bit 0x4 is set, which no test in executeBindings checks, so a new vault updates no
        // view; it is read from mVault when the delete click arrives.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of mask 0x1a, so replacing the view model re-reads its password
            // field and moves the observer registration to it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.ralvotec.pg.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.ralvotec.pg.databinding.ToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        // Only fieldId 0, the id a whole-value set on an ObservableField reports, marks bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a bit set by another thread
        // while bindings run stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvotec.pg.storage.api.model.vaults.Vault vault = mVault;
        com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel viewModel = mViewModel;
        java.lang.String viewModelPasswordGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;

        // 0x1a combines bits 0x2 (password value), 0x8 (view model) and 0x10 (full pass). For
        // example, after setViewModel alone dirtyFlags is 0x8, and 0x8 & 0x1a is 0x8, so the
        // password is re-read while the listener block below is skipped.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                // Called even when viewModelPassword is null, which drops the observer from any
                // previous view model's field.
                updateRegistration(1, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is equal, so
            // echoing a value the user typed back from the model does not reset the cursor or
            // loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The watcher calls mCallback17 after each edit and mboundView1androidTextAttrChanged
            // to copy the text back into viewModel.password.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback17, mboundView1androidTextAttrChanged);
            this.mboundView2.setOnClickListener(mCallback18);
        }
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // viewModel
        com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set, text changes are not reported anywhere.
        if (viewModelJavaLangObjectNull) {


            viewModel.passwordChanged();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vault
        com.ralvotec.pg.storage.api.model.vaults.Vault vault = mVault;
        // viewModel
        com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelOnDeleteClickedJavaLangObjectNull = false;



        viewModelOnDeleteClickedJavaLangObjectNull = (viewModel) != (null);
        if (viewModelOnDeleteClickedJavaLangObjectNull) {




            // The vault is read at click time rather than bound, so the latest setVault value is
            // used; with no view model the click is ignored.
            viewModel.onDeleteClicked(getRoot().getContext(), vault);
        }
    }
}
