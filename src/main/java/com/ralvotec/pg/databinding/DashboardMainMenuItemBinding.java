/*
 * Wraps one dashboard menu entry layout rooted at a ConstraintLayout: an image, a text, two status
 * layouts with two left texts and two right buttons, and a wrapper LinearLayout. bind looks up all
 * nine children in a fixed order and throws, naming the first absent id, if any is missing.
 * Otherwise it builds a holder of final references to the found views. DashboardMainMenuBinding
 * calls bind once for each of its six included entries, so every entry layout must contain all
 * nine ids.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public final class DashboardMainMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainMenuItemImage;

  @NonNull
  public final RelativeLayout mainMenuItemStatus;

  /**
   * The fields with the 1 suffix are separate views with their own ids. bind resolves each one
   * independently, so both the plain and the suffixed set must be present.
   */
  @NonNull
  public final RelativeLayout mainMenuItemStatus1;

  @NonNull
  public final TextView mainMenuItemStatusTextLeft;

  @NonNull
  public final TextView mainMenuItemStatusTextLeft1;

  @NonNull
  public final MaterialButton mainMenuItemStatusTextRight;

  @NonNull
  public final MaterialButton mainMenuItemStatusTextRight1;

  @NonNull
  public final TextView mainMenuItemText;

  @NonNull
  public final LinearLayout statusWrapper;

  private DashboardMainMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainMenuItemImage, @NonNull RelativeLayout mainMenuItemStatus,
      @NonNull RelativeLayout mainMenuItemStatus1, @NonNull TextView mainMenuItemStatusTextLeft,
      @NonNull TextView mainMenuItemStatusTextLeft1,
      @NonNull MaterialButton mainMenuItemStatusTextRight,
      @NonNull MaterialButton mainMenuItemStatusTextRight1, @NonNull TextView mainMenuItemText,
      @NonNull LinearLayout statusWrapper) {
    this.rootView = rootView;
    this.mainMenuItemImage = mainMenuItemImage;
    this.mainMenuItemStatus = mainMenuItemStatus;
    this.mainMenuItemStatus1 = mainMenuItemStatus1;
    this.mainMenuItemStatusTextLeft = mainMenuItemStatusTextLeft;
    this.mainMenuItemStatusTextLeft1 = mainMenuItemStatusTextLeft1;
    this.mainMenuItemStatusTextRight = mainMenuItemStatusTextRight;
    this.mainMenuItemStatusTextRight1 = mainMenuItemStatusTextRight1;
    this.mainMenuItemText = mainMenuItemText;
    this.statusWrapper = statusWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardMainMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardMainMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent, which bind
    // needs. attachToParent may be true only with a non-null parent, because the attach is done by
    // hand through addView.
    View root = inflater.inflate(R.layout.dashboard_main_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardMainMenuItemBinding bind(@NonNull View rootView) {
    // id holds the id currently being searched, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.mainMenuItemImage;
      // findChildViewById returns a generic type, so this assignment casts. A view with this id
      // but of another class fails with ClassCastException, not with the missing-view error.
      ImageView mainMenuItemImage = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemImage == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatus;
      RelativeLayout mainMenuItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatus == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatus1;
      RelativeLayout mainMenuItemStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatus1 == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatusTextLeft;
      TextView mainMenuItemStatusTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatusTextLeft == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatusTextLeft1;
      TextView mainMenuItemStatusTextLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatusTextLeft1 == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatusTextRight;
      MaterialButton mainMenuItemStatusTextRight = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatusTextRight == null) {
        break missingId;
      }

      id = R.id.mainMenuItemStatusTextRight1;
      MaterialButton mainMenuItemStatusTextRight1 = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemStatusTextRight1 == null) {
        break missingId;
      }

      id = R.id.mainMenuItemText;
      TextView mainMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemText == null) {
        break missingId;
      }

      id = R.id.status_wrapper;
      LinearLayout statusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (statusWrapper == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported even
      // when the root type is also wrong.
      return new DashboardMainMenuItemBinding((ConstraintLayout) rootView, mainMenuItemImage,
          mainMenuItemStatus, mainMenuItemStatus1, mainMenuItemStatusTextLeft,
          mainMenuItemStatusTextLeft1, mainMenuItemStatusTextRight, mainMenuItemStatusTextRight1,
          mainMenuItemText, statusWrapper);
    }
    // This is reached only by a break, and the message carries the full resource name of the first
    // id in the order above that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
