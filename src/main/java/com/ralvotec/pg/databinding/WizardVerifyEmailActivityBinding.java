/*
 * Binds the wizard_verify_email_activity layout: a continue button, a progress wrapper and a
 * nested toolbar binding, all held in final fields. inflate inflates the layout and hands its root
 * to bind. bind resolves the three children by ID in order and throws a NullPointerException
 * naming the first one that is missing, so a binding it returns has no null fields.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class WizardVerifyEmailActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final FrameLayout progressBarWrapper;

    @NonNull
    public final ToolbarNewBinding toolbarWrapper;

    /**
     * Private, so instances exist only after bind has found every required view.
     */
    private WizardVerifyEmailActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton continueButton, @NonNull FrameLayout progressBarWrapper,
            @NonNull ToolbarNewBinding toolbarWrapper) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.progressBarWrapper = progressBarWrapper;
        this.toolbarWrapper = toolbarWrapper;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WizardVerifyEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WizardVerifyEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the layout root itself is returned for bind. Attaching is
        // done explicitly below.
        View root = inflater.inflate(R.layout.wizard_verify_email_activity, parent, false);
        // A null parent with attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WizardVerifyEmailActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each check, so a break leaves it on the first missing view. For
        // example, a missing progress_bar_wrapper leaves R.id.progress_bar_wrapper in id.
        missingId: {
            id = R.id.continue_button;
            MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.progress_bar_wrapper;
            FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (progressBarWrapper == null) {
                break missingId;
            }

            id = R.id.toolbar_wrapper;
            View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (toolbarWrapper == null) {
                break missingId;
            }
            // Resolves the toolbar's own children, which may throw for an ID missing within that
            // subtree.
            ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

            return new WizardVerifyEmailActivityBinding((ConstraintLayout) rootView, continueButton,
                    progressBarWrapper, binding_toolbarWrapper);
        }
        // Reached only through a break. It converts the numeric ID to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
