/*
 * Gives typed, non-null handles to every view of the bank account form: the account number,
 * description, PIN, notes, phone and branch inputs, the folder chooser texts, a divider frame, and
 * the save and delete buttons. Both inflate overloads end in bind, which looks up each required
 * child by id and throws, naming the first one it cannot find. Only after every lookup succeeds is
 * the private constructor called, so a returned binding never holds a null field. getRoot hands
 * back the root ConstraintLayout, which a fragment can return as its content view.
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
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * Immutable once built: each field is final and set exactly once by the private constructor, and
 * bind is its only caller.
 */
public final class FragmentBankAccountBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind also stores this same object in the public llSavededitItem
   * field, so the two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText bankAccountBranchTextInput;

  @NonNull
  public final TextInputEditText bankAccountEditAccountNumber;

  @NonNull
  public final TextInputLayout bankAccountEditAccountNumberInputLayout;

  @NonNull
  public final TextInputEditText bankAccountEditDescription;

  @NonNull
  public final TextInputLayout bankAccountEditDescriptionInputLayout;

  @NonNull
  public final TextInputEditText bankAccountEditPIN;

  @NonNull
  public final TextInputLayout bankAccountEditPINInputLayout;

  @NonNull
  public final TextInputEditText bankAccountNotes;

  @NonNull
  public final TextInputEditText bankAccountPhoneTextInput;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final FrameLayout line;

  /**
   * Not found by a child lookup: bind casts the root view itself into this field, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final MaterialTextView txtChooseFolder;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Stores views that bind has already resolved and checked for null; it does no checks of its
   * own, which is why it stays private.
   */
  private FragmentBankAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText bankAccountBranchTextInput,
      @NonNull TextInputEditText bankAccountEditAccountNumber,
      @NonNull TextInputLayout bankAccountEditAccountNumberInputLayout,
      @NonNull TextInputEditText bankAccountEditDescription,
      @NonNull TextInputLayout bankAccountEditDescriptionInputLayout,
      @NonNull TextInputEditText bankAccountEditPIN,
      @NonNull TextInputLayout bankAccountEditPINInputLayout,
      @NonNull TextInputEditText bankAccountNotes,
      @NonNull TextInputEditText bankAccountPhoneTextInput,
      @NonNull MaterialTextView editChooseFolder, @NonNull FrameLayout line,
      @NonNull ConstraintLayout llSavededitItem, @NonNull MaterialTextView txtChooseFolder,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.bankAccountBranchTextInput = bankAccountBranchTextInput;
    this.bankAccountEditAccountNumber = bankAccountEditAccountNumber;
    this.bankAccountEditAccountNumberInputLayout = bankAccountEditAccountNumberInputLayout;
    this.bankAccountEditDescription = bankAccountEditDescription;
    this.bankAccountEditDescriptionInputLayout = bankAccountEditDescriptionInputLayout;
    this.bankAccountEditPIN = bankAccountEditPIN;
    this.bankAccountEditPINInputLayout = bankAccountEditPINInputLayout;
    this.bankAccountNotes = bankAccountNotes;
    this.bankAccountPhoneTextInput = bankAccountPhoneTextInput;
    this.editChooseFolder = editChooseFolder;
    this.line = line;
    this.llSavededitItem = llSavededitItem;
    this.txtChooseFolder = txtChooseFolder;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot forced to false and attaches afterwards. Passing parent still lets
   * it supply layout params, while bind always receives the layout's own root rather than the
   * parent that inflate would return on attach. When attachToParent is true, parent must be
   * non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a view that is already inflated, for example one a fragment created itself. rootView
   * must be a ConstraintLayout or the casts throw ClassCastException, and all fourteen child ids
   * must be found beneath it.
   */
  @NonNull
  public static FragmentBankAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor call and
    // landing on the error path below with id still set to the lookup that failed.
    missingId: {
      id = R.id.bank_account_branch_text_input;
      TextInputEditText bankAccountBranchTextInput = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountBranchTextInput == null) {
        break missingId;
      }

      id = R.id.bank_account_edit_account_number;
      TextInputEditText bankAccountEditAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditAccountNumber == null) {
        break missingId;
      }

      id = R.id.bank_account_edit_account_number_input_layout;
      TextInputLayout bankAccountEditAccountNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditAccountNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.bank_account_edit_description;
      TextInputEditText bankAccountEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditDescription == null) {
        break missingId;
      }

      id = R.id.bank_account_edit_description_input_layout;
      TextInputLayout bankAccountEditDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.bankAccountEditPIN;
      TextInputEditText bankAccountEditPIN = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditPIN == null) {
        break missingId;
      }

      id = R.id.bankAccountEditPINInputLayout;
      TextInputLayout bankAccountEditPINInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountEditPINInputLayout == null) {
        break missingId;
      }

      id = R.id.bank_account_notes;
      TextInputEditText bankAccountNotes = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountNotes == null) {
        break missingId;
      }

      id = R.id.bank_account_phone_text_input;
      TextInputEditText bankAccountPhoneTextInput = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountPhoneTextInput == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root itself fills this field, so no id is recorded and no null check is needed; a
      // wrong root type fails here with ClassCastException instead of the missing-view error.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.txt_choose_folder;
      MaterialTextView txtChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (txtChooseFolder == null) {
        break missingId;
      }

      id = R.id.walletEntry_deleteButton;
      MaterialButton walletEntryDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (walletEntryDeleteButton == null) {
        break missingId;
      }

      id = R.id.walletEntry_saveButton;
      MaterialButton walletEntrySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (walletEntrySaveButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view, so every constructor argument is
      // non-null.
      return new FragmentBankAccountBinding((ConstraintLayout) rootView,
          bankAccountBranchTextInput, bankAccountEditAccountNumber,
          bankAccountEditAccountNumberInputLayout, bankAccountEditDescription,
          bankAccountEditDescriptionInputLayout, bankAccountEditPIN,
          bankAccountEditPINInputLayout, bankAccountNotes, bankAccountPhoneTextInput,
          editChooseFolder, line, llSavededitItem, txtChooseFolder, walletEntryDeleteButton,
          walletEntrySaveButton);
    }
    // Turns the numeric id left by the failed lookup into its full resource name. For example, if
    // the divider frame is absent, this yields com.ralvotec.pg:id/line, which points straight at
    // the layout that lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
