/*
 * Gives typed, non-null references to the views of the fragment_create_vault_step_3 layout, among
 * them two TextInputEditText fields and two separate TextInputLayout fields. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class FragmentCreateVaultStep3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The layout and the edit text are separate fields, so a caller can act on the container, such
   * as setting an error, while reading text from the input.
   */
  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final RelativeLayout topWrapper;

  /**
   * Stores the view, not its contents, so reading its text gives whatever the field holds at that
   * moment.
   */
  @NonNull
  public final TextInputEditText vaultPasswordConfirmInputText;

  @NonNull
  public final TextInputEditText vaultPasswordInputText;

  /**
   * Private so instances exist only after bind has found all eight child views.
   */
  private FragmentCreateVaultStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull FrameLayout line, @NonNull MaterialButton nextButton,
      @NonNull TextInputLayout passwordLayout, @NonNull RelativeLayout topWrapper,
      @NonNull TextInputEditText vaultPasswordConfirmInputText,
      @NonNull TextInputEditText vaultPasswordInputText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.line = line;
    this.nextButton = nextButton;
    this.passwordLayout = passwordLayout;
    this.topWrapper = topWrapper;
    this.vaultPasswordConfirmInputText = vaultPasswordConfirmInputText;
    this.vaultPasswordInputText = vaultPasswordInputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateVaultStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters from the layout file are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateVaultStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's root even when a parent is
    // given; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_create_vault_step_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateVaultStep3Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still holding the missing view's id; for example,
    // if only vault_password_input_text is absent, the seven earlier lookups succeed and that id
    // is reported.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      RelativeLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      id = R.id.vault_password_confirm_input_text;
      TextInputEditText vaultPasswordConfirmInputText = ViewBindings.findChildViewById(rootView, id);
      if (vaultPasswordConfirmInputText == null) {
        break missingId;
      }

      id = R.id.vault_password_input_text;
      TextInputEditText vaultPasswordInputText = ViewBindings.findChildViewById(rootView, id);
      if (vaultPasswordInputText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException when bind is handed a view
      // whose root is another type.
      return new FragmentCreateVaultStep3Binding((ConstraintLayout) rootView, cancelButton,
          confirmPasswordLayout, line, nextButton, passwordLayout, topWrapper,
          vaultPasswordConfirmInputText, vaultPasswordInputText);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
