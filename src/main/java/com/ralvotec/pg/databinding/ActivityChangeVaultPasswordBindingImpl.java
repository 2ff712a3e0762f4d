/*
 * Binds the change-vault-password screen's three password boxes and confirm button to a
 * ChangeVaultPasswordViewModel in both directions, and nests a toolbar binding. Typing in a box
 * copies the text into the matching ObservableField through an inverse listener. A change to one
 * of those fields sets a bit in mDirtyFlags and schedules executeBindings, which re-reads only the
 * flagged fields and writes their text back into the boxes. On a full rebind it also installs the
 * text watchers and the click listener. After-text and click events come back by numeric id and
 * are forwarded to the view model, and nothing happens while no view model is set.
 */
package com.ralvotec.pg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;

public class ActivityChangeVaultPasswordBindingImpl extends ActivityChangeVaultPasswordBinding implements com.ralvotec.pg.generated.callback.OnClickListener.Listener, com.ralvotec.pg.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The new and confirm password boxes sit in bindings slots 2 and 3 and the confirm button in
     * slot 4; the old-password box is the inherited oldPasswordInputText in slot 1.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback3;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newPasswordField.get()
            //         is viewModel.newPasswordField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // viewModel
            com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newPasswordField
            androidx.databinding.ObservableField<java.lang.String> viewModelNewPasswordField = null;
            // viewModel.newPasswordField != null
            boolean viewModelNewPasswordFieldJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewPasswordField = viewModel.newPasswordField;

                viewModelNewPasswordFieldJavaLangObjectNull = (viewModelNewPasswordField) != (null);
                if (viewModelNewPasswordFieldJavaLangObjectNull) {




                    // Setting the field notifies its observer, which arrives in onFieldChange as
                    // localFieldId 2 and sets bit 0x4, so the next pass writes the field back into
                    // this box.
                    viewModelNewPasswordField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for the confirm box and viewModel.confirmPasswordField, which report back as
     * localFieldId 1 and bit 0x2.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPasswordField.get()
            //         is viewModel.confirmPasswordField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.confirmPasswordField
            androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPasswordField = null;
            // viewModel
            com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;
            // viewModel.confirmPasswordField != null
            boolean viewModelConfirmPasswordFieldJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPasswordField = viewModel.confirmPasswordField;

                viewModelConfirmPasswordFieldJavaLangObjectNull = (viewModelConfirmPasswordField) != (null);
                if (viewModelConfirmPasswordFieldJavaLangObjectNull) {




                    viewModelConfirmPasswordField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for the old-password box in slot 1 and viewModel.oldPasswordField, which report
     * back as localFieldId 0 and bit 0x1.
     */
    private androidx.databinding.InverseBindingListener oldPasswordInputTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.oldPasswordField.get()
            //         is viewModel.oldPasswordField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(oldPasswordInputText);
            // localize variables for thread safety
            // viewModel.oldPasswordField != null
            boolean viewModelOldPasswordFieldJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.oldPasswordField
            androidx.databinding.ObservableField<java.lang.String> viewModelOldPasswordField = null;
            // viewModel
            com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelOldPasswordField = viewModel.oldPasswordField;

                viewModelOldPasswordFieldJavaLangObjectNull = (viewModelOldPasswordField) != (null);
                if (viewModelOldPasswordFieldJavaLangObjectNull) {




                    viewModelOldPasswordField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    static {
        // 14 is the total count of bindings slots, 0 to 13; slot 5 holds the toolbar layout
        // included under the root view in slot 0, later exposed as includedToolbar.
        sIncludes = new IncludedLayouts(14);
        sIncludes.setIncludes(0
            , new String[] {"toolbar"}
            , new int[] {5}
            , new int[] {R.layout.toolbar});
        // Views that have ids but no binding expressions get fixed slots 6 to 13, which the
        // private constructor casts and hands to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_wrapper, 6);
        sViewsWithIds.put(R.id.old_password_input_layout, 7);
        sViewsWithIds.put(R.id.new_password_input_layout, 8);
        sViewsWithIds.put(R.id.confirm_new_password_input_layout, 9);
        sViewsWithIds.put(R.id.buttons_wrapper, 10);
        sViewsWithIds.put(R.id.cancel_button, 11);
        sViewsWithIds.put(R.id.progress_bar_wrapper, 12);
        sViewsWithIds.put(R.id.progress_bar, 13);
    }

    // fields
    private long mDirtyFlags = -1L;

    public ActivityChangeVaultPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree and fills a 14-slot array using sIncludes and
        // sViewsWithIds; the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityChangeVaultPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching localFieldId 0 to 3 in onFieldChange; the
        // other arguments give the id-only views, the toolbar and the old-password box to the
        // superclass fields.
        super(bindingComponent, root, 4
            , (android.widget.RelativeLayout) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ralvotec.pg.databinding.ToolbarBinding) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Registers the included toolbar as a child binding, so its change notifications arrive in
        // onChangeIncludedToolbar as localFieldId 3.
        setContainedBinding(this.includedToolbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the layout markers mapBindings used to find these views;
        // setRootTag then marks the root as belonging to this binding.
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.button.MaterialButton) bindings[4];
        this.mboundView4.setTag(null);
        this.oldPasswordInputText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ralvotec.pg.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.ralvotec.pg.generated.callback.AfterTextChanged(this, 2);
        mCallback3 = new com.ralvotec.pg.generated.callback.AfterTextChanged(this, 3);
        mCallback1 = new com.ralvotec.pg.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces any pending bits rather than adding to them; this loses
                // nothing because every mask executeBindings tests contains 0x20, so every field
                // is re-read and every listener is reinstalled.
                mDirtyFlags = 0x20L;
        }
        // The toolbar is invalidated as well, so a full rebind also refreshes it.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any bit is set here or if the included toolbar has pending
            // bindings of its own; the flags are read under the same lock their writers hold.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4, the view model, is accepted; any other id changes nothing and
        // returns false, so the caller can tell the variable does not belong to this layout.
        if (4 == variableId) {
            setViewModel((com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting bit 0x10, which lies in all three field masks, makes the next pass re-read and
     * re-register every password field from the new model without reinstalling the listeners.
     * Passing null writes null text into all three boxes on that pass.
     */
    public void setViewModel(@Nullable com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells any property listener on this binding that id 4 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the lifecycle owner to the included toolbar, so both layouts observe with the
        // same owner.
        super.setLifecycleOwner(lifecycleOwner);
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification from observable slot 0 to 3 to that source's handler; an unknown
        // slot returns false, meaning nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOldPasswordField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelConfirmPasswordField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNewPasswordField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeIncludedToolbar((com.ralvotec.pg.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOldPasswordField(androidx.databinding.ObservableField<java.lang.String> ViewModelOldPasswordField, int fieldId) {
        // Only fieldId 0, the whole-object notification that ObservableField.set sends, marks the
        // field dirty; any other property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmPasswordField(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmPasswordField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Same rule, setting bit 0x2 for the confirm field.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNewPasswordField(androidx.databinding.ObservableField<java.lang.String> ViewModelNewPasswordField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Same rule, setting bit 0x4 for the new-password field.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedToolbar(com.ralvotec.pg.databinding.ToolbarBinding IncludedToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings tests 0x8; the bit makes hasPendingBindings true,
                    // and returning true lets the superclass schedule a pass that ends in
                    // executeBindingsOn for the toolbar.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.newPasswordField
        androidx.databinding.ObservableField<java.lang.String> viewModelNewPasswordField = null;
        // viewModel.confirmPasswordField
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPasswordField = null;
        // viewModel.oldPasswordField
        androidx.databinding.ObservableField<java.lang.String> viewModelOldPasswordField = null;
        // viewModel
        com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;
        java.lang.String viewModelNewPasswordFieldGet = null;
        java.lang.String viewModelConfirmPasswordFieldGet = null;
        java.lang.String viewModelOldPasswordFieldGet = null;

        // 0x37 combines 0x1, 0x2, 0x4, 0x10 and 0x20, the bits that require reading the view
        // model; a pass caused only by the toolbar bit 0x8 skips every read.
        if ((dirtyFlags & 0x37L) != 0) {


            // Example: typing in the new-password box sets only 0x4, so the 0x31 and 0x32 tests
            // fail and just the new-password field is re-read; replacing the view model sets 0x10,
            // so all three branches run.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.oldPasswordField
                        viewModelOldPasswordField = viewModel.oldPasswordField;
                    }
                    // Points observable slot 0 at the current field, or drops its observer when
                    // the field is null, so later set calls on this field reach onFieldChange as
                    // slot 0.
                    updateRegistration(0, viewModelOldPasswordField);


                    if (viewModelOldPasswordField != null) {
                        // read viewModel.oldPasswordField.get()
                        viewModelOldPasswordFieldGet = viewModelOldPasswordField.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPasswordField
                        viewModelConfirmPasswordField = viewModel.confirmPasswordField;
                    }
                    // Slot 1 follows the confirm field in the same way.
                    updateRegistration(1, viewModelConfirmPasswordField);


                    if (viewModelConfirmPasswordField != null) {
                        // read viewModel.confirmPasswordField.get()
                        viewModelConfirmPasswordFieldGet = viewModelConfirmPasswordField.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.newPasswordField
                        viewModelNewPasswordField = viewModel.newPasswordField;
                    }
                    // Slot 2 follows the new-password field in the same way.
                    updateRegistration(2, viewModelNewPasswordField);


                    if (viewModelNewPasswordField != null) {
                        // read viewModel.newPasswordField.get()
                        viewModelNewPasswordFieldGet = viewModelNewPasswordField.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // Views are written only after all reads are done; with a null view model or field the
            // string stays null and null is written into the box.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelNewPasswordFieldGet);
        }
        // Listeners are installed only on a full rebind, which the constructor's invalidateAll
        // guarantees for the first pass. Each box gets its after-text callback plus its inverse
        // listener, and the before-text and on-text hooks stay null.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback3, mboundView3androidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPasswordInputText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, oldPasswordInputTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelConfirmPasswordFieldGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oldPasswordInputText, viewModelOldPasswordFieldGet);
        }
        // The toolbar's own bindings run at the end of every pass, whatever bits were set.
        executeBindingsOn(includedToolbar);
    }
    /**
     * Dispatches by callback id: 2 new, 3 confirm and 1 old password. The Editable is not read,
     * because the inverse listener has already copied the text into the field from the watcher's
     * onTextChanged, so each handler sees the current value.
     */
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;



                // With no view model set, the event is dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onNewPasswordChanged();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onConfirmPasswordChanged();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onOldPasswordChanged();
                }
                break;
            }
        }
    }
    /**
     * Id 4, the confirm button, calls onConfirmClicked with the root view's Context; with no view
     * model the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onConfirmClicked(getRoot().getContext());
                }
                break;
            }
        }
    }
}
