/*
 * Holds typed references to the bookmarks sheet's root ConstraintLayout and its two buttons for
 * adding a bookmark and opening the folder menu. inflate loads the layout and passes the root to
 * bind. bind finds both buttons by ID and either returns the binding or throws, naming the missing
 * ID.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

/**
 * Typed references to the views of bottom_sheet_bookmarks. Every field is set once in bind.
 */
public final class BottomSheetBookmarksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBookmarksButton;

  @NonNull
  public final Button addFolderMenu;

  private BottomSheetBookmarksBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addBookmarksButton, @NonNull Button addFolderMenu) {
    this.rootView = rootView;
    this.addBookmarksButton = addBookmarksButton;
    this.addFolderMenu = addFolderMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so root layout params from
    // a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater itself; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.bottom_sheet_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view is reported by resource name. The root must be a ConstraintLayout.
   */
  @NonNull
  public static BottomSheetBookmarksBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in declaration order and the first null breaks out with id unchanged, so if both
    // buttons are missing only add_bookmarks_button is reported.
    missingId: {
      id = R.id.add_bookmarks_button;
      Button addBookmarksButton = ViewBindings.findChildViewById(rootView, id);
      if (addBookmarksButton == null) {
        break missingId;
      }

      id = R.id.add_folder_menu;
      Button addFolderMenu = ViewBindings.findChildViewById(rootView, id);
      if (addFolderMenu == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new BottomSheetBookmarksBinding((ConstraintLayout) rootView, addBookmarksButton,
          addFolderMenu);
    }
    // Turns the numeric ID into its package:id/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
