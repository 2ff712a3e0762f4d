/*
 * Binds the fragment_formfill_bankaccount_edit layout to typed fields: five text inputs, three
 * buttons, an included toolbar, a divider, a title text and its wrapper. Callers read and write
 * the form through these fields. inflate builds the view tree and passes its root to bind. bind
 * looks up each child in the order the fields are declared and stops at the first one missing,
 * throwing NullPointerException with that resource's name. The toolbar is the only child wrapped
 * in its own binding; every other field holds the found view directly. The root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ralvotec.pg.R;

public final class FragmentFormfillBankaccountEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText baAccountNumberInput;

  @NonNull
  public final TextInputEditText baBranchInput;

  @NonNull
  public final TextInputEditText baDescriptionInput;

  @NonNull
  public final TextInputEditText baPinInput;

  @NonNull
  public final TextInputEditText baRoutingNumberInput;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton importBtn;

  /**
   * The only nested binding here; the toolbar's inner views are reached through ToolbarNewBinding
   * rather than through fields of this class.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final TextView myFormFillTabTitleText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final RelativeLayout titleWrapper;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which keeps each
   * field non-null.
   */
  private FragmentFormfillBankaccountEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText baAccountNumberInput,
      @NonNull TextInputEditText baBranchInput,
      @NonNull TextInputEditText baDescriptionInput,
      @NonNull TextInputEditText baPinInput,
      @NonNull TextInputEditText baRoutingNumberInput,
      @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton importBtn,
      @NonNull ToolbarNewBinding includedToolbar,
      @NonNull FrameLayout line,
      @NonNull TextView myFormFillTabTitleText,
      @NonNull MaterialButton saveButton,
      @NonNull RelativeLayout titleWrapper) {
    this.rootView = rootView;
    this.baAccountNumberInput = baAccountNumberInput;
    this.baBranchInput = baBranchInput;
    this.baDescriptionInput = baDescriptionInput;
    this.baPinInput = baPinInput;
    this.baRoutingNumberInput = baRoutingNumberInput;
    this.deleteButton = deleteButton;
    this.importBtn = importBtn;
    this.includedToolbar = includedToolbar;
    this.line = line;
    this.myFormFillTabTitleText = myFormFillTabTitleText;
    this.saveButton = saveButton;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormfillBankaccountEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached from any parent; the caller must add it to a container if it is to
    // be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormfillBankaccountEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root and not the
    // parent. Attaching is done by hand below. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_formfill_bankaccount_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormfillBankaccountEditBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error path below can report the exact view
    // that was missing.
    int id;
    // A break from any lookup jumps here past the return, so the method either returns a fully
    // populated binding or throws.
    missingId: {
      id = R.id.ba_account_number_input;
      // findChildViewById searches the children of rootView and returns the view typed to the
      // variable. If the view with this ID is of another type, the assignment fails with
      // ClassCastException instead of returning null.
      TextInputEditText baAccountNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (baAccountNumberInput == null) {
        break missingId;
      }

      id = R.id.ba_branch_input;
      TextInputEditText baBranchInput = ViewBindings.findChildViewById(rootView, id);
      if (baBranchInput == null) {
        break missingId;
      }

      id = R.id.ba_description_input;
      TextInputEditText baDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (baDescriptionInput == null) {
        break missingId;
      }

      id = R.id.ba_pin_input;
      TextInputEditText baPinInput = ViewBindings.findChildViewById(rootView, id);
      if (baPinInput == null) {
        break missingId;
      }

      id = R.id.ba_routing_number_input;
      TextInputEditText baRoutingNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (baRoutingNumberInput == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.import_btn;
      MaterialButton importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Found as a plain View because only its ToolbarNewBinding wrapper is kept.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding includedToolbarBinding = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.myFormFillTabTitleText;
      TextView myFormFillTabTitleText = ViewBindings.findChildViewById(rootView, id);
      if (myFormFillTabTitleText == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      RelativeLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentFormfillBankaccountEditBinding((ConstraintLayout) rootView,
          baAccountNumberInput, baBranchInput, baDescriptionInput, baPinInput,
          baRoutingNumberInput, deleteButton, importBtn, includedToolbarBinding, line,
          myFormFillTabTitleText, saveButton, titleWrapper);
    }
    // Converts the numeric ID left in id into its resource name for the exception message. For
    // example, if save_button is absent, the lookups before it succeed and the message names
    // save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
