/*
 * Wraps the form_fill_popup_item layout, a LinearLayout root with a list, a Material button, and a
 * title and summary text. inflate always produces the detached layout root and passes it to bind.
 * bind searches the four ids in order and throws with the resource name of the first missing one.
 * The list, title and summary ids also appear in DialogFormFillPopupItemBinding, where the title
 * has the narrower MaterialTextView type.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class FormFillPopupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView entityList;

  @NonNull
  public final MaterialButton noButton;

  /**
   * Declared as a plain TextView, so the layout may use any TextView subclass for this id.
   */
  @NonNull
  public final TextView tvCustomTitleMsg;

  @NonNull
  public final TextView tvCustomTitleSummary;

  private FormFillPopupItemBinding(@NonNull LinearLayout rootView, @NonNull ListView entityList,
      @NonNull MaterialButton noButton, @NonNull TextView tvCustomTitleMsg,
      @NonNull TextView tvCustomTitleSummary) {
    this.rootView = rootView;
    this.entityList = entityList;
    this.noButton = noButton;
    this.tvCustomTitleMsg = tvCustomTitleMsg;
    this.tvCustomTitleSummary = tvCustomTitleSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFillPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormFillPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root instead of the parent. A true
    // attachToParent requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.form_fill_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormFillPopupItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it holding the first id in this order
    // that was not found.
    missingId: {
      id = R.id.entityList;
      ListView entityList = ViewBindings.findChildViewById(rootView, id);
      if (entityList == null) {
        break missingId;
      }

      id = R.id.noButton;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // MaterialButton throws ClassCastException instead of the missing-view error.
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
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

      return new FormFillPopupItemBinding((LinearLayout) rootView, entityList, noButton,
          tvCustomTitleMsg, tvCustomTitleSummary);
    }
    // This is reached only through a break, and the message carries the full resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
