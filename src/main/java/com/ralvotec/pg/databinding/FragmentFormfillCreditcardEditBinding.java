/*
 * Binds the credit-card edit layout to one object with typed, non-null fields for the card text
 * inputs, three AutoCompleteTextView fields with their TextInputLayouts, the toolbar and the
 * buttons. inflate creates the layout and passes its root to bind. bind checks 17 required views
 * in a fixed order and either builds the object or throws, naming the first absent id. All fields
 * are final and set once, so an instance does not change after it is built.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * The constructor is private, so every instance comes from bind and has passed all 17 null checks.
 */
public final class FragmentFormfillCreditcardEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  @NonNull
  public final TextInputEditText ccDescriptionInput;

  @NonNull
  public final TextInputEditText ccInputName;

  @NonNull
  public final TextInputEditText ccNumberInput;

  @NonNull
  public final TextInputEditText ccSecurityCodeInput;

  /**
   * Each AutoCompleteTextView here has a matching TextInputLayout field (creditCards, expMonth and
   * expYear). bind requires both halves of each pair.
   */
  @NonNull
  public final AutoCompleteTextView creditCardsAutocomplete;

  @NonNull
  public final TextInputLayout creditCardsLayout;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final AutoCompleteTextView expMonthAutocomplete;

  @NonNull
  public final TextInputLayout expMonthLayout;

  @NonNull
  public final AutoCompleteTextView expYearAutocomplete;

  @NonNull
  public final TextInputLayout expYearLayout;

  @NonNull
  public final MaterialButton formfillUseExistingCreditCardButton;

  /**
   * This uses the same nested ToolbarNewBinding type as the contact-info binding. It is built from
   * the included view inside bind.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextView myFormFillTabTitleText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final RelativeLayout titleWrapper;

  /**
   * The references are stored unchecked, because bind, the only caller, has already rejected
   * nulls.
   */
  private FragmentFormfillCreditcardEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsWrapper, @NonNull TextInputEditText ccDescriptionInput,
      @NonNull TextInputEditText ccInputName, @NonNull TextInputEditText ccNumberInput,
      @NonNull TextInputEditText ccSecurityCodeInput,
      @NonNull AutoCompleteTextView creditCardsAutocomplete,
      @NonNull TextInputLayout creditCardsLayout, @NonNull MaterialButton deleteButton,
      @NonNull AutoCompleteTextView expMonthAutocomplete, @NonNull TextInputLayout expMonthLayout,
      @NonNull AutoCompleteTextView expYearAutocomplete, @NonNull TextInputLayout expYearLayout,
      @NonNull MaterialButton formfillUseExistingCreditCardButton,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull TextView myFormFillTabTitleText,
      @NonNull MaterialButton saveButton, @NonNull RelativeLayout titleWrapper) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.ccDescriptionInput = ccDescriptionInput;
    this.ccInputName = ccInputName;
    this.ccNumberInput = ccNumberInput;
    this.ccSecurityCodeInput = ccSecurityCodeInput;
    this.creditCardsAutocomplete = creditCardsAutocomplete;
    this.creditCardsLayout = creditCardsLayout;
    this.deleteButton = deleteButton;
    this.expMonthAutocomplete = expMonthAutocomplete;
    this.expMonthLayout = expMonthLayout;
    this.expYearAutocomplete = expYearAutocomplete;
    this.expYearLayout = expYearLayout;
    this.formfillUseExistingCreditCardButton = formfillUseExistingCreditCardButton;
    this.includedToolbar = includedToolbar;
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
  public static FragmentFormfillCreditcardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root is left detached, and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormfillCreditcardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attaching
    // is done by hand below, so root stays the layout's own root.
    View root = inflater.inflate(R.layout.fragment_formfill_creditcard_edit, parent, false);
    // When attachToParent is true, parent must be non-null, and the root is added before bind can
    // fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This follows the same scheme as the contact-info binding: 17 lookups in field order, with the
   * first absent view stopping the search and being named in the exception.
   */
  @NonNull
  public static FragmentFormfillCreditcardEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.buttons_wrapper;
      ConstraintLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.cc_description_input;
      TextInputEditText ccDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (ccDescriptionInput == null) {
        break missingId;
      }

      id = R.id.cc_input_name;
      TextInputEditText ccInputName = ViewBindings.findChildViewById(rootView, id);
      if (ccInputName == null) {
        break missingId;
      }

      id = R.id.cc_number_input;
      TextInputEditText ccNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (ccNumberInput == null) {
        break missingId;
      }

      id = R.id.cc_security_code_input;
      TextInputEditText ccSecurityCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (ccSecurityCodeInput == null) {
        break missingId;
      }

      // findChildViewById returns null instead of throwing when no descendant has the id, and that
      // null triggers the break.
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

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      // This id is in camel case, unlike the underscored ids around it, so the layout must use
      // exactly this spelling.
      id = R.id.formfillUseExistingCreditCardButton;
      MaterialButton formfillUseExistingCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (formfillUseExistingCreditCardButton == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the title, save button and title wrapper are checked.
      // It is therefore created even when one of those later lookups fails.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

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

      // The cast runs only after all lookups succeed. A root that is not a ConstraintLayout fails
      // here with ClassCastException, not with the missing-view message.
      return new FragmentFormfillCreditcardEditBinding((ConstraintLayout) rootView, buttonsWrapper,
          ccDescriptionInput, ccInputName, ccNumberInput, ccSecurityCodeInput, creditCardsAutocomplete,
          creditCardsLayout, deleteButton, expMonthAutocomplete, expMonthLayout, expYearAutocomplete,
          expYearLayout, formfillUseExistingCreditCardButton, binding_includedToolbar,
          myFormFillTabTitleText, saveButton, titleWrapper);
    }
    // For example, this yields "com.ralvotec.pg:id/cc_number_input" when the card number
    // field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only through a break, so id always names the first view that was
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
