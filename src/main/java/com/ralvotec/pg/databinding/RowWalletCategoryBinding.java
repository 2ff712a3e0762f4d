/*
 * Wraps one inflated wallet-category row so callers can reach its label and tick image without
 * repeated lookups. Both inflate overloads end in bind, which resolves the two children by id and
 * requires the root itself to be a LinearLayout. If a child is absent, bind fails at once and
 * names the first missing id.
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

public final class RowWalletCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkableItemText;

  @NonNull
  public final ImageView checkableItemTick;

  private RowWalletCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkableItemText, @NonNull ImageView checkableItemTick) {
    this.rootView = rootView;
    this.checkableItemText = checkableItemText;
    this.checkableItemTick = checkableItemTick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWalletCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWalletCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attachToRoot false lets the inflater build the row's
    // layout params from the parent, and attaching is done separately below. This means parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_wallet_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWalletCategoryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.checkableItemText;
      TextView checkableItemText = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemText == null) {
        break missingId;
      }

      id = R.id.checkableItemTick;
      ImageView checkableItemTick = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemTick == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, only after both children were found.
      return new RowWalletCategoryBinding((LinearLayout) rootView, checkableItemText,
          checkableItemTick);
    }
    // Reached only through a break, with id holding whichever lookup failed first, so a row
    // missing both children reports only the text id. The message ends with the resource name in
    // package:type/entry form, for example ending in ":id/checkableItemText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
