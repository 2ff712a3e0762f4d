/*
 * Holds direct references to the finish-step layout's views: two buttons and a nested toolbar
 * binding. inflate builds the view tree and passes its root to bind. bind looks up each view by id
 * and throws if any is missing, so every field of a constructed instance is non-null.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class ActivityWizardStepFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final MaterialButton gettingStartedButton;

  /**
   * Binding for the included toolbar, built from the view with id toolbar_wrapper.
   */
  @NonNull
  public final ToolbarNewBinding toolbarWrapper;

  private ActivityWizardStepFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton finishButton, @NonNull MaterialButton gettingStartedButton,
      @NonNull ToolbarNewBinding toolbarWrapper) {
    this.rootView = rootView;
    this.finishButton = finishButton;
    this.gettingStartedButton = gettingStartedButton;
    this.toolbarWrapper = toolbarWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardStepFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardStepFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wizard_step_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardStepFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finish_button;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.getting_started_button;
      MaterialButton gettingStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedButton == null) {
        break missingId;
      }

      id = R.id.toolbar_wrapper;
      View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }
      // If this nested bind throws, this binding is never constructed.
      ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

      return new ActivityWizardStepFinishBinding((ConstraintLayout) rootView, finishButton,
          gettingStartedButton, binding_toolbarWrapper);
    }
    // Example: without getting_started_button, id still holds R.id.getting_started_button here, so
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
