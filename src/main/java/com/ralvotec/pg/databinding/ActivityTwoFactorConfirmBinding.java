/*
 * Holds typed references to every view in the two-factor confirmation layout, whose root is a
 * ConstraintLayout. inflate loads R.layout.activity_two_factor_confirm without attaching it, adds
 * it to the parent only if asked, and then calls bind. bind looks up each required view by id,
 * wraps the included toolbar in its own ToolbarNewBinding, and builds the instance through the
 * private constructor. If any view is missing, bind throws instead of returning a partial binding.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityTwoFactorConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonsWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextInputEditText confirmationCode;

  @NonNull
  public final TextInputLayout confirmationCodeLayout;

  @NonNull
  public final LinearLayout contentWrapper;

  /**
   * A nested binding created from the included toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarWrapper;

  @NonNull
  public final TextInputEditText unconfirmedCode;

  @NonNull
  public final TextInputLayout unconfirmedCodeLayout;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityTwoFactorConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonsWrapper, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton confirmButton, @NonNull TextInputEditText confirmationCode,
      @NonNull TextInputLayout confirmationCodeLayout, @NonNull LinearLayout contentWrapper,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressBarWrapper, @NonNull TextInputEditText unconfirmedCode,
      @NonNull TextInputLayout unconfirmedCodeLayout) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.confirmationCode = confirmationCode;
    this.confirmationCodeLayout = confirmationCodeLayout;
    this.contentWrapper = contentWrapper;
    this.includedToolbar = includedToolbar;
    this.progressBar = progressBar;
    this.progressBarWrapper = progressBarWrapper;
    this.unconfirmedCode = unconfirmedCode;
    this.unconfirmedCodeLayout = unconfirmedCodeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFactorConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs. When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_two_factor_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFactorConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Each lookup sets id before searching, so when a lookup breaks out of this block, id still
    // names the view that was not found.
    missingId: {
      id = R.id.buttons_wrapper;
      RelativeLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmation_code;
      TextInputEditText confirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCode == null) {
        break missingId;
      }

      id = R.id.confirmation_code_layout;
      TextInputLayout confirmationCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeLayout == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // The included layout is fetched as a plain View because only its root is needed to bind the
      // nested toolbar.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      LinearLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.unconfirmed_code;
      TextInputEditText unconfirmedCode = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedCode == null) {
        break missingId;
      }

      id = R.id.unconfirmed_code_layout;
      TextInputLayout unconfirmedCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedCodeLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the root to be a
      // ConstraintLayout; otherwise it throws ClassCastException.
      return new ActivityTwoFactorConfirmBinding((ConstraintLayout) rootView, buttonsWrapper,
          cancelButton, confirmButton, confirmationCode, confirmationCodeLayout, contentWrapper,
          binding_includedToolbar, progressBar, progressBarWrapper, unconfirmedCode,
          unconfirmedCodeLayout);
    }
    // Turns the id into its full resource name, for example the name of cancel_button if that
    // lookup failed, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
