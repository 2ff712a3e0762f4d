/*
 * Wraps the bottom sheet layout for changing two-factor details in a ViewBinding that gives typed
 * access to its toolbar, progress wrapper, save button, text input and two radio buttons inside a
 * radio group. Callers either inflate the layout through an inflate overload or pass an existing
 * view to bind, and both paths end in bind. bind looks up each required child by id in a fixed
 * order and stops at the first one that is absent, throwing with that view's resource name. A
 * built instance holds only these view references and has no other state.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class BottomSheetChangeTwoFaDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final RelativeLayout progressBarWrapper;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout twoFaDetailsInputLayout;

  @NonNull
  public final TextInputEditText twoFaDetailsInputText;

  @NonNull
  public final MaterialRadioButton twoFaEmailButton;

  @NonNull
  public final RadioGroup twoFaRadioGroup;

  @NonNull
  public final MaterialRadioButton twoFaSmsButton;

  /**
   * Private, so every instance comes from bind, which has already found each argument before
   * calling this.
   */
  private BottomSheetChangeTwoFaDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull RelativeLayout progressBarWrapper,
      @NonNull MaterialButton saveButton, @NonNull TextInputLayout twoFaDetailsInputLayout,
      @NonNull TextInputEditText twoFaDetailsInputText,
      @NonNull MaterialRadioButton twoFaEmailButton, @NonNull RadioGroup twoFaRadioGroup,
      @NonNull MaterialRadioButton twoFaSmsButton) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.progressBarWrapper = progressBarWrapper;
    this.saveButton = saveButton;
    this.twoFaDetailsInputLayout = twoFaDetailsInputLayout;
    this.twoFaDetailsInputText = twoFaDetailsInputText;
    this.twoFaEmailButton = twoFaEmailButton;
    this.twoFaRadioGroup = twoFaRadioGroup;
    this.twoFaSmsButton = twoFaSmsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static BottomSheetChangeTwoFaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChangeTwoFaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the inflater can
    // still take layout params from parent while bind receives the sheet's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_change_two_fa_details, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException, so callers
    // that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChangeTwoFaDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // first view not found; when several are missing, the order of these lookups decides which
    // name the error reports.
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar view is turned into its own binding at once, before the remaining lookups run.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.progress_bar_wrapper;
      RelativeLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.two_fa_details_input_layout;
      TextInputLayout twoFaDetailsInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoFaDetailsInputLayout == null) {
        break missingId;
      }

      id = R.id.two_fa_details_input_text;
      TextInputEditText twoFaDetailsInputText = ViewBindings.findChildViewById(rootView, id);
      if (twoFaDetailsInputText == null) {
        break missingId;
      }

      id = R.id.two_fa_email_button;
      MaterialRadioButton twoFaEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (twoFaEmailButton == null) {
        break missingId;
      }

      id = R.id.two_fa_radio_group;
      RadioGroup twoFaRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (twoFaRadioGroup == null) {
        break missingId;
      }

      id = R.id.two_fa_sms_button;
      MaterialRadioButton twoFaSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (twoFaSmsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, even when
      // every child was found.
      return new BottomSheetChangeTwoFaDetailsBinding((ConstraintLayout) rootView,
          binding_includedToolbar, progressBarWrapper, saveButton, twoFaDetailsInputLayout,
          twoFaDetailsInputText, twoFaEmailButton, twoFaRadioGroup, twoFaSmsButton);
    }
    // Reached only through a break, with id set to the missing view; getResourceName gives the
    // package:type/entry form, so an absent save_button is reported by that full name rather than
    // by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
