/*
 * Binds the sign-up wizard screen: six text fields, each with its layout, plus a progress overlay,
 * an included toolbar and the sign-up button. bind looks the children up in a fixed order and
 * stops at the first one that is missing. The included toolbar is bound through
 * ToolbarNewBinding.bind, so its own checks run partway through. The root must be a ScrollView and
 * is exposed twice, as getRoot() and as scrollView2.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class WizardCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText confirmPasswordInputText;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText emailInputText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameInputText;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastNameInputText;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputEditText passwordInputText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText phoneInputText;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final FrameLayout progressBarWrapper;

  /**
   * The same object as rootView; bind assigns it without any lookup.
   */
  @NonNull
  public final ScrollView scrollView2;

  /**
   * A nested binding rather than a view; toolbarWrapper.getRoot() gives the included AppBarLayout.
   */
  @NonNull
  public final ToolbarNewBinding toolbarWrapper;

  @NonNull
  public final MaterialButton wizardSignUpButton;

  private WizardCreateAccountBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText confirmPasswordInputText,
      @NonNull TextInputLayout confirmPasswordLayout, @NonNull TextInputEditText emailInputText,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText firstNameInputText,
      @NonNull TextInputLayout firstNameLayout, @NonNull TextInputEditText lastNameInputText,
      @NonNull TextInputLayout lastNameLayout, @NonNull TextInputEditText passwordInputText,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText phoneInputText,
      @NonNull TextInputLayout phoneNumberLayout, @NonNull FrameLayout progressBarWrapper,
      @NonNull ScrollView scrollView2, @NonNull ToolbarNewBinding toolbarWrapper,
      @NonNull MaterialButton wizardSignUpButton) {
    this.rootView = rootView;
    this.confirmPasswordInputText = confirmPasswordInputText;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.emailInputText = emailInputText;
    this.emailLayout = emailLayout;
    this.firstNameInputText = firstNameInputText;
    this.firstNameLayout = firstNameLayout;
    this.lastNameInputText = lastNameInputText;
    this.lastNameLayout = lastNameLayout;
    this.passwordInputText = passwordInputText;
    this.passwordLayout = passwordLayout;
    this.phoneInputText = phoneInputText;
    this.phoneNumberLayout = phoneNumberLayout;
    this.progressBarWrapper = progressBarWrapper;
    this.scrollView2 = scrollView2;
    this.toolbarWrapper = toolbarWrapper;
    this.wizardSignUpButton = wizardSignUpButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the ScrollView its layout params during inflation; parent.addView below is
    // unguarded, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.wizard_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardCreateAccountBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in the order below, so the first absent id in this sequence decides which name
      // appears in the error. For example, if both email_layout and phone_input_text are missing,
      // only email_layout is reported.
      id = R.id.confirm_password_input_text;
      TextInputEditText confirmPasswordInputText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInputText == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.email_input_text;
      TextInputEditText emailInputText = ViewBindings.findChildViewById(rootView, id);
      if (emailInputText == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.first_name_input_text;
      TextInputEditText firstNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputText == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.last_name_input_text;
      TextInputEditText lastNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputText == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.password_input_text;
      TextInputEditText passwordInputText = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputText == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.phone_input_text;
      TextInputEditText phoneInputText = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputText == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      // The root is reused instead of looked up; a root that is not a ScrollView throws
      // ClassCastException here, after all 13 earlier lookups succeeded.
      ScrollView scrollView2 = (ScrollView) rootView;

      id = R.id.toolbar_wrapper;
      // Fetched as a plain View because it is an included layout; its concrete type is checked
      // only inside the nested bind.
      View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }
      // If the included layout lacks toolbar or welcome_logo, ToolbarNewBinding.bind throws its
      // own NullPointerException naming that id. The exception passes straight out of this method,
      // and wizard_sign_up_button is never checked.
      ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

      id = R.id.wizard_sign_up_button;
      MaterialButton wizardSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (wizardSignUpButton == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; several neighbouring parameters share a
      // type, so a swap would still compile but bind the wrong views.
      return new WizardCreateAccountBinding((ScrollView) rootView, confirmPasswordInputText,
          confirmPasswordLayout, emailInputText, emailLayout, firstNameInputText, firstNameLayout,
          lastNameInputText, lastNameLayout, passwordInputText, passwordLayout, phoneInputText,
          phoneNumberLayout, progressBarWrapper, scrollView2, binding_toolbarWrapper,
          wizardSignUpButton);
    }
    // Reached only through a break; id still holds the lookup that failed, so the message names
    // that single resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
