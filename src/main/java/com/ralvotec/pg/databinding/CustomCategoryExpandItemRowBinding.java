/*
 * Binds one row of a category list: a LinearLayout root holding an icon and a text. inflate
 * inflates custom_category_expand_item_row detached, optionally adds it to the parent, and passes
 * it to bind. bind looks up the icon and then the text, throwing with the resource name of the
 * first one missing. The third field is the root itself.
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

public final class CustomCategoryExpandItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView folderItemRowIcon;

  @NonNull
  public final TextView folderItemRowText;

  /**
   * Refers to the same LinearLayout as rootView rather than to a child.
   */
  @NonNull
  public final LinearLayout llExpandLoginentry;

  private CustomCategoryExpandItemRowBinding(@NonNull LinearLayout rootView,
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
  public static CustomCategoryExpandItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCategoryExpandItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the row root; a given parent supplies layout
    // params, and attachToParent's addView needs it non-null.
    View root = inflater.inflate(R.layout.custom_category_expand_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCategoryExpandItemRowBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id on the missing view; the icon is checked first, so if both are absent
    // the error names folderItemRowIcon.
    missingId: {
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

      // No lookup here: the root is cast, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-id error.
      LinearLayout llExpandLoginentry = (LinearLayout) rootView;

      return new CustomCategoryExpandItemRowBinding((LinearLayout) rootView, folderItemRowIcon,
          folderItemRowText, llExpandLoginentry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
