/*
 * Gives typed, non-null references to the views of the fragment_create_vault_step_1 layout so
 * callers avoid repeated id lookups. Both inflate overloads lead into bind, which finds each
 * required child by id and passes them to the private constructor, so every instance has all nine
 * child fields set. The fields are final and set once, so a binding keeps pointing at the views of
 * the tree it was built from.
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

public final class FragmentCreateVaultStep1Binding implements ViewBinding {
  /**
   * Private root of the bound tree, returned by getRoot; it is a ConstraintLayout because bind
   * casts the supplied root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText emailInputText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final FrameLayout progressBarWrapper;

  @NonNull
  public final RelativeLayout topWrapper;

  @NonNull
  public final TextInputEditText vaultNameInput;

  @NonNull
  public final TextInputLayout vaultNameLayout;

  /**
   * Private so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentCreateVaultStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText emailInputText,
      @NonNull TextInputLayout emailLayout, @NonNull FrameLayout line,
      @NonNull MaterialButton nextButton, @NonNull FrameLayout progressBarWrapper,
      @NonNull RelativeLayout topWrapper, @NonNull TextInputEditText vaultNameInput,
      @NonNull TextInputLayout vaultNameLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailInputText = emailInputText;
    this.emailLayout = emailLayout;
    this.line = line;
    this.nextButton = nextButton;
    this.progressBarWrapper = progressBarWrapper;
    this.topWrapper = topWrapper;
    this.vaultNameInput = vaultNameInput;
    this.vaultNameLayout = vaultNameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateVaultStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateVaultStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // layout's own root comes back; attaching, when asked for, is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_create_vault_step_1, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateVaultStep1Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the first view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; otherwise the
    // block ends only through the return.
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById searches the descendants of the root, not the root itself; the order of
      // these lookups decides only which missing id gets reported.
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      RelativeLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      id = R.id.vault_name_input;
      TextInputEditText vaultNameInput = ViewBindings.findChildViewById(rootView, id);
      if (vaultNameInput == null) {
        break missingId;
      }

      id = R.id.vault_name_layout;
      TextInputLayout vaultNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vaultNameLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, for instance when bind is
      // handed a view from a different layout.
      return new FragmentCreateVaultStep1Binding((ConstraintLayout) rootView, cancelButton,
          emailInputText, emailLayout, line, nextButton, progressBarWrapper, topWrapper,
          vaultNameInput, vaultNameLayout);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name, so the
    // message names the absent view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
