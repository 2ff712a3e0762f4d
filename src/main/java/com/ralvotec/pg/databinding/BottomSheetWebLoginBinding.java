/*
 * Binds the web-login bottom sheet, a ConstraintLayout with a title text and two buttons, to typed
 * fields. Inflation goes through bottom_sheet_web_login without attaching, then an optional
 * addView to the parent, then bind. bind resolves the three children in order and throws naming
 * the first one it cannot find.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class BottomSheetWebLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from the id _title, the same id name the wallet sheet uses for its title.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final Button addFolderMenu;

  @NonNull
  public final Button addLoginButton;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private BottomSheetWebLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull Button addFolderMenu, @NonNull Button addLoginButton) {
    this.rootView = rootView;
    this.Title = Title;
    this.addFolderMenu = addFolderMenu;
    this.addLoginButton = addLoginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWebLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWebLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the sheet root as the value handed to bind; a null parent combined
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_web_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWebLoginBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view last searched for, so a break leaves it on the first miss, e.g.
    // add_login_button when only that is absent.
    missingId: {
      id = R.id._title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.add_folder_menu;
      Button addFolderMenu = ViewBindings.findChildViewById(rootView, id);
      if (addFolderMenu == null) {
        break missingId;
      }

      id = R.id.add_login_button;
      Button addLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (addLoginButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a ConstraintLayout.
      return new BottomSheetWebLoginBinding((ConstraintLayout) rootView, Title, addFolderMenu,
          addLoginButton);
    }
    // getResourceName gives the message a package:type/entry name rather than the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
