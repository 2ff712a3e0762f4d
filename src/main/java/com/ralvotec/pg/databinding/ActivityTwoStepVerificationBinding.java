/*
 * Holds typed references to the views of the two-step verification layout, whose root is a
 * NestedScrollView. inflate loads R.layout.activity_two_step_verification unattached, adds it to a
 * parent if asked, and hands the root to bind. bind resolves each required view by id in turn,
 * binds the included toolbar through ToolbarNewBinding, and builds the instance. If any view is
 * missing, it throws a NullPointerException naming that view's resource.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralvotec.pg.R;

public final class ActivityTwoStepVerificationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SwitchMaterial fingerPrintCheck;

  /**
   * A nested binding wrapping the included toolbar's root view.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final FrameLayout progressBarWrapper;

  @NonNull
  public final MaterialButton twoFaChangeDetailsButton;

  @NonNull
  public final TextView twoFaDetailsText;

  @NonNull
  public final ConstraintLayout twoFaDetailsWrapper;

  @NonNull
  public final TextView twoFaInfoText;

  @NonNull
  public final SwitchMaterial twoFaSwitch;

  private ActivityTwoStepVerificationBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchMaterial fingerPrintCheck, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull FrameLayout progressBarWrapper,
      @NonNull MaterialButton twoFaChangeDetailsButton, @NonNull TextView twoFaDetailsText,
      @NonNull ConstraintLayout twoFaDetailsWrapper, @NonNull TextView twoFaInfoText,
      @NonNull SwitchMaterial twoFaSwitch) {
    this.rootView = rootView;
    this.fingerPrintCheck = fingerPrintCheck;
    this.includedToolbar = includedToolbar;
    this.progressBarWrapper = progressBarWrapper;
    this.twoFaChangeDetailsButton = twoFaChangeDetailsButton;
    this.twoFaDetailsText = twoFaDetailsText;
    this.twoFaDetailsWrapper = twoFaDetailsWrapper;
    this.twoFaInfoText = twoFaInfoText;
    this.twoFaSwitch = twoFaSwitch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoStepVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoStepVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached by hand afterwards so that bind gets the layout's root. A null
    // parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.activity_two_step_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoStepVerificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // id is updated before each lookup, so after a break it holds the first id that was not found,
    // in the order listed.
    missingId: {
      id = R.id.finger_print_check;
      SwitchMaterial fingerPrintCheck = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintCheck == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built as soon as its root is found, before the remaining lookups
      // run.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.two_fa_change_details_button;
      MaterialButton twoFaChangeDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (twoFaChangeDetailsButton == null) {
        break missingId;
      }

      id = R.id.two_fa_details_text;
      TextView twoFaDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (twoFaDetailsText == null) {
        break missingId;
      }

      id = R.id.two_fa_details_wrapper;
      ConstraintLayout twoFaDetailsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (twoFaDetailsWrapper == null) {
        break missingId;
      }

      id = R.id.two_fa_info_text;
      TextView twoFaInfoText = ViewBindings.findChildViewById(rootView, id);
      if (twoFaInfoText == null) {
        break missingId;
      }

      id = R.id.two_fa_switch;
      SwitchMaterial twoFaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (twoFaSwitch == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root to be a
      // NestedScrollView.
      return new ActivityTwoStepVerificationBinding((NestedScrollView) rootView, fingerPrintCheck,
          binding_includedToolbar, progressBarWrapper, twoFaChangeDetailsButton, twoFaDetailsText,
          twoFaDetailsWrapper, twoFaInfoText, twoFaSwitch);
    }
    // Reports the full resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
