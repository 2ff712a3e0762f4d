/*
 * Binds the device-name wizard step: a text field with its layout, a next button, a progress
 * overlay and an included toolbar, all under a ConstraintLayout root. bind looks the children up
 * in a fixed order, hands the included toolbar to ToolbarNewBinding.bind and throws with the first
 * absent id. Both inflate overloads route through bind, so every path applies the same checks.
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
import com.ralvotec.pg.R;

public final class WizardDeviceNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout deviceNameInputLayout;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final FrameLayout progressBarWrapper;

  /**
   * A nested binding whose root is the included AppBarLayout; its toolbar and welcomeLogo are
   * reached through this field.
   */
  @NonNull
  public final ToolbarNewBinding topWrapper;

  @NonNull
  public final TextInputEditText wizardSigninDeviceName;

  private WizardDeviceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout deviceNameInputLayout, @NonNull MaterialButton nextButton,
      @NonNull FrameLayout progressBarWrapper, @NonNull ToolbarNewBinding topWrapper,
      @NonNull TextInputEditText wizardSigninDeviceName) {
    this.rootView = rootView;
    this.deviceNameInputLayout = deviceNameInputLayout;
    this.nextButton = nextButton;
    this.progressBarWrapper = progressBarWrapper;
    this.topWrapper = topWrapper;
    this.wizardSigninDeviceName = wizardSigninDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; when attachToParent is true the view
    // is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.wizard_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardDeviceNameBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The check order decides the error: device_name_input_layout, next_button,
      // progress_bar_wrapper, top_wrapper, then wizard_signin_device_name. For example, if
      // next_button and the edit text are both absent, the message names next_button.
      id = R.id.device_name_input_layout;
      TextInputLayout deviceNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameInputLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      // Returned as a plain View because top_wrapper is an include; ToolbarNewBinding.bind checks
      // its type and its contents.
      View topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }
      // A nested failure throws ToolbarNewBinding's own NullPointerException naming toolbar or
      // welcome_logo, and wizard_signin_device_name is then never looked up.
      ToolbarNewBinding binding_topWrapper = ToolbarNewBinding.bind(topWrapper);

      id = R.id.wizard_signin_device_name;
      TextInputEditText wizardSigninDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (wizardSigninDeviceName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException only after every child lookup succeeded.
      return new WizardDeviceNameBinding((ConstraintLayout) rootView, deviceNameInputLayout,
          nextButton, progressBarWrapper, binding_topWrapper, wizardSigninDeviceName);
    }
    // id holds the last assignment before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
