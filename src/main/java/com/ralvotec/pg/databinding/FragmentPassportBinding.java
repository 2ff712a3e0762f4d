/*
 * Gives typed access to the views of the fragment_passport layout: four text inputs, a description
 * layout, a folder label, a frame and two buttons. Inflate builds the view tree from the layout
 * and calls bind on its root, and bind can also be used on a root inflated elsewhere. Bind looks
 * up each required child by id, throws on the first one absent, and otherwise passes them all to
 * the private constructor. All fields are final and set once; getRoot and llSavededitItem both
 * refer to the bound root.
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

public final class FragmentPassportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final FrameLayout line;

  /**
   * bind sets this from the root itself by a cast, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final TextInputEditText passportCountryTextInput;

  @NonNull
  public final TextInputEditText passportHolderNameTextInput;

  @NonNull
  public final TextInputEditText passportNotesTextInput;

  @NonNull
  public final TextInputEditText passportNumberTextInput;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * The constructor is only called by bind after every lookup succeeded, so it stores the
   * references without checking them.
   */
  private FragmentPassportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder, @NonNull FrameLayout line,
      @NonNull ConstraintLayout llSavededitItem,
      @NonNull TextInputEditText passportCountryTextInput,
      @NonNull TextInputEditText passportHolderNameTextInput,
      @NonNull TextInputEditText passportNotesTextInput,
      @NonNull TextInputEditText passportNumberTextInput,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.line = line;
    this.llSavededitItem = llSavededitItem;
    this.passportCountryTextInput = passportCountryTextInput;
    this.passportHolderNameTextInput = passportHolderNameTextInput;
    this.passportNotesTextInput = passportNotesTextInput;
    this.passportNumberTextInput = passportNumberTextInput;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPassportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params cannot be built from one, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPassportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent. Attaching, when
    // asked for, happens below, after inflation finishes.
    View root = inflater.inflate(R.layout.fragment_passport, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true; a null parent then throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPassportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Every lookup stores its id first, so a null result that breaks out of this block leaves id
    // naming that view for the throw below. Lookup order decides which missing view is reported
    // when more than one is absent.
    missingId: {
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

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This line uses the root rather than a child. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException once the three lookups above have passed.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.passport_country_text_input;
      TextInputEditText passportCountryTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passportCountryTextInput == null) {
        break missingId;
      }

      id = R.id.passport_holder_name_text_input;
      TextInputEditText passportHolderNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passportHolderNameTextInput == null) {
        break missingId;
      }

      id = R.id.passport_notes_text_input;
      TextInputEditText passportNotesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passportNotesTextInput == null) {
        break missingId;
      }

      id = R.id.passport_number_text_input;
      TextInputEditText passportNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passportNumberTextInput == null) {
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

      // This runs only once all lookups succeeded, which is why every field can be treated as
      // non-null.
      return new FragmentPassportBinding((ConstraintLayout) rootView,
          ccEditDescriptionInputLayout, editChooseFolder, line, llSavededitItem,
          passportCountryTextInput, passportHolderNameTextInput, passportNotesTextInput,
          passportNumberTextInput, walletEntryDeleteButton, walletEntrySaveButton);
    }
    // getResourceName expands the failed id to package:type/entry form. For example, a missing
    // passport_number_text_input leaves id on that entry, and the message ends with its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
