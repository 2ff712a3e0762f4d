/*
 * Gives typed access to the sign-in step's views: email and password fields with their layouts,
 * two buttons, a FrameLayout and a nested toolbar binding. An instance comes from inflate, which
 * builds the layout and passes its root to bind, or from bind on an existing view tree. bind
 * resolves every view by id in a fixed order and throws as soon as one is missing, so a
 * constructed instance never holds a null field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityWizardStepLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton forgotPassword;

  @NonNull
  public final FrameLayout progressBarWrapper;

  /**
   * Binding for the included toolbar, built from the view with id top_wrapper.
   */
  @NonNull
  public final ToolbarNewBinding topWrapper;

  @NonNull
  public final MaterialButton wizardSignInButton;

  /**
   * The edit text and its surrounding TextInputLayout are looked up separately and kept as two
   * fields. The password pair below follows the same pattern.
   */
  @NonNull
  public final TextInputEditText wizardSigninEmail;

  @NonNull
  public final TextInputLayout wizardSigninEmailLayout;

  @NonNull
  public final TextInputEditText wizardSigninPasswordInput;

  @NonNull
  public final TextInputLayout wizardSigninPasswordInputLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityWizardStepLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton forgotPassword, @NonNull FrameLayout progressBarWrapper,
      @NonNull ToolbarNewBinding topWrapper, @NonNull MaterialButton wizardSignInButton,
      @NonNull TextInputEditText wizardSigninEmail, @NonNull TextInputLayout wizardSigninEmailLayout,
      @NonNull TextInputEditText wizardSigninPasswordInput,
      @NonNull TextInputLayout wizardSigninPasswordInputLayout) {
    this.rootView = rootView;
    this.forgotPassword = forgotPassword;
    this.progressBarWrapper = progressBarWrapper;
    this.topWrapper = topWrapper;
    this.wizardSignInButton = wizardSignInButton;
    this.wizardSigninEmail = wizardSigninEmail;
    this.wizardSigninEmailLayout = wizardSigninEmailLayout;
    this.wizardSigninPasswordInput = wizardSigninPasswordInput;
    this.wizardSigninPasswordInputLayout = wizardSigninPasswordInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardStepLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardStepLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wizard_step_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardStepLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.forgot_password;
      MaterialButton forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      View topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }
      // The toolbar binding is built in the middle of the lookups. A failure inside it stops bind
      // before the remaining views are checked.
      ToolbarNewBinding binding_topWrapper = ToolbarNewBinding.bind(topWrapper);

      id = R.id.wizard_sign_in_button;
      MaterialButton wizardSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (wizardSignInButton == null) {
        break missingId;
      }

      id = R.id.wizard_signin_email;
      TextInputEditText wizardSigninEmail = ViewBindings.findChildViewById(rootView, id);
      if (wizardSigninEmail == null) {
        break missingId;
      }

      id = R.id.wizard_signin_email_layout;
      TextInputLayout wizardSigninEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (wizardSigninEmailLayout == null) {
        break missingId;
      }

      id = R.id.wizard_signin_password_input;
      TextInputEditText wizardSigninPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (wizardSigninPasswordInput == null) {
        break missingId;
      }

      id = R.id.wizard_signin_password_input_layout;
      TextInputLayout wizardSigninPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (wizardSigninPasswordInputLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityWizardStepLoginBinding((ConstraintLayout) rootView, forgotPassword,
          progressBarWrapper, binding_topWrapper, wizardSignInButton, wizardSigninEmail,
          wizardSigninEmailLayout, wizardSigninPasswordInput, wizardSigninPasswordInputLayout);
    }
    // Example: if wizard_signin_email is missing, id holds R.id.wizard_signin_email here, so the
    // message names that resource. getResourceName throws Resources.NotFoundException for an id it
    // cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
