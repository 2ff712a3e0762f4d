/*
 * Holds typed references to the views of the import vault create layout, which is rooted in a
 * NestedScrollView. The inflate overloads build the tree from
 * R.layout.activity_import_vault_create and pass its root to bind. bind looks up eleven children
 * by id in a fixed order, wrapping the top_wrapper include in a ToolbarNewBinding. The first
 * missing id stops binding with a NullPointerException. Callers then read the vault name and email
 * inputs, the buttons and the progress wrapper through the final fields.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityImportVaultCreateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The email input text field; emailLayout is its surrounding TextInputLayout, kept as a separate
   * field.
   */
  @NonNull
  public final TextInputEditText emailInputText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final RelativeLayout progressBarWrapper;

  @NonNull
  public final TextView title;

  /**
   * Despite its view id, this is a toolbar binding for the include, not a plain view.
   */
  @NonNull
  public final ToolbarNewBinding topWrapper;

  /**
   * The vault name field and its TextInputLayout are separate fields, so callers can read text
   * from one and show errors on the other.
   */
  @NonNull
  public final TextInputEditText vaultNameInput;

  @NonNull
  public final TextInputLayout vaultNameLayout;

  @NonNull
  public final TextView vaultNameReq;

  private ActivityImportVaultCreateBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText emailInputText,
      @NonNull TextInputLayout emailLayout, @NonNull TextView info,
      @NonNull MaterialButton nextButton, @NonNull RelativeLayout progressBarWrapper,
      @NonNull TextView title, @NonNull ToolbarNewBinding topWrapper,
      @NonNull TextInputEditText vaultNameInput, @NonNull TextInputLayout vaultNameLayout,
      @NonNull TextView vaultNameReq) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailInputText = emailInputText;
    this.emailLayout = emailLayout;
    this.info = info;
    this.nextButton = nextButton;
    this.progressBarWrapper = progressBarWrapper;
    this.title = title;
    this.topWrapper = topWrapper;
    this.vaultNameInput = vaultNameInput;
    this.vaultNameLayout = vaultNameLayout;
    this.vaultNameReq = vaultNameReq;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportVaultCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false returns a detached tree that the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportVaultCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added manually, so bind receives the layout root rather than
    // the parent. A null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.activity_import_vault_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportVaultCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cancel_button;
      // Each view is searched among the children of rootView; a null means the layout lacks it.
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

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      RelativeLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      // The include is fetched as a plain View, and ToolbarNewBinding.bind is called only after it
      // is known to exist.
      View topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }
      ToolbarNewBinding binding_topWrapper = ToolbarNewBinding.bind(topWrapper);

      // The vault name input is looked up only after the toolbar binding is built, so a missing
      // toolbar is reported before any missing vault name view.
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

      id = R.id.vault_name_req;
      TextView vaultNameReq = ViewBindings.findChildViewById(rootView, id);
      if (vaultNameReq == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a NestedScrollView.
      return new ActivityImportVaultCreateBinding((NestedScrollView) rootView, cancelButton,
          emailInputText, emailLayout, info, nextButton, progressBarWrapper, title,
          binding_topWrapper, vaultNameInput, vaultNameLayout, vaultNameReq);
    }
    // Reached only through a break, with id left at the failing lookup. For example, if info is
    // missing, the cancel button and both email views were found, id is R.id.info, and next_button
    // and every later lookup never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
