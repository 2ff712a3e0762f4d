/*
 * Holds direct references to the views of the credit card layout. These are text inputs for card
 * number, holder name, security code, notes and description, drop-downs for credit cards and for
 * expiry month and year, a folder chooser text, a frame named line, and save and delete buttons.
 * Callers get an instance from inflate, which builds the view tree, or from bind on a tree that
 * already exists. bind looks up each required child by id and either returns a binding holding all
 * sixteen views or throws. The fields are final and set once, so a binding always refers to the
 * tree it was created from.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
 * Implements ViewBinding, so code that knows only that interface can reach the layout root through
 * getRoot.
 */
public final class FragmentCreditCardBinding implements ViewBinding {
  /**
   * The root of the layout, which bind requires to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText ccCardNumberInputText;

  @NonNull
  public final TextInputEditText ccEditDescription;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final TextInputEditText ccHolderNameTextInput;

  @NonNull
  public final TextInputEditText ccNotesInput;

  @NonNull
  public final TextInputEditText ccSecurityCodeInput;

  @NonNull
  public final AutoCompleteTextView creditCardsAutocomplete;

  @NonNull
  public final TextInputLayout creditCardsLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final AutoCompleteTextView expMonthAutocomplete;

  @NonNull
  public final TextInputLayout expMonthLayout;

  @NonNull
  public final AutoCompleteTextView expYearAutocomplete;

  @NonNull
  public final TextInputLayout expYearLayout;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Private, so instances come only from bind, which passes every view already found and non-null.
   */
  private FragmentCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText ccCardNumberInputText,
      @NonNull TextInputEditText ccEditDescription,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull TextInputEditText ccHolderNameTextInput, @NonNull TextInputEditText ccNotesInput,
      @NonNull TextInputEditText ccSecurityCodeInput,
      @NonNull AutoCompleteTextView creditCardsAutocomplete,
      @NonNull TextInputLayout creditCardsLayout, @NonNull MaterialTextView editChooseFolder,
      @NonNull AutoCompleteTextView expMonthAutocomplete, @NonNull TextInputLayout expMonthLayout,
      @NonNull AutoCompleteTextView expYearAutocomplete, @NonNull TextInputLayout expYearLayout,
      @NonNull FrameLayout line, @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.ccCardNumberInputText = ccCardNumberInputText;
    this.ccEditDescription = ccEditDescription;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.ccHolderNameTextInput = ccHolderNameTextInput;
    this.ccNotesInput = ccNotesInput;
    this.ccSecurityCodeInput = ccSecurityCodeInput;
    this.creditCardsAutocomplete = creditCardsAutocomplete;
    this.creditCardsLayout = creditCardsLayout;
    this.editChooseFolder = editChooseFolder;
    this.expMonthAutocomplete = expMonthAutocomplete;
    this.expMonthLayout = expMonthLayout;
    this.expYearAutocomplete = expYearAutocomplete;
    this.expYearLayout = expYearLayout;
    this.line = line;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the root's layout attributes into layout
    // params for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself afterwards, so the parent
    // only supplies layout params during inflation. Passing attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing and bind throws, the root stays in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below. The return inside the
    // block runs only when all sixteen lookups succeed.
    missingId: {
      id = R.id.cc_card_number_input_text;
      // findChildViewById searches the views below the root for the id and returns null when none
      // matches.
      TextInputEditText ccCardNumberInputText = ViewBindings.findChildViewById(rootView, id);
      if (ccCardNumberInputText == null) {
        break missingId;
      }

      id = R.id.ccEditDescription;
      TextInputEditText ccEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (ccEditDescription == null) {
        break missingId;
      }

      id = R.id.ccEditDescriptionInputLayout;
      TextInputLayout ccEditDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccEditDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.cc_holder_name_text_input;
      TextInputEditText ccHolderNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (ccHolderNameTextInput == null) {
        break missingId;
      }

      id = R.id.cc_notes_input;
      TextInputEditText ccNotesInput = ViewBindings.findChildViewById(rootView, id);
      if (ccNotesInput == null) {
        break missingId;
      }

      id = R.id.cc_security_code_input;
      TextInputEditText ccSecurityCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (ccSecurityCodeInput == null) {
        break missingId;
      }

      id = R.id.credit_cards_autocomplete;
      AutoCompleteTextView creditCardsAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (creditCardsAutocomplete == null) {
        break missingId;
      }

      id = R.id.credit_cards_layout;
      TextInputLayout creditCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardsLayout == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.exp_month_autocomplete;
      AutoCompleteTextView expMonthAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (expMonthAutocomplete == null) {
        break missingId;
      }

      id = R.id.exp_month_layout;
      TextInputLayout expMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (expMonthLayout == null) {
        break missingId;
      }

      id = R.id.exp_year_autocomplete;
      AutoCompleteTextView expYearAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (expYearAutocomplete == null) {
        break missingId;
      }

      id = R.id.exp_year_layout;
      TextInputLayout expYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expYearLayout == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCreditCardBinding((ConstraintLayout) rootView, ccCardNumberInputText,
          ccEditDescription, ccEditDescriptionInputLayout, ccHolderNameTextInput, ccNotesInput,
          ccSecurityCodeInput, creditCardsAutocomplete, creditCardsLayout, editChooseFolder,
          expMonthAutocomplete, expMonthLayout, expYearAutocomplete, expYearLayout, line,
          walletEntryDeleteButton, walletEntrySaveButton);
    }
    // Example: if only the save button is absent, every earlier lookup passes and id is left as
    // R.id.walletEntry_saveButton. The message then gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with some views
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
