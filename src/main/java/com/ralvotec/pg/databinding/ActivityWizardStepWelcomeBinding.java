/*
 * Gives typed access to the welcome step's views: a logo image, a text view and two buttons.
 * inflate builds the layout and passes its root to bind. bind finds each view by id and throws on
 * the first one that is missing, so a constructed instance has every field set.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class ActivityWizardStepWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView welcomeLogo;

  @NonNull
  public final MaterialButton wizardLoginButton;

  @NonNull
  public final TextView wizardRegisterTerms;

  @NonNull
  public final MaterialButton wizardSignupButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityWizardStepWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView welcomeLogo, @NonNull MaterialButton wizardLoginButton,
      @NonNull TextView wizardRegisterTerms, @NonNull MaterialButton wizardSignupButton) {
    this.rootView = rootView;
    this.welcomeLogo = welcomeLogo;
    this.wizardLoginButton = wizardLoginButton;
    this.wizardRegisterTerms = wizardRegisterTerms;
    this.wizardSignupButton = wizardSignupButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardStepWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardStepWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wizard_step_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardStepWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.welcome_logo;
      ImageView welcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLogo == null) {
        break missingId;
      }

      id = R.id.wizard_login_button;
      MaterialButton wizardLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (wizardLoginButton == null) {
        break missingId;
      }

      id = R.id.wizard_register_terms;
      TextView wizardRegisterTerms = ViewBindings.findChildViewById(rootView, id);
      if (wizardRegisterTerms == null) {
        break missingId;
      }

      id = R.id.wizard_signup_button;
      MaterialButton wizardSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (wizardSignupButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityWizardStepWelcomeBinding((ConstraintLayout) rootView, welcomeLogo,
          wizardLoginButton, wizardRegisterTerms, wizardSignupButton);
    }
    // Example: if wizard_register_terms is absent, the logo and login button are found, the break
    // leaves R.id.wizard_register_terms in id, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
