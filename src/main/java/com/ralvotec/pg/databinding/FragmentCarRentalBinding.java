/*
 * Gives typed, non-null handles to the car rental form's views: description, number, phone and
 * notes inputs, a description input layout, a folder chooser text, a divider frame, and the save
 * and delete buttons. inflate builds the view tree and hands its root to bind. bind finds each
 * child by id and builds the binding only when all of them are present; otherwise it throws with
 * the resource name of the first one missing.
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
 * Final fields, each assigned once by the private constructor; bind is the only path that creates
 * an instance.
 */
public final class FragmentCarRentalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText carRentalNotes;

  @NonNull
  public final TextInputEditText carRentalNumberInput;

  @NonNull
  public final TextInputEditText carRentalPhoneInput;

  @NonNull
  public final TextInputEditText carRentalsEditDescription;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final FrameLayout line;

  /**
   * The root view itself, cast by bind, so this is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Stores the views exactly as bind resolved them; it has no checks of its own, so it stays
   * private.
   */
  private FragmentCarRentalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText carRentalNotes, @NonNull TextInputEditText carRentalNumberInput,
      @NonNull TextInputEditText carRentalPhoneInput,
      @NonNull TextInputEditText carRentalsEditDescription,
      @NonNull MaterialTextView editChooseFolder, @NonNull FrameLayout line,
      @NonNull ConstraintLayout llSavededitItem,
      @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.carRentalNotes = carRentalNotes;
    this.carRentalNumberInput = carRentalNumberInput;
    this.carRentalPhoneInput = carRentalPhoneInput;
    this.carRentalsEditDescription = carRentalsEditDescription;
    this.editChooseFolder = editChooseFolder;
    this.line = line;
    this.llSavededitItem = llSavededitItem;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither given container layout params nor attached.
   */
  @NonNull
  public static FragmentCarRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating with attachToRoot false, which keeps the returned
   * tree rooted at the layout, not at parent. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentCarRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_car_rental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root holding all nine looked-up ids; a miss throws
   * NullPointerException naming the first absent view.
   */
  @NonNull
  public static FragmentCarRentalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here, skipping construction and leaving id at the value of the
    // lookup that failed.
    missingId: {
      id = R.id.car_rental_notes;
      TextInputEditText carRentalNotes = ViewBindings.findChildViewById(rootView, id);
      if (carRentalNotes == null) {
        break missingId;
      }

      id = R.id.car_rental_number_input;
      TextInputEditText carRentalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (carRentalNumberInput == null) {
        break missingId;
      }

      id = R.id.car_rental_phone_input;
      TextInputEditText carRentalPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (carRentalPhoneInput == null) {
        break missingId;
      }

      id = R.id.carRentalsEditDescription;
      TextInputEditText carRentalsEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (carRentalsEditDescription == null) {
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

      // Uses the root directly instead of a lookup, so no id is recorded; a root of another type
      // throws ClassCastException here.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.saved_login_description_input_layout;
      TextInputLayout savedLoginDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLoginDescriptionInputLayout == null) {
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

      // Only reached when all nine lookups found their views.
      return new FragmentCarRentalBinding((ConstraintLayout) rootView, carRentalNotes,
          carRentalNumberInput, carRentalPhoneInput, carRentalsEditDescription, editChooseFolder,
          line, llSavededitItem, savedLoginDescriptionInputLayout, walletEntryDeleteButton,
          walletEntrySaveButton);
    }
    // Resolves the failing id to a readable name, for example
    // com.ralvotec.pg:id/walletEntry_saveButton if the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
