/*
 * Binds the fragment_vehicle_info layout to typed fields for its vehicle text inputs, folder label
 * and delete and save buttons. inflate builds the hierarchy from that layout and passes the root
 * to bind, which resolves ten children by id one after another and throws a NullPointerException
 * naming the first one absent. It uses the same shared ids as the prescription binding, such as
 * _line, edit_choose_folder and the two walletEntry buttons, and differs only in the vehicle
 * inputs it looks up.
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

public final class FragmentVehicleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  /**
   * The root ConstraintLayout itself, exposed a second time under this name; bind sets it by cast,
   * as the child search never returns the root.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final TextInputEditText vehicleDescriptionInputText;

  @NonNull
  public final TextInputEditText vehicleLicencePlateNumTextInput;

  @NonNull
  public final TextInputEditText vehicleNotesInputText;

  @NonNull
  public final TextInputEditText vehicleVinInputText;

  @NonNull
  public final TextInputEditText vehicleYearInputText;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Called only from bind once each lookup has produced a view, so none of the NonNull fields is
   * null after construction.
   */
  private FragmentVehicleInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout Line,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder, @NonNull ConstraintLayout llSavededitItem,
      @NonNull TextInputEditText vehicleDescriptionInputText,
      @NonNull TextInputEditText vehicleLicencePlateNumTextInput,
      @NonNull TextInputEditText vehicleNotesInputText,
      @NonNull TextInputEditText vehicleVinInputText,
      @NonNull TextInputEditText vehicleYearInputText,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.Line = Line;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.llSavededitItem = llSavededitItem;
    this.vehicleDescriptionInputText = vehicleDescriptionInputText;
    this.vehicleLicencePlateNumTextInput = vehicleLicencePlateNumTextInput;
    this.vehicleNotesInputText = vehicleNotesInputText;
    this.vehicleVinInputText = vehicleVinInputText;
    this.vehicleYearInputText = vehicleYearInputText;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_vehicle_info with the parent used only to resolve layout attributes;
   * attaching happens through addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentVehicleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vehicle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the failure path after the block knows which view was
    // absent.
    int id;
    // If vehicle_vin_input_text is absent, id equals R.id.vehicle_vin_input_text at the break, the
    // year and button lookups never run, and the message names that id.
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

      // Cast instead of lookup: id keeps its previous value, and a root of another type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.vehicle_description_input_text;
      TextInputEditText vehicleDescriptionInputText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescriptionInputText == null) {
        break missingId;
      }

      id = R.id.vehicle_licence_plate_num_text_input;
      TextInputEditText vehicleLicencePlateNumTextInput = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicencePlateNumTextInput == null) {
        break missingId;
      }

      id = R.id.vehicle_notes_input_text;
      TextInputEditText vehicleNotesInputText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNotesInputText == null) {
        break missingId;
      }

      id = R.id.vehicle_vin_input_text;
      TextInputEditText vehicleVinInputText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleVinInputText == null) {
        break missingId;
      }

      id = R.id.vehicle_year_input_text;
      TextInputEditText vehicleYearInputText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleYearInputText == null) {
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

      // All ten lookups succeeded; the same root goes in twice, as rootView and as
      // llSavededitItem.
      return new FragmentVehicleInfoBinding((ConstraintLayout) rootView, Line,
          ccEditDescriptionInputLayout, editChooseFolder, llSavededitItem,
          vehicleDescriptionInputText, vehicleLicencePlateNumTextInput, vehicleNotesInputText,
          vehicleVinInputText, vehicleYearInputText, walletEntryDeleteButton, walletEntrySaveButton);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
