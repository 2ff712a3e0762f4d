/*
 * Holds typed references to the views of the vault details screen layout, so callers need no
 * findViewById calls. Both inflate overloads inflate R.layout.activity_vault_details and pass its
 * root to bind, and callers can also call bind directly on a root they already have. bind looks up
 * each required child by id and wraps the included toolbar in its own binding. It runs the private
 * constructor only after all of these succeed, so a built instance never holds a null field. A
 * failed lookup ends bind with a NullPointerException naming the missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class ActivityVaultDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonsWrapper;

  @NonNull
  public final LinearLayout changeVaultBottomLine;

  @NonNull
  public final MaterialButton changeVaultButton;

  @NonNull
  public final LinearLayout changeVaultTopLine;

  @NonNull
  public final MaterialButton deleteButton;

  /**
   * Holds a binding object rather than a View; bind creates it from the view found under
   * R.id.included_toolbar.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextInputLayout linkedEmailAddress;

  @NonNull
  public final TextInputEditText linkedEmailAddressInputText;

  @NonNull
  public final TextInputEditText numberOfLogins;

  @NonNull
  public final TextInputLayout numberOfLoginsInputLayout;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final TextInputEditText vaulName;

  private ActivityVaultDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonsWrapper, @NonNull LinearLayout changeVaultBottomLine,
      @NonNull MaterialButton changeVaultButton, @NonNull LinearLayout changeVaultTopLine,
      @NonNull MaterialButton deleteButton, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull TextInputLayout linkedEmailAddress,
      @NonNull TextInputEditText linkedEmailAddressInputText, @NonNull TextInputEditText numberOfLogins,
      @NonNull TextInputLayout numberOfLoginsInputLayout,
      @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull TextInputEditText vaulName) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.changeVaultBottomLine = changeVaultBottomLine;
    this.changeVaultButton = changeVaultButton;
    this.changeVaultTopLine = changeVaultTopLine;
    this.deleteButton = deleteButton;
    this.includedToolbar = includedToolbar;
    this.linkedEmailAddress = linkedEmailAddress;
    this.linkedEmailAddressInputText = linkedEmailAddressInputText;
    this.numberOfLogins = numberOfLogins;
    this.numberOfLoginsInputLayout = numberOfLoginsInputLayout;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.vaulName = vaulName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, cast to ConstraintLayout; that cast fails with
    // ClassCastException if the layout root is another type.
    return rootView;
  }

  @NonNull
  public static ActivityVaultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVaultDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: the parent only supplies layout
    // params for the root, and addView below does the attaching. Passing attachToParent true with
    // a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_vault_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVaultDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path. id is set
    // before every lookup, so after a break it still holds the id that came back null. Lookups run
    // in the order shown and the first missing one wins: if buttons_wrapper is found but
    // change_vault_bottom_line is not, id is R.id.change_vault_bottom_line when the block exits.
    missingId: {
      id = R.id.buttons_wrapper;
      RelativeLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.change_vault_bottom_line;
      LinearLayout changeVaultBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (changeVaultBottomLine == null) {
        break missingId;
      }

      id = R.id.change_vault_button;
      MaterialButton changeVaultButton = ViewBindings.findChildViewById(rootView, id);
      if (changeVaultButton == null) {
        break missingId;
      }

      id = R.id.change_vault_top_line;
      LinearLayout changeVaultTopLine = ViewBindings.findChildViewById(rootView, id);
      if (changeVaultTopLine == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // The include is fetched as a plain View and wrapped only after the null check, so a missing
      // include is reported under its own id.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.linked_email_address;
      TextInputLayout linkedEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (linkedEmailAddress == null) {
        break missingId;
      }

      id = R.id.linked_email_address_input_text;
      TextInputEditText linkedEmailAddressInputText = ViewBindings.findChildViewById(rootView, id);
      if (linkedEmailAddressInputText == null) {
        break missingId;
      }

      id = R.id.number_of_logins;
      TextInputEditText numberOfLogins = ViewBindings.findChildViewById(rootView, id);
      if (numberOfLogins == null) {
        break missingId;
      }

      id = R.id.number_of_logins_input_layout;
      TextInputLayout numberOfLoginsInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberOfLoginsInputLayout == null) {
        break missingId;
      }

      id = R.id.saved_login_description_input_layout;
      TextInputLayout savedLoginDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLoginDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.vaul_name;
      TextInputEditText vaulName = ViewBindings.findChildViewById(rootView, id);
      if (vaulName == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after all twelve lookups have
      // succeeded.
      return new ActivityVaultDetailsBinding((ConstraintLayout) rootView, buttonsWrapper,
          changeVaultBottomLine, changeVaultButton, changeVaultTopLine, deleteButton,
          binding_includedToolbar, linkedEmailAddress, linkedEmailAddressInputText, numberOfLogins,
          numberOfLoginsInputLayout, savedLoginDescriptionInputLayout, vaulName);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so the message shows the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
