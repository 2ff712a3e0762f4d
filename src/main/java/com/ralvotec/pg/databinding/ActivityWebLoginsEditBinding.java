/*
 * Typed holder for the views of the web-login edit layout. inflate either creates the layout alone
 * or with a caller's parent, then hands the root to bind. bind looks up each required child by id
 * in a fixed order and builds the holder only when all of them are found. The first absent view
 * aborts binding with a NullPointerException naming that id, so a partly filled holder is never
 * returned. The toolbar is kept as a nested binding built from the included layout's root, and
 * every other field is a direct view reference fixed for the holder's lifetime.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * Fields are final and set once by the private constructor, so a holder always refers to the views
 * of exactly one inflated layout.
 */
public final class ActivityWebLoginsEditBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnloginGeneratePsw;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final MaterialTextView editPassReset;

  @NonNull
  public final ImageView imgpswLevel;

  /**
   * Not a view but the binding of the included toolbar layout, created in bind from the view with
   * id included_toolbar; its own views are reached through it.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextInputEditText loginsEditDescriptionInputText;

  @NonNull
  public final TextInputLayout loginsEditPasswordInputLayout;

  @NonNull
  public final TextInputEditText loginsEditPasswordInputText;

  @NonNull
  public final TextInputEditText loginsEditUrlInputText;

  @NonNull
  public final MaterialTextView loginsLastModified;

  @NonNull
  public final TextInputEditText notesTextInput;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final MaterialTextView tvPswStatus;

  @NonNull
  public final MaterialTextView txtChooseFolder;

  @NonNull
  public final MaterialTextView txtPassReset;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  @NonNull
  public final TextInputEditText usernameInputText;

  @NonNull
  public final TextInputLayout websiteAddressInputLayout;

  /**
   * Private, so the only way to get an instance is bind, which passes only views it has already
   * checked for null.
   */
  private ActivityWebLoginsEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnloginGeneratePsw, @NonNull ConstraintLayout buttonsWrapper,
      @NonNull MaterialButton deleteButton, @NonNull MaterialTextView editChooseFolder,
      @NonNull MaterialTextView editPassReset, @NonNull ImageView imgpswLevel,
      @NonNull ToolbarNewBinding includedToolbar,
      @NonNull TextInputEditText loginsEditDescriptionInputText,
      @NonNull TextInputLayout loginsEditPasswordInputLayout,
      @NonNull TextInputEditText loginsEditPasswordInputText,
      @NonNull TextInputEditText loginsEditUrlInputText,
      @NonNull MaterialTextView loginsLastModified, @NonNull TextInputEditText notesTextInput,
      @NonNull MaterialButton saveButton,
      @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull MaterialTextView tvPswStatus, @NonNull MaterialTextView txtChooseFolder,
      @NonNull MaterialTextView txtPassReset, @NonNull TextInputLayout usernameInputLayout,
      @NonNull TextInputEditText usernameInputText,
      @NonNull TextInputLayout websiteAddressInputLayout) {
    this.rootView = rootView;
    this.btnloginGeneratePsw = btnloginGeneratePsw;
    this.buttonsWrapper = buttonsWrapper;
    this.deleteButton = deleteButton;
    this.editChooseFolder = editChooseFolder;
    this.editPassReset = editPassReset;
    this.imgpswLevel = imgpswLevel;
    this.includedToolbar = includedToolbar;
    this.loginsEditDescriptionInputText = loginsEditDescriptionInputText;
    this.loginsEditPasswordInputLayout = loginsEditPasswordInputLayout;
    this.loginsEditPasswordInputText = loginsEditPasswordInputText;
    this.loginsEditUrlInputText = loginsEditUrlInputText;
    this.loginsLastModified = loginsLastModified;
    this.notesTextInput = notesTextInput;
    this.saveButton = saveButton;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.tvPswStatus = tvPswStatus;
    this.txtChooseFolder = txtChooseFolder;
    this.txtPassReset = txtPassReset;
    this.usernameInputLayout = usernameInputLayout;
    this.usernameInputText = usernameInputText;
    this.websiteAddressInputLayout = websiteAddressInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, cast to ConstraintLayout; it is the object to put on
    // screen.
    return rootView;
  }

  /**
   * With a null parent the inflater generates no layout params for the root, so the root's
   * layout_* attributes take effect only once a container adds it.
   */
  @NonNull
  public static ActivityWebLoginsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebLoginsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; parent only serves to build layout params. Attaching
    // is done by hand below, so bind always receives the layout's own root rather than the parent.
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_web_logins_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view is attached, so if a required view is missing the exception
    // is thrown with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWebLoginsEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before the lookup, so when a break leaves this block, id holds the
    // view that failed. Views are checked in the order listed and only the first absent one is
    // reported: if save_button and tv_psw_status are both absent, the break happens at save_button
    // and that name appears in the message.
    missingId: {
      id = R.id.btnlogin_generate_psw;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing with that id exists.
      MaterialButton btnloginGeneratePsw = ViewBindings.findChildViewById(rootView, id);
      if (btnloginGeneratePsw == null) {
        break missingId;
      }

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

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.edit_pass_reset;
      MaterialTextView editPassReset = ViewBindings.findChildViewById(rootView, id);
      if (editPassReset == null) {
        break missingId;
      }

      id = R.id.imgpsw_level;
      ImageView imgpswLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgpswLevel == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Looked up as a plain View; the nested binding is built from it only after the null check
      // passes.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.logins_edit_description_input_text;
      TextInputEditText loginsEditDescriptionInputText = ViewBindings.findChildViewById(rootView, id);
      if (loginsEditDescriptionInputText == null) {
        break missingId;
      }

      id = R.id.logins_edit_password_input_layout;
      TextInputLayout loginsEditPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginsEditPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.logins_edit_password_input_text;
      TextInputEditText loginsEditPasswordInputText = ViewBindings.findChildViewById(rootView, id);
      if (loginsEditPasswordInputText == null) {
        break missingId;
      }

      id = R.id.logins_edit_url_input_text;
      TextInputEditText loginsEditUrlInputText = ViewBindings.findChildViewById(rootView, id);
      if (loginsEditUrlInputText == null) {
        break missingId;
      }

      id = R.id.logins_last_modified;
      MaterialTextView loginsLastModified = ViewBindings.findChildViewById(rootView, id);
      if (loginsLastModified == null) {
        break missingId;
      }

      id = R.id.notes_text_input;
      TextInputEditText notesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (notesTextInput == null) {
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

      id = R.id.tv_psw_status;
      MaterialTextView tvPswStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPswStatus == null) {
        break missingId;
      }

      id = R.id.txt_choose_folder;
      MaterialTextView txtChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (txtChooseFolder == null) {
        break missingId;
      }

      id = R.id.txt_pass_reset;
      MaterialTextView txtPassReset = ViewBindings.findChildViewById(rootView, id);
      if (txtPassReset == null) {
        break missingId;
      }

      id = R.id.username_input_layout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      id = R.id.username_input_text;
      TextInputEditText usernameInputText = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputText == null) {
        break missingId;
      }

      id = R.id.website_address_input_layout;
      TextInputLayout websiteAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteAddressInputLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast requires the root passed to
      // bind to be a ConstraintLayout; any other view type throws ClassCastException here.
      return new ActivityWebLoginsEditBinding((ConstraintLayout) rootView, btnloginGeneratePsw,
          buttonsWrapper, deleteButton, editChooseFolder, editPassReset, imgpswLevel,
          binding_includedToolbar, loginsEditDescriptionInputText, loginsEditPasswordInputLayout,
          loginsEditPasswordInputText, loginsEditUrlInputText, loginsLastModified, notesTextInput,
          saveButton, savedLoginDescriptionInputLayout, tvPswStatus, txtChooseFolder, txtPassReset,
          usernameInputLayout, usernameInputText, websiteAddressInputLayout);
    }
    // Turns the numeric id into its resource name, e.g. "com.ralvotec.pg:id/save_button",
    // so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore never returns null: it returns a complete holder or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
