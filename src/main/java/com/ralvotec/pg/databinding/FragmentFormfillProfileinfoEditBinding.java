/*
 * Wraps the profile-info edit layout in a typed holder. inflate builds the tree from
 * R.layout.fragment_formfill_profileinfo_edit and hands its root to bind. bind finds each required
 * child by id in a fixed order, throws on the first one that is absent, and passes all the
 * references to the private constructor. Besides address, city, county, zip and company inputs,
 * the holder carries three AutoCompleteTextView fields, three TextInputLayout fields, a
 * DatePicker, save and delete buttons, title views and a nested toolbar binding; getRoot returns
 * the top ConstraintLayout.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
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
 * Every field is final and assigned once in the constructor, so the references never change for
 * the holder's lifetime; the views themselves belong to the inflated tree.
 */
public final class FragmentFormfillProfileinfoEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  /**
   * The country autocomplete and its input layout are looked up under two separate ids, so the
   * layout must contain both; the same holds for the gender and state pairs.
   */
  @NonNull
  public final AutoCompleteTextView countryAutocompleteText;

  @NonNull
  public final TextInputLayout countryTextInputLayout;

  /**
   * Bound from R.id.datePickeaswqer; a view of another class under that id fails at the lookup's
   * assignment with ClassCastException rather than with the missing-id error.
   */
  @NonNull
  public final DatePicker datePickeaswqer;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextInputEditText formFillAddress1InputText;

  @NonNull
  public final TextInputEditText formFillAddress2InputText;

  @NonNull
  public final TextInputEditText formFillCityInputText;

  @NonNull
  public final TextInputEditText formFillCompanyTextInput;

  @NonNull
  public final TextInputEditText formFillCountyInputText;

  @NonNull
  public final TextInputEditText formFillZipInputText;

  @NonNull
  public final AutoCompleteTextView genderAutocompleteText;

  @NonNull
  public final TextInputLayout genderTextInputLayout;

  /**
   * Nested binding built from the included toolbar view, of the same ToolbarNewBinding type that
   * the new-profile holder also uses.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextView myFormFillTabTitleText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AutoCompleteTextView stateAutocompleteText;

  @NonNull
  public final TextInputLayout stateTextInputLayout;

  @NonNull
  public final RelativeLayout titleWrapper;

  /**
   * Private, with bind as the only caller; the argument order must match the call at the end of
   * bind exactly, since many neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentFormfillProfileinfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsWrapper,
      @NonNull AutoCompleteTextView countryAutocompleteText,
      @NonNull TextInputLayout countryTextInputLayout, @NonNull DatePicker datePickeaswqer,
      @NonNull MaterialButton deleteButton,
      @NonNull TextInputEditText formFillAddress1InputText,
      @NonNull TextInputEditText formFillAddress2InputText,
      @NonNull TextInputEditText formFillCityInputText,
      @NonNull TextInputEditText formFillCompanyTextInput,
      @NonNull TextInputEditText formFillCountyInputText, @NonNull TextInputEditText formFillZipInputText,
      @NonNull AutoCompleteTextView genderAutocompleteText,
      @NonNull TextInputLayout genderTextInputLayout, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull TextView myFormFillTabTitleText, @NonNull MaterialButton saveButton,
      @NonNull AutoCompleteTextView stateAutocompleteText,
      @NonNull TextInputLayout stateTextInputLayout, @NonNull RelativeLayout titleWrapper) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.countryAutocompleteText = countryAutocompleteText;
    this.countryTextInputLayout = countryTextInputLayout;
    this.datePickeaswqer = datePickeaswqer;
    this.deleteButton = deleteButton;
    this.formFillAddress1InputText = formFillAddress1InputText;
    this.formFillAddress2InputText = formFillAddress2InputText;
    this.formFillCityInputText = formFillCityInputText;
    this.formFillCompanyTextInput = formFillCompanyTextInput;
    this.formFillCountyInputText = formFillCountyInputText;
    this.formFillZipInputText = formFillZipInputText;
    this.genderAutocompleteText = genderAutocompleteText;
    this.genderTextInputLayout = genderTextInputLayout;
    this.includedToolbar = includedToolbar;
    this.myFormFillTabTitleText = myFormFillTabTitleText;
    this.saveButton = saveButton;
    this.stateAutocompleteText = stateAutocompleteText;
    this.stateTextInputLayout = stateTextInputLayout;
    this.titleWrapper = titleWrapper;
  }

  /**
   * Returns the ConstraintLayout passed to bind, the top of the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): no parent LayoutParams and no attachment.
   */
  @NonNull
  public static FragmentFormfillProfileinfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormfillProfileinfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when a parent is given, it only shapes the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_formfill_profileinfo_edit, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers passing
    // true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a failed bind leaves the root inside the parent.
    return bind(root);
  }

  /**
   * Each findChildViewById call searches the descendants of rootView and casts the result to the
   * declared local type at assignment. A missing id breaks out to the error below, while a view of
   * the wrong type throws ClassCastException directly.
   */
  @NonNull
  public static FragmentFormfillProfileinfoEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Every successful path ends in the return inside this block; control leaves it only through a
    // break, so the code after the block always means a view was absent.
    missingId: {
      id = R.id.buttons_wrapper;
      ConstraintLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.country_autocomplete_text;
      AutoCompleteTextView countryAutocompleteText = ViewBindings.findChildViewById(rootView, id);
      if (countryAutocompleteText == null) {
        break missingId;
      }

      id = R.id.country_text_input_layout;
      TextInputLayout countryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.datePickeaswqer;
      DatePicker datePickeaswqer = ViewBindings.findChildViewById(rootView, id);
      if (datePickeaswqer == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.form_fill_address1_input_text;
      TextInputEditText formFillAddress1InputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillAddress1InputText == null) {
        break missingId;
      }

      id = R.id.form_fill_address2_input_text;
      TextInputEditText formFillAddress2InputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillAddress2InputText == null) {
        break missingId;
      }

      id = R.id.form_fill_city_input_text;
      TextInputEditText formFillCityInputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillCityInputText == null) {
        break missingId;
      }

      id = R.id.form_fill_company_text_input;
      TextInputEditText formFillCompanyTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillCompanyTextInput == null) {
        break missingId;
      }

      id = R.id.form_fill_county_input_text;
      TextInputEditText formFillCountyInputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillCountyInputText == null) {
        break missingId;
      }

      id = R.id.form_fill_zip_input_text;
      TextInputEditText formFillZipInputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillZipInputText == null) {
        break missingId;
      }

      id = R.id.gender_autocomplete_text;
      AutoCompleteTextView genderAutocompleteText = ViewBindings.findChildViewById(rootView, id);
      if (genderAutocompleteText == null) {
        break missingId;
      }

      id = R.id.gender_text_input_layout;
      TextInputLayout genderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Only the toolbar view's presence is checked here; its contents are left to
      // ToolbarNewBinding.bind, and anything that call throws passes straight through this method.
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

      id = R.id.state_autocomplete_text;
      AutoCompleteTextView stateAutocompleteText = ViewBindings.findChildViewById(rootView, id);
      if (stateAutocompleteText == null) {
        break missingId;
      }

      id = R.id.state_text_input_layout;
      TextInputLayout stateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      RelativeLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // The (ConstraintLayout) cast is the last check: a root of another type throws
      // ClassCastException only after every child lookup succeeded.
      return new FragmentFormfillProfileinfoEditBinding((ConstraintLayout) rootView, buttonsWrapper,
          countryAutocompleteText, countryTextInputLayout, datePickeaswqer, deleteButton,
          formFillAddress1InputText, formFillAddress2InputText, formFillCityInputText,
          formFillCompanyTextInput, formFillCountyInputText, formFillZipInputText,
          genderAutocompleteText, genderTextInputLayout, binding_includedToolbar,
          myFormFillTabTitleText, saveButton, stateAutocompleteText, stateTextInputLayout,
          titleWrapper);
    }
    // For example, if the layout lacks gender_text_input_layout, id still holds
    // R.id.gender_text_input_layout. The message names that resource in package:type/name form,
    // and the later state and title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
