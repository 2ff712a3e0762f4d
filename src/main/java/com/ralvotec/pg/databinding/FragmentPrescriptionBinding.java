/*
 * Binds the fragment_prescription layout to typed fields so callers reach its inputs and buttons
 * without searching the view tree themselves. Either inflate overload builds the view hierarchy
 * and hands the root to bind. bind looks up each required child by id in a fixed order and fails
 * fast with a NullPointerException naming the first id it cannot find. The resulting object holds
 * final references only, set once in the private constructor, and shares no state with other
 * instances.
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

public final class FragmentPrescriptionBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object stored in
   * llSavededitItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  /**
   * Not found by id like the other fields: bind fills it by casting the root itself, because
   * ViewBindings.findChildViewById only searches below the root and would never return it.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final TextInputEditText prescriptionDoctorTextInput;

  @NonNull
  public final TextInputEditText prescriptionNotesTextInput;

  @NonNull
  public final TextInputEditText prescriptionNumberTextInput;

  @NonNull
  public final TextInputEditText prescriptionPharmacyTextInput;

  @NonNull
  public final TextInputEditText prescriptionPhoneNoTextInput;

  @NonNull
  public final TextInputEditText presctiptionDisplayNameTextInput;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Private so that instances come only from bind, which calls it after every lookup has
   * succeeded; that is why each field can be marked NonNull.
   */
  private FragmentPrescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout Line,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder, @NonNull ConstraintLayout llSavededitItem,
      @NonNull TextInputEditText prescriptionDoctorTextInput,
      @NonNull TextInputEditText prescriptionNotesTextInput,
      @NonNull TextInputEditText prescriptionNumberTextInput,
      @NonNull TextInputEditText prescriptionPharmacyTextInput,
      @NonNull TextInputEditText prescriptionPhoneNoTextInput,
      @NonNull TextInputEditText presctiptionDisplayNameTextInput,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.Line = Line;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.llSavededitItem = llSavededitItem;
    this.prescriptionDoctorTextInput = prescriptionDoctorTextInput;
    this.prescriptionNotesTextInput = prescriptionNotesTextInput;
    this.prescriptionNumberTextInput = prescriptionNumberTextInput;
    this.prescriptionPharmacyTextInput = prescriptionPharmacyTextInput;
    this.prescriptionPhoneNoTextInput = prescriptionPhoneNoTextInput;
    this.presctiptionDisplayNameTextInput = presctiptionDisplayNameTextInput;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and the view is left unattached.
   */
  @NonNull
  public static FragmentPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it; attaching
    // is left to the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    // Each lookup sets id first and breaks out on null, so the code after the block runs only on
    // failure. Order decides the message: if both ccEditDescriptionInputLayout and
    // walletEntry_saveButton were absent, id holds the first of them when the break happens, and
    // only that one is reported.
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

      // A cast rather than a lookup, so id is left unchanged here, and a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.prescription_doctor_text_input;
      TextInputEditText prescriptionDoctorTextInput = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionDoctorTextInput == null) {
        break missingId;
      }

      id = R.id.prescription_notes_text_input;
      TextInputEditText prescriptionNotesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionNotesTextInput == null) {
        break missingId;
      }

      id = R.id.prescription_number_text_input;
      TextInputEditText prescriptionNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionNumberTextInput == null) {
        break missingId;
      }

      id = R.id.prescription_pharmacy_text_input;
      TextInputEditText prescriptionPharmacyTextInput = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionPharmacyTextInput == null) {
        break missingId;
      }

      id = R.id.prescription_phone_no_text_input;
      TextInputEditText prescriptionPhoneNoTextInput = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionPhoneNoTextInput == null) {
        break missingId;
      }

      id = R.id.presctiption_display_name_text_input;
      TextInputEditText presctiptionDisplayNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (presctiptionDisplayNameTextInput == null) {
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

      // Reached only when all eleven child lookups returned a view; the root is cast a second time
      // for the rootView field.
      return new FragmentPrescriptionBinding((ConstraintLayout) rootView, Line,
          ccEditDescriptionInputLayout, editChooseFolder, llSavededitItem, prescriptionDoctorTextInput,
          prescriptionNotesTextInput, prescriptionNumberTextInput, prescriptionPharmacyTextInput,
          prescriptionPhoneNoTextInput, presctiptionDisplayNameTextInput, walletEntryDeleteButton,
          walletEntrySaveButton);
    }
    // getResourceName gives the package:type/entry form, such as com.ralvotec.pg:id/_line,
    // so the message names the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
