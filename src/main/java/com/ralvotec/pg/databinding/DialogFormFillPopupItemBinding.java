/*
 * Wraps the dialog_form_fill_popup_item layout rooted at a ConstraintLayout and exposes a list, a
 * no-items text, and a title and summary pair of texts. bind checks the four children in the order
 * entityList, no_items_text, tv_custom_title_msg, tv_custom_title_summary. It throws naming the
 * first one absent, or else builds the holder. FormFillPopupItemBinding shares three of these ids,
 * but there the title is a plain TextView and there is a button instead of the no-items text.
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

import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

public final class DialogFormFillPopupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView entityList;

  @NonNull
  public final TextView noItemsText;

  /**
   * Typed as MaterialTextView, unlike the TextView with the same id in FormFillPopupItemBinding.
   * The layout must use that class here, or the cast in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvCustomTitleMsg;

  @NonNull
  public final TextView tvCustomTitleSummary;

  private DialogFormFillPopupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView entityList, @NonNull TextView noItemsText,
      @NonNull MaterialTextView tvCustomTitleMsg, @NonNull TextView tvCustomTitleSummary) {
    this.rootView = rootView;
    this.entityList = entityList;
    this.noItemsText = noItemsText;
    this.tvCustomTitleMsg = tvCustomTitleMsg;
    this.tvCustomTitleSummary = tvCustomTitleSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFormFillPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFormFillPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects.
    // Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_form_fill_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFormFillPopupItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.entityList;
      ListView entityList = ViewBindings.findChildViewById(rootView, id);
      if (entityList == null) {
        break missingId;
      }

      id = R.id.no_items_text;
      TextView noItemsText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText == null) {
        break missingId;
      }

      id = R.id.tv_custom_title_msg;
      MaterialTextView tvCustomTitleMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitleMsg == null) {
        break missingId;
      }

      id = R.id.tv_custom_title_summary;
      TextView tvCustomTitleSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitleSummary == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only after all four children are found.
      return new DialogFormFillPopupItemBinding((ConstraintLayout) rootView, entityList,
          noItemsText, tvCustomTitleMsg, tvCustomTitleSummary);
    }
    // The int id is turned into its full resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
