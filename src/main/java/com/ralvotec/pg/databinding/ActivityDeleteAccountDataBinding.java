/*
 * Gives typed access to the views of the activity_delete_account_data layout, including two
 * buttons, a checkbox and an included toolbar. The inflate overloads turn the layout into a view
 * tree and hand its root to bind. bind searches for seven required children by id in a fixed order
 * and builds the holder only if all are present. The toolbar include is not kept as a plain view
 * but wrapped by ToolbarNewBinding.bind, so its inner views are reached through toolbarWrapper.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.ralvotec.pg.R;

public final class ActivityDeleteAccountDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonsWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final RelativeLayout myRegAcc1Header;

  @NonNull
  public final TextView myRegAcc1HeaderTitleText;

  @NonNull
  public final ToolbarNewBinding toolbarWrapper;

  @NonNull
  public final MaterialCheckBox understandCheckBox;

  private ActivityDeleteAccountDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonsWrapper, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton deleteButton, @NonNull RelativeLayout myRegAcc1Header,
      @NonNull TextView myRegAcc1HeaderTitleText, @NonNull ToolbarNewBinding toolbarWrapper,
      @NonNull MaterialCheckBox understandCheckBox) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.myRegAcc1Header = myRegAcc1Header;
    this.myRegAcc1HeaderTitleText = myRegAcc1HeaderTitleText;
    this.toolbarWrapper = toolbarWrapper;
    this.understandCheckBox = understandCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: inflates with no parent and no attachment, leaving the caller to place
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below keeps the inflater's return value the
    // layout's own root, which bind expects. With attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_delete_account_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountDataBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id.
    int id;
    // Each step stores its id before the lookup, so a break leaves id pointing at the view that
    // was not found. The order of steps decides which id is reported when several are missing.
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

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.myRegAcc1Header;
      RelativeLayout myRegAcc1Header = ViewBindings.findChildViewById(rootView, id);
      if (myRegAcc1Header == null) {
        break missingId;
      }

      id = R.id.myRegAcc1HeaderTitleText;
      TextView myRegAcc1HeaderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (myRegAcc1HeaderTitleText == null) {
        break missingId;
      }

      id = R.id.toolbar_wrapper;
      View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }
      // A found toolbar_wrapper view is handed to ToolbarNewBinding.bind, and that nested holder
      // is what gets stored instead of the raw view.
      ToolbarNewBinding binding_toolbarWrapper = ToolbarNewBinding.bind(toolbarWrapper);

      id = R.id.understand_check_box;
      MaterialCheckBox understandCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (understandCheckBox == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; casting the root to ConstraintLayout throws
      // ClassCastException if the layout's root is another type.
      return new ActivityDeleteAccountDataBinding((ConstraintLayout) rootView, buttonsWrapper,
          cancelButton, deleteButton, myRegAcc1Header, myRegAcc1HeaderTitleText,
          binding_toolbarWrapper, understandCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name of the missing id, such as
    // one ending in cancel_button when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
