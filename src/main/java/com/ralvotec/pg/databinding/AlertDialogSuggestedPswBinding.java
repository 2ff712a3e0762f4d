/*
 * Holds typed references to the suggested-password dialog's root LinearLayout, accept button,
 * close button and message text. Both inflate overloads end in bind. bind looks up each required
 * child by ID and either builds the binding or throws, naming the first ID it could not find.
 * getRoot hands back the LinearLayout for use as the dialog's content.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

/**
 * Typed references to the views of alert_dialog_suggested_psw. Every field is set once in bind.
 */
public final class AlertDialogSuggestedPswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView tvCustomContentMsg;

  private AlertDialogSuggestedPswBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull MaterialButton closeButton,
      @NonNull TextView tvCustomContentMsg) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.closeButton = closeButton;
    this.tvCustomContentMsg = tvCustomContentMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogSuggestedPswBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogSuggestedPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while attaching is left to
    // the next step; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_suggested_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view is reported by resource name. The root must be a LinearLayout.
   */
  @NonNull
  public static AlertDialogSuggestedPswBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing ID. The checks
    // run in field order and only the first gap is reported, so if both buttons are absent the
    // error names acceptButton.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_custom_content_msg;
      TextView tvCustomContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomContentMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new AlertDialogSuggestedPswBinding((LinearLayout) rootView, acceptButton, closeButton,
          tvCustomContentMsg);
    }
    // getResourceName returns the package-qualified name, in the form package:id/close_button,
    // which is added to the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
