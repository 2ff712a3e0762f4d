/*
 * Binds the views of the wizard_set_token layout to typed final fields. This saves callers
 * repeated lookups of the two token inputs and their layouts, the imgpswLevel image, the
 * tvPswStatus text, the header, the progress wrapper and the Next/Cancel buttons. Callers get an
 * instance from inflate, which inflates the layout and passes its root to bind, or from bind on a
 * view that is already inflated. bind looks up each child by ID in a fixed order and stops at the
 * first absent one with a NullPointerException naming it. The toolbar subtree is wrapped in its
 * own ToolbarNewBinding.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * Each field is final and set only by the private constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
public final class WizardSetTokenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout buttonsWrapper;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final TextInputEditText confirmTokenInput;

    @NonNull
    public final TextInputLayout confirmTokenInputLayout;

    @NonNull
    public final ImageView imgpswLevel;

    @NonNull
    public final LinearLayout llImgPsw;

    @NonNull
    public final RelativeLayout myRegAcc1Header;

    @NonNull
    public final TextView myRegAcc1HeaderTitleText;

    @NonNull
    public final MaterialButton nextButton;

    @NonNull
    public final FrameLayout progressBarWrapper;

    @NonNull
    public final TextInputEditText tokenInput;

    @NonNull
    public final TextInputLayout tokenInputLayout;

    /**
     * Holds a nested binding rather than a View, so its children are reached as
     * toolbarWrapper.fieldName.
     */
    @NonNull
    public final ToolbarNewBinding toolbarWrapper;

    @NonNull
    public final TextView tvPswStatus;

    /**
     * Private, so only bind can call it, and only after every lookup has succeeded. This is why no
     * field can be null.
     */
    private WizardSetTokenBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout buttonsWrapper, @NonNull MaterialButton cancelButton,
            @NonNull TextInputEditText confirmTokenInput,
            @NonNull TextInputLayout confirmTokenInputLayout, @NonNull ImageView imgpswLevel,
            @NonNull LinearLayout llImgPsw, @NonNull RelativeLayout myRegAcc1Header,
            @NonNull TextView myRegAcc1HeaderTitleText, @NonNull MaterialButton nextButton,
            @NonNull FrameLayout progressBarWrapper, @NonNull TextInputEditText tokenInput,
            @NonNull TextInputLayout tokenInputLayout, @NonNull ToolbarNewBinding toolbarWrapper,
            @NonNull TextView tvPswStatus) {
        this.rootView = rootView;
        this.buttonsWrapper = buttonsWrapper;
        this.cancelButton = cancelButton;
        this.confirmTokenInput = confirmTokenInput;
        this.confirmTokenInputLayout = confirmTokenInputLayout;
        this.imgpswLevel = imgpswLevel;
        this.llImgPsw = llImgPsw;
        this.myRegAcc1Header = myRegAcc1Header;
        this.myRegAcc1HeaderTitleText = myRegAcc1HeaderTitleText;
        this.nextButton = nextButton;
        this.progressBarWrapper = progressBarWrapper;
        this.tokenInput = tokenInput;
        this.tokenInputLayout = tokenInputLayout;
        this.toolbarWrapper = toolbarWrapper;
        this.tvPswStatus = tvPswStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WizardSetTokenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout params are not resolved against any
        // container, and the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WizardSetTokenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here so that inflate returns the layout root itself,
        // which bind needs, instead of the parent. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.wizard_set_token, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WizardSetTokenBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes its ID into id before the null check, so a break leaves id naming the
        // first missing view. For example, if buttons_wrapper is found but cancel_button is not,
        // id holds R.id.cancel_button when the throw below runs.
        missingId: {
            id = R.id.buttons_wrapper;
            // The result's type comes from the assigned variable, so a view with this ID but of
            // another class causes a ClassCastException rather than a break.
            RelativeLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (buttonsWrapper == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_token_input;
            TextInputEditText confirmTokenInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmTokenInput == null) {
                break missingId;
            }

            id = R.id.confirm_token_input_layout;
            TextInputLayout confirmTokenInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmTokenInputLayout == null) {
                break missingId;
            }

            id = R.id.imgpsw_level;
            ImageView imgpswLevel = ViewBindings.findChildViewById(rootView, id);
            if (imgpswLevel == null) {
                break missingId;
            }

            id = R.id.ll_img_psw;
            LinearLayout llImgPsw = ViewBindings.findChildViewById(rootView, id);
            if (llImgPsw == null) {
                break missingId;
            }

            id = R.id.myRegAcc1Header;
            RelativeLayout myRegAcc1Header = ViewBindings.findChildViewById(rootView, id);
            if (myRegAcc1Header == null) {
                break missingId;
            }

            id = R.id.myRegAcc1HeaderTitleText;
            TextView myRegAcc1HeaderTitleText = ViewBindings.findChildViewById(rootView, id);
            if (myRegAcc1HeaderTitleText == null) {
                break missingId;
            }

            id = R.id.next_button;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.progress_bar_wrapper;
            FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (progressBarWrapper == null) {
                break missingId;
            }

            id = R.id.token_input;
            TextInputEditText tokenInput = ViewBindings.findChildViewById(rootView, id);
            if (tokenInput == null) {
                break missingId;
            }

            id = R.id.token_input_layout;
            TextInputLayout tokenInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (tokenInputLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_wrapper;
            // Looked up as a plain View because only its presence is checked here. The typed
            // access comes from the nested binding.
            View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (toolbarWrapper == null) {
                break missingId;
            }
            // ToolbarNewBinding.bind resolves the toolbar's own children and may throw for an ID
            // missing inside that subtree.
            ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

            id = R.id.tv_psw_status;
            TextView tvPswStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPswStatus == null) {
                break missingId;
            }

            return new WizardSetTokenBinding((ConstraintLayout) rootView, buttonsWrapper,
                    cancelButton, confirmTokenInput, confirmTokenInputLayout, imgpswLevel,
                    llImgPsw, myRegAcc1Header, myRegAcc1HeaderTitleText, nextButton,
                    progressBarWrapper, tokenInput, tokenInputLayout, binding_toolbarWrapper,
                    tvPswStatus);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
