/*
 * Gives typed access to the views of the fragment_insurance layout, including a spinner alongside
 * the text inputs and buttons. Either inflate overload creates the view tree and passes its root
 * to bind, which can also bind a root inflated elsewhere. Bind finds each required child by id in
 * a fixed order, stops at the first one that is absent, and otherwise hands every reference to the
 * private constructor. Fields are final and set once, and getRoot returns the bound root, which
 * llSavededitItem also points to.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

public final class FragmentInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final TextInputEditText insuranceCompanyName;

  @NonNull
  public final TextInputEditText insuranceNotestTextInput;

  @NonNull
  public final TextInputEditText insuranceNumberTextInput;

  @NonNull
  public final TextInputEditText insurancePhoneInputText;

  @NonNull
  public final AppCompatSpinner insuranceTypeSpinner;

  /**
   * This holds the root view itself, cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Instances can only come from bind, which has already checked every argument for null; the
   * constructor just stores them.
   */
  private FragmentInsuranceBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout Line,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder,
      @NonNull TextInputEditText insuranceCompanyName,
      @NonNull TextInputEditText insuranceNotestTextInput,
      @NonNull TextInputEditText insuranceNumberTextInput,
      @NonNull TextInputEditText insurancePhoneInputText,
      @NonNull AppCompatSpinner insuranceTypeSpinner,
      @NonNull ConstraintLayout llSavededitItem, @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.Line = Line;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.insuranceCompanyName = insuranceCompanyName;
    this.insuranceNotestTextInput = insuranceNotestTextInput;
    this.insuranceNumberTextInput = insuranceNumberTextInput;
    this.insurancePhoneInputText = insurancePhoneInputText;
    this.insuranceTypeSpinner = insuranceTypeSpinner;
    this.llSavededitItem = llSavededitItem;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not added
    // to any ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root; with true it would
    // return the parent. The parent still lets the root's layout params be built, and any
    // attaching is done below.
    View root = inflater.inflate(R.layout.fragment_insurance, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent has to be non-null, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsuranceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out here to the throw after the block, leaving id on the view that
    // was not found. Because _line is tried first, a layout lacking it reports _line even if later
    // views are also missing.
    missingId: {
      id = R.id._line;
      FrameLayout Line = ViewBindings.findChildViewById(rootView, id);
      if (Line == null) {
        break missingId;
      }

      id = R.id.ccEditDescriptionInputLayout;
      TextInputLayout ccEditDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccEditDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.insurance_company_name;
      TextInputEditText insuranceCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCompanyName == null) {
        break missingId;
      }

      id = R.id.insurance_notest_text_input;
      TextInputEditText insuranceNotestTextInput = ViewBindings.findChildViewById(rootView, id);
      if (insuranceNotestTextInput == null) {
        break missingId;
      }

      id = R.id.insurance_number_text_input;
      TextInputEditText insuranceNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (insuranceNumberTextInput == null) {
        break missingId;
      }

      id = R.id.insurance_phone_input_text;
      TextInputEditText insurancePhoneInputText = ViewBindings.findChildViewById(rootView, id);
      if (insurancePhoneInputText == null) {
        break missingId;
      }

      id = R.id.insurance_type_spinner;
      // findChildViewById is generic, so the assignment's declared type drives the cast. A view
      // that has this id but is not an AppCompatSpinner throws ClassCastException instead of
      // reaching the null check.
      AppCompatSpinner insuranceTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (insuranceTypeSpinner == null) {
        break missingId;
      }

      // This is the root cast rather than a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier lookups have passed.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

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

      return new FragmentInsuranceBinding((ConstraintLayout) rootView, Line,
          ccEditDescriptionInputLayout, editChooseFolder, insuranceCompanyName,
          insuranceNotestTextInput, insuranceNumberTextInput, insurancePhoneInputText,
          insuranceTypeSpinner, llSavededitItem, walletEntryDeleteButton, walletEntrySaveButton);
    }
    // id still holds the last id tried, and getResourceName turns it into its package:type/entry
    // name for the message. For example, a missing insurance_type_spinner yields a message ending
    // in that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
