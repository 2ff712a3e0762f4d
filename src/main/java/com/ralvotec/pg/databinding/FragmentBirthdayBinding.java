/*
 * Gives typed, non-null handles to the views of the birthday form: name and notes inputs, a date
 * picker with an include-year checkbox, three reminder switches, a reminder spinner, an age
 * description, a folder chooser, and the save and delete buttons. inflate creates the view tree
 * and passes its root to bind. bind resolves each child by id in a fixed order and stops at the
 * first one that is absent, reporting its resource name in a NullPointerException. A binding is
 * constructed only when all lookups succeed, and getRoot returns the root ConstraintLayout for the
 * fragment to display.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * Every field is final and filled once by the private constructor, which is reached only from bind
 * after all views have been found.
 */
public final class FragmentBirthdayBinding implements ViewBinding {
  /**
   * The same object is also published as llSavededitItem, because bind assigns both from the root
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view whose id is _line, so a search of the layout for an id named Line would
   * find nothing.
   */
  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final MaterialTextView birthdayAgeDescription;

  @NonNull
  public final SwitchMaterial birthdayDisplayAgeReminder;

  @NonNull
  public final SwitchMaterial birthdayDisplayReminder;

  @NonNull
  public final SwitchMaterial birthdayEmailReminder;

  @NonNull
  public final TextInputEditText birthdayNameTextInput;

  @NonNull
  public final TextInputEditText birthdayNotesInputText;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final MaterialCheckBox includeYearCheckbox;

  /**
   * Holds the root view itself rather than a looked-up child; bind casts rootView into it, so it
   * is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final AppCompatSpinner remindersSpinner;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * Assigns the already validated views as given; it performs no lookups or null checks, so it
   * must stay private behind bind.
   */
  private FragmentBirthdayBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout Line,
      @NonNull MaterialTextView birthdayAgeDescription,
      @NonNull SwitchMaterial birthdayDisplayAgeReminder,
      @NonNull SwitchMaterial birthdayDisplayReminder,
      @NonNull SwitchMaterial birthdayEmailReminder,
      @NonNull TextInputEditText birthdayNameTextInput,
      @NonNull TextInputEditText birthdayNotesInputText, @NonNull DatePicker datePicker,
      @NonNull MaterialTextView editChooseFolder, @NonNull MaterialCheckBox includeYearCheckbox,
      @NonNull ConstraintLayout llSavededitItem, @NonNull AppCompatSpinner remindersSpinner,
      @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.Line = Line;
    this.birthdayAgeDescription = birthdayAgeDescription;
    this.birthdayDisplayAgeReminder = birthdayDisplayAgeReminder;
    this.birthdayDisplayReminder = birthdayDisplayReminder;
    this.birthdayEmailReminder = birthdayEmailReminder;
    this.birthdayNameTextInput = birthdayNameTextInput;
    this.birthdayNotesInputText = birthdayNotesInputText;
    this.datePicker = datePicker;
    this.editChooseFolder = editChooseFolder;
    this.includeYearCheckbox = includeYearCheckbox;
    this.llSavededitItem = llSavededitItem;
    this.remindersSpinner = remindersSpinner;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast to reach layout-specific
   * methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and the root is left
   * detached.
   */
  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then calls addView if asked, so bind gets the layout root
   * rather than the parent. A null parent with attachToParent true fails at the addView call.
   */
  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and all fourteen ids must exist beneath it. Otherwise the
   * method throws ClassCastException or NullPointerException instead of returning.
   */
  @NonNull
  public static FragmentBirthdayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of this block to the error path, with id still holding the
    // failed lookup's id.
    missingId: {
      // Lookups follow field-name order, so if several views are missing, this one is reported
      // ahead of the rest.
      id = R.id._line;
      FrameLayout _line = ViewBindings.findChildViewById(rootView, id);
      if (_line == null) {
        break missingId;
      }

      id = R.id.birthdayAgeDescription;
      MaterialTextView birthdayAgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (birthdayAgeDescription == null) {
        break missingId;
      }

      id = R.id.birthdayDisplayAgeReminder;
      SwitchMaterial birthdayDisplayAgeReminder = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDisplayAgeReminder == null) {
        break missingId;
      }

      id = R.id.birthdayDisplayReminder;
      SwitchMaterial birthdayDisplayReminder = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDisplayReminder == null) {
        break missingId;
      }

      id = R.id.birthdayEmailReminder;
      SwitchMaterial birthdayEmailReminder = ViewBindings.findChildViewById(rootView, id);
      if (birthdayEmailReminder == null) {
        break missingId;
      }

      id = R.id.birthday_name_text_input;
      TextInputEditText birthdayNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdayNameTextInput == null) {
        break missingId;
      }

      id = R.id.birthday_notes_input_text;
      TextInputEditText birthdayNotesInputText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayNotesInputText == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.include_year_checkbox;
      MaterialCheckBox includeYearCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (includeYearCheckbox == null) {
        break missingId;
      }

      // Takes the root itself, so no id is set and no null check follows; a root of another type
      // throws ClassCastException here.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.reminders_spinner;
      AppCompatSpinner remindersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (remindersSpinner == null) {
        break missingId;
      }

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

      // Runs only after every lookup returned a view, so none of these arguments is null.
      return new FragmentBirthdayBinding((ConstraintLayout) rootView, _line,
          birthdayAgeDescription, birthdayDisplayAgeReminder, birthdayDisplayReminder,
          birthdayEmailReminder, birthdayNameTextInput, birthdayNotesInputText, datePicker,
          editChooseFolder, includeYearCheckbox, llSavededitItem, remindersSpinner,
          savedLoginDescriptionInputLayout, walletEntryDeleteButton, walletEntrySaveButton);
    }
    // Converts the failed lookup's id to its resource name, for example
    // com.ralvotec.pg:id/datePicker when the date picker is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Later lookups never run after a miss, so the message names only one view even if several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
