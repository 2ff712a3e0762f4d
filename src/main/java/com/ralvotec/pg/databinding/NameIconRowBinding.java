/*
 * Binds the name_icon_row layout, a LinearLayout root holding an icon ImageView and a TextView.
 * inflate creates the views and bind finds the two children by id, icon first, throwing a
 * NullPointerException with the resource name of whichever is missing first.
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

public final class NameIconRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nameIconRowIcon;

  @NonNull
  public final TextView nameIconRowText;

  private NameIconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView nameIconRowIcon,
      @NonNull TextView nameIconRowText) {
    this.rootView = rootView;
    this.nameIconRowIcon = nameIconRowIcon;
    this.nameIconRowText = nameIconRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameIconRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameIconRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.name_icon_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so a break leaves it naming the child not found; if the icon
   * is missing, the text lookup is skipped entirely and only the icon id is reported.
   */
  @NonNull
  public static NameIconRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nameIconRowIcon;
      ImageView nameIconRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameIconRowIcon == null) {
        break missingId;
      }

      id = R.id.nameIconRowText;
      TextView nameIconRowText = ViewBindings.findChildViewById(rootView, id);
      if (nameIconRowText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a wrong root type
      // surfaces as ClassCastException here rather than as a missing-id error.
      return new NameIconRowBinding((LinearLayout) rootView, nameIconRowIcon, nameIconRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
