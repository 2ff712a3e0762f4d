/*
 * Binds the views of the wizard_set_token_info layout to typed final fields: a header with title
 * text, the understandCheckBox, Next/Cancel buttons in a wrapper and a nested toolbar binding.
 * inflate builds the view tree and passes its root to bind, while bind resolves each child by ID
 * in a fixed order. A missing view causes a NullPointerException that names the first absent ID,
 * so a binding that is returned always has all its fields set.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.ralvotec.pg.R;

/**
 * Fields are final and set only through the private constructor, so an instance always refers to
 * the single tree it was bound to.
 */
public final class WizardSetTokenInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout buttonsWrapper;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final RelativeLayout myRegAcc1Header;

    @NonNull
    public final TextView myRegAcc1HeaderTitleText;

    @NonNull
    public final MaterialButton nextButton;

    /**
     * A nested binding whose own fields are resolved by ToolbarNewBinding.bind over the
     * toolbar_wrapper subtree.
     */
    @NonNull
    public final ToolbarNewBinding toolbarWrapper;

    @NonNull
    public final MaterialCheckBox understandCheckBox;

    /**
     * Private, so only bind creates instances, and only after all seven child lookups have
     * succeeded.
     */
    private WizardSetTokenInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout buttonsWrapper, @NonNull MaterialButton cancelButton,
            @NonNull RelativeLayout myRegAcc1Header, @NonNull TextView myRegAcc1HeaderTitleText,
            @NonNull MaterialButton nextButton, @NonNull ToolbarNewBinding toolbarWrapper,
            @NonNull MaterialCheckBox understandCheckBox) {
        this.rootView = rootView;
        this.buttonsWrapper = buttonsWrapper;
        this.cancelButton = cancelButton;
        this.myRegAcc1Header = myRegAcc1Header;
        this.myRegAcc1HeaderTitleText = myRegAcc1HeaderTitleText;
        this.nextButton = nextButton;
        this.toolbarWrapper = toolbarWrapper;
        this.understandCheckBox = understandCheckBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WizardSetTokenInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back detached and its layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WizardSetTokenInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the call returns the layout root for bind. Attaching to the
        // parent happens in the next step.
        View root = inflater.inflate(R.layout.wizard_set_token_info, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WizardSetTokenInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each check, so after a break it names the first missing view. For
        // example, an absent understand_check_box leaves id at R.id.understand_check_box, because
        // every earlier lookup succeeded.
        missingId: {
            id = R.id.buttons_wrapper;
            RelativeLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (buttonsWrapper == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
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

            id = R.id.toolbar_wrapper;
            View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (toolbarWrapper == null) {
                break missingId;
            }
            // The nested bind may throw for a missing ID inside the toolbar before
            // understand_check_box is checked.
            ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

            id = R.id.understand_check_box;
            MaterialCheckBox understandCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (understandCheckBox == null) {
                break missingId;
            }

            return new WizardSetTokenInfoBinding((ConstraintLayout) rootView, buttonsWrapper,
                    cancelButton, myRegAcc1Header, myRegAcc1HeaderTitleText, nextButton,
                    binding_toolbarWrapper, understandCheckBox);
        }
        // Reached only through a break. The resource name makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
