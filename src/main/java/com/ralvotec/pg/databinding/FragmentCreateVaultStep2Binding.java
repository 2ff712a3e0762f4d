/*
 * Gives typed, non-null references to the five views of the fragment_create_vault_step_2 layout:
 * two buttons, a checkbox and two containers. It works like the other step bindings: inflate leads
 * into bind, bind finds each child by id, and the private constructor stores them in final fields.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.ralvotec.pg.R;

public final class FragmentCreateVaultStep2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final RelativeLayout topWrapper;

  @NonNull
  public final MaterialCheckBox understandCheckBox;

  /**
   * Private so every instance comes from bind with all five views already found.
   */
  private FragmentCreateVaultStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull FrameLayout line,
      @NonNull MaterialButton nextButton, @NonNull RelativeLayout topWrapper,
      @NonNull MaterialCheckBox understandCheckBox) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.line = line;
    this.nextButton = nextButton;
    this.topWrapper = topWrapper;
    this.understandCheckBox = understandCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateVaultStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateVaultStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with attachToRoot false the returned view
    // is the layout's root, which addView attaches below when requested.
    View root = inflater.inflate(R.layout.fragment_create_vault_step_2, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateVaultStep2Binding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block with id still set to that child's id, so the error
    // below names the first absent view in lookup order.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      RelativeLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      id = R.id.understand_check_box;
      // The result is cast to MaterialCheckBox on assignment, so a view of another type under this
      // id throws ClassCastException here rather than later.
      MaterialCheckBox understandCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (understandCheckBox == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type throws
      // ClassCastException.
      return new FragmentCreateVaultStep2Binding((ConstraintLayout) rootView, cancelButton, line,
          nextButton, topWrapper, understandCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
