/*
 * Binds the wallet bottom sheet, a ConstraintLayout with a title text and three buttons, to typed
 * fields. inflate inflates bottom_sheet_wallet without attaching, optionally adds it to the
 * parent, and passes it to bind. bind checks the four children in a fixed order and throws naming
 * the first one that is absent.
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

public final class BottomSheetWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through the resource id _title, with its leading underscore.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final Button addCategoryButton;

  @NonNull
  public final Button addFolderMenu;

  @NonNull
  public final Button addWalletButton;

  /**
   * Private, so only bind can build an instance, after all lookups succeed.
   */
  private BottomSheetWalletBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull Button addCategoryButton, @NonNull Button addFolderMenu,
      @NonNull Button addWalletButton) {
    this.rootView = rootView;
    this.Title = Title;
    this.addCategoryButton = addCategoryButton;
    this.addFolderMenu = addFolderMenu;
    this.addWalletButton = addWalletButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the sheet root, not the parent, goes to bind; parent only supplies
    // layout params here, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWalletBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the constructor call, leaving id set to the child that was
    // missing.
    missingId: {
      id = R.id._title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.add_category_button;
      Button addCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (addCategoryButton == null) {
        break missingId;
      }

      id = R.id.add_folder_menu;
      Button addFolderMenu = ViewBindings.findChildViewById(rootView, id);
      if (addFolderMenu == null) {
        break missingId;
      }

      id = R.id.add_wallet_button;
      Button addWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (addWalletButton == null) {
        break missingId;
      }

      return new BottomSheetWalletBinding((ConstraintLayout) rootView, Title, addCategoryButton,
          addFolderMenu, addWalletButton);
    }
    // Reports the full resource name of the missing id, for example that of add_wallet_button when
    // only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
