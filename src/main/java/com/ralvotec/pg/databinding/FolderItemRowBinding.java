/*
 * Wraps the folder_item_row layout, a LinearLayout row that holds an icon and a text. bind looks
 * up both children and builds the holder when both are found; otherwise it throws naming the first
 * absent id. The third view field is the row root itself, not a looked-up child.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class FolderItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView folderItemRowIcon;

  @NonNull
  public final TextView folderItemRowText;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llExpandLoginentry;

  private FolderItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView folderItemRowIcon, @NonNull TextView folderItemRowText,
      @NonNull LinearLayout llExpandLoginentry) {
    this.rootView = rootView;
    this.folderItemRowIcon = folderItemRowIcon;
    this.folderItemRowText = folderItemRowText;
    this.llExpandLoginentry = llExpandLoginentry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the row root. Attaching is done by hand and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.folder_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked before the text, so if both are absent the message names
      // folderItemRowIcon.
      id = R.id.folderItemRowIcon;
      ImageView folderItemRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderItemRowIcon == null) {
        break missingId;
      }

      id = R.id.folderItemRowText;
      TextView folderItemRowText = ViewBindings.findChildViewById(rootView, id);
      if (folderItemRowText == null) {
        break missingId;
      }

      // The root serves as this view, so no lookup or missing-id check applies. A root that is not
      // a LinearLayout fails here with ClassCastException.
      LinearLayout llExpandLoginentry = (LinearLayout) rootView;

      return new FolderItemRowBinding((LinearLayout) rootView, folderItemRowIcon, folderItemRowText,
          llExpandLoginentry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
