/*
 * Binds the move-to-folder bottom sheet, a ConstraintLayout holding two buttons, a list and two
 * title texts, to typed fields. Both inflate overloads inflate the bottom_sheet_move_to_folder
 * layout detached and then call bind. bind looks up each child by id in field order and throws
 * with the resource name of the first one it cannot find. The resulting object cannot be changed
 * and only hands out the views.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class BottomSheetMoveToFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton createFolderBtn;

  @NonNull
  public final ListView entityList;

  @NonNull
  public final MaterialButton noFolderBtn;

  @NonNull
  public final TextView tvCustomTitleMsg;

  @NonNull
  public final TextView tvCustomTitleSummary;

  /**
   * Private: instances are made only by bind, once every child has been found.
   */
  private BottomSheetMoveToFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton createFolderBtn, @NonNull ListView entityList,
      @NonNull MaterialButton noFolderBtn, @NonNull TextView tvCustomTitleMsg,
      @NonNull TextView tvCustomTitleSummary) {
    this.rootView = rootView;
    this.createFolderBtn = createFolderBtn;
    this.entityList = entityList;
    this.noFolderBtn = noFolderBtn;
    this.tvCustomTitleMsg = tvCustomTitleMsg;
    this.tvCustomTitleSummary = tvCustomTitleSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMoveToFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so bind receives the sheet's own root;
    // a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_move_to_folder, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMoveToFolderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it holds the id of the view that was not
    // found; lookups stop at the first miss.
    missingId: {
      id = R.id.create_folder_btn;
      MaterialButton createFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (createFolderBtn == null) {
        break missingId;
      }

      id = R.id.entityList;
      ListView entityList = ViewBindings.findChildViewById(rootView, id);
      if (entityList == null) {
        break missingId;
      }

      id = R.id.no_folder_btn;
      MaterialButton noFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (noFolderBtn == null) {
        break missingId;
      }

      id = R.id.tv_custom_title_msg;
      TextView tvCustomTitleMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitleMsg == null) {
        break missingId;
      }

      id = R.id.tv_custom_title_summary;
      TextView tvCustomTitleSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitleSummary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new BottomSheetMoveToFolderBinding((ConstraintLayout) rootView, createFolderBtn,
          entityList, noFolderBtn, tvCustomTitleMsg, tvCustomTitleSummary);
    }
    // Turns the numeric id into its package:type/entry name for the message, so a missing
    // no_folder_btn is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
