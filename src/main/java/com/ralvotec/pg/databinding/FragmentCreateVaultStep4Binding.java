/*
 * Gives typed, non-null references to the views of the fragment_create_vault_step_4 layout, among
 * them a radio group and two radio buttons. Both inflate overloads end in bind, which finds each
 * of the nine children by id and passes them to the private constructor. A single missing child
 * makes bind throw instead of returning a partial binding.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.ralvotec.pg.R;

public final class FragmentCreateVaultStep4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialRadioButton cloudStorageButton;

  /**
   * A nested ConstraintLayout, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentWrapper;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final MaterialRadioButton localStorageButton;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Declared as a RelativeLayout here, while the field of the same name in the step 1 binding is a
   * FrameLayout, so code shared across steps cannot treat the two as one type.
   */
  @NonNull
  public final RelativeLayout progressBarWrapper;

  /**
   * The group and its two radio buttons are bound separately; the group's checked id can be
   * compared with the buttons' ids to tell which option is chosen.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout topWrapper;

  /**
   * Private so every instance comes from bind with all arguments non-null.
   */
  private FragmentCreateVaultStep4Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialRadioButton cloudStorageButton,
      @NonNull ConstraintLayout contentWrapper, @NonNull FrameLayout line,
      @NonNull MaterialRadioButton localStorageButton, @NonNull MaterialButton nextButton,
      @NonNull RelativeLayout progressBarWrapper, @NonNull RadioGroup radioGroup,
      @NonNull RelativeLayout topWrapper) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cloudStorageButton = cloudStorageButton;
    this.contentWrapper = contentWrapper;
    this.line = line;
    this.localStorageButton = localStorageButton;
    this.nextButton = nextButton;
    this.progressBarWrapper = progressBarWrapper;
    this.radioGroup = radioGroup;
    this.topWrapper = topWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateVaultStep4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateVaultStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters because attachToRoot is false; the layout's own
    // root is returned and addView attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_vault_step_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateVaultStep4Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at the missing view's id, and
    // execution falls through to the throw.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cloud_storage_button;
      // The found view is cast to MaterialRadioButton on assignment, so a view of another type
      // under this id throws ClassCastException here.
      MaterialRadioButton cloudStorageButton = ViewBindings.findChildViewById(rootView, id);
      if (cloudStorageButton == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      ConstraintLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.local_storage_button;
      MaterialRadioButton localStorageButton = ViewBindings.findChildViewById(rootView, id);
      if (localStorageButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      RelativeLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      RelativeLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind fails with ClassCastException on a root of
      // any other type.
      return new FragmentCreateVaultStep4Binding((ConstraintLayout) rootView, cancelButton,
          cloudStorageButton, contentWrapper, line, localStorageButton, nextButton,
          progressBarWrapper, radioGroup, topWrapper);
    }
    // Builds the message from the resource name of the id that caused the break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
