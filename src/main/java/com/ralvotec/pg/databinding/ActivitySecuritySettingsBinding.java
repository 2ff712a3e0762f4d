/*
 * Holds direct references to the views of the security settings layout: two switches, two dropdown
 * text fields with their input layouts, and the included toolbar wrapped in its own binding. The
 * static inflate methods inflate the layout and always pass the result to bind. bind looks up each
 * required view by ID in a fixed order and only then runs the private constructor, so an instance
 * exists only when every view was found. A lookup that finds nothing stops the sequence and turns
 * the last searched ID into a NullPointerException that names that resource.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivitySecuritySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial creditCardsAlerts;

  @NonNull
  public final AutoCompleteTextView genderAutocompleteText;

  @NonNull
  public final TextInputLayout genderTextInputLayout;

  /**
   * Toolbar views are reached through this nested binding rather than through fields here.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final SwitchMaterial passwordAlertsSwitch;

  @NonNull
  public final AutoCompleteTextView passwordResetAutocompleteText;

  @NonNull
  public final TextInputLayout passwordResetTextInputLayout;

  private ActivitySecuritySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial creditCardsAlerts,
      @NonNull AutoCompleteTextView genderAutocompleteText,
      @NonNull TextInputLayout genderTextInputLayout, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull SwitchMaterial passwordAlertsSwitch,
      @NonNull AutoCompleteTextView passwordResetAutocompleteText,
      @NonNull TextInputLayout passwordResetTextInputLayout) {
    this.rootView = rootView;
    this.creditCardsAlerts = creditCardsAlerts;
    this.genderAutocompleteText = genderAutocompleteText;
    this.genderTextInputLayout = genderTextInputLayout;
    this.includedToolbar = includedToolbar;
    this.passwordAlertsSwitch = passwordAlertsSwitch;
    this.passwordResetAutocompleteText = passwordResetAutocompleteText;
    this.passwordResetTextInputLayout = passwordResetTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecuritySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecuritySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added afterwards, so passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_security_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecuritySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // Each lookup first stores its ID in id, so on break the code below reports the view that was
    // missing. For example, a layout without gender_text_input_layout passes the first two checks
    // and exits with id set to that resource.
    missingId: {
      id = R.id.credit_cards_alerts;
      SwitchMaterial creditCardsAlerts = ViewBindings.findChildViewById(rootView, id);
      if (creditCardsAlerts == null) {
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
      // The included root is wrapped before the next lookup, so any failure inside
      // ToolbarNewBinding.bind surfaces ahead of a later missing view.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.password_alerts_switch;
      SwitchMaterial passwordAlertsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (passwordAlertsSwitch == null) {
        break missingId;
      }

      id = R.id.password_reset_autocomplete_text;
      AutoCompleteTextView passwordResetAutocompleteText = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetAutocompleteText == null) {
        break missingId;
      }

      id = R.id.password_reset_text_input_layout;
      TextInputLayout passwordResetTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetTextInputLayout == null) {
        break missingId;
      }

      // The root cast assumes the top view is a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivitySecuritySettingsBinding((LinearLayout) rootView, creditCardsAlerts,
          genderAutocompleteText, genderTextInputLayout, binding_includedToolbar,
          passwordAlertsSwitch, passwordResetAutocompleteText, passwordResetTextInputLayout);
    }
    // getResourceName returns the full package:type/name form, so the message shows the ID's name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
