/*
 * Wraps the new-profile edit layout in a typed holder. inflate builds the view tree from
 * R.layout.fragment_formfill_newprofile_edit and hands its root to bind. bind finds every required
 * child by id, stops at the first one that is absent, and passes all the references to the private
 * constructor. The holder then exposes the form inputs, the save and delete buttons, the title
 * views and a nested toolbar binding as final fields, and getRoot gives back the tree's top
 * ConstraintLayout.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentFormfillNewprofileEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextInputEditText formFillDescriptionTextInput;

  @NonNull
  public final TextInputEditText formFillFirstNameTextInput;

  @NonNull
  public final TextInputEditText formFillLastNameInputText;

  @NonNull
  public final TextInputEditText formFillMiddleNameTextInput;

  @NonNull
  public final TextInputEditText formFillNameTextInput;

  @NonNull
  public final TextInputEditText formFillSsnInputText;

  @NonNull
  public final TextInputEditText formFillUsernameTextInput;

  /**
   * Holds the binding built on the included toolbar view rather than the view itself, so toolbar
   * children are reached through this nested object.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextView myFormFillTabTitleText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final RelativeLayout titleWrapper;

  /**
   * Private, so bind is the only way in; it stores each argument unchanged and checks nothing,
   * relying on bind having rejected every null first.
   */
  private FragmentFormfillNewprofileEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsWrapper, @NonNull MaterialButton deleteButton,
      @NonNull TextInputEditText formFillDescriptionTextInput,
      @NonNull TextInputEditText formFillFirstNameTextInput,
      @NonNull TextInputEditText formFillLastNameInputText,
      @NonNull TextInputEditText formFillMiddleNameTextInput,
      @NonNull TextInputEditText formFillNameTextInput,
      @NonNull TextInputEditText formFillSsnInputText,
      @NonNull TextInputEditText formFillUsernameTextInput,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull TextView myFormFillTabTitleText,
      @NonNull MaterialButton saveButton, @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull RelativeLayout titleWrapper) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.deleteButton = deleteButton;
    this.formFillDescriptionTextInput = formFillDescriptionTextInput;
    this.formFillFirstNameTextInput = formFillFirstNameTextInput;
    this.formFillLastNameInputText = formFillLastNameInputText;
    this.formFillMiddleNameTextInput = formFillMiddleNameTextInput;
    this.formFillNameTextInput = formFillNameTextInput;
    this.formFillSsnInputText = formFillSsnInputText;
    this.formFillUsernameTextInput = formFillUsernameTextInput;
    this.includedToolbar = includedToolbar;
    this.myFormFillTabTitleText = myFormFillTabTitleText;
    this.saveButton = saveButton;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
   * container, and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentFormfillNewprofileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormfillNewprofileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; the
    // parent, when given, only supplies LayoutParams, and insertion is left to the next step.
    View root = inflater.inflate(R.layout.fragment_formfill_newprofile_edit, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly and
    // a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after insertion, so if bind throws, the root stays added to the parent.
    return bind(root);
  }

  /**
   * Lookups use ViewBindings.findChildViewById, which searches the descendants of rootView; ids
   * are tried in a fixed order and only the first missing one is reported, even when several are
   * absent.
   */
  @NonNull
  public static FragmentFormfillNewprofileEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is rewritten before each lookup, so after a break it names the view that just came back
    // null: with delete_button absent, id holds R.id.delete_button, while buttons_wrapper, checked
    // earlier, was found.
    missingId: {
      id = R.id.buttons_wrapper;
      ConstraintLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.form_fill_description_text_input;
      TextInputEditText formFillDescriptionTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillDescriptionTextInput == null) {
        break missingId;
      }

      id = R.id.form_fill_first_name_text_input;
      TextInputEditText formFillFirstNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillFirstNameTextInput == null) {
        break missingId;
      }

      id = R.id.form_fill_last_name_input_text;
      TextInputEditText formFillLastNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillLastNameInputText == null) {
        break missingId;
      }

      id = R.id.form_fill_middle_name_text_input;
      TextInputEditText formFillMiddleNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillMiddleNameTextInput == null) {
        break missingId;
      }

      id = R.id.form_fill_name_text_input;
      TextInputEditText formFillNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillNameTextInput == null) {
        break missingId;
      }

      id = R.id.form_fill_ssn_input_text;
      TextInputEditText formFillSsnInputText = ViewBindings.findChildViewById(rootView, id);
      if (formFillSsnInputText == null) {
        break missingId;
      }

      id = R.id.form_fill_username_text_input;
      TextInputEditText formFillUsernameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillUsernameTextInput == null) {
        break missingId;
      }

      // Found as a plain View because it is passed straight to ToolbarNewBinding.bind; any
      // exception thrown by that nested bind propagates past this block instead of producing the
      // missing-id message below.
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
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

      id = R.id.saved_login_description_input_layout;
      TextInputLayout savedLoginDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLoginDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      RelativeLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child was already found.
      return new FragmentFormfillNewprofileEditBinding((ConstraintLayout) rootView, buttonsWrapper,
          deleteButton, formFillDescriptionTextInput, formFillFirstNameTextInput,
          formFillLastNameInputText, formFillMiddleNameTextInput, formFillNameTextInput,
          formFillSsnInputText, formFillUsernameTextInput, binding_includedToolbar,
          myFormFillTabTitleText, saveButton, savedLoginDescriptionInputLayout, titleWrapper);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name text so the message is readable, though the cause is a layout mismatch
    // rather than a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
