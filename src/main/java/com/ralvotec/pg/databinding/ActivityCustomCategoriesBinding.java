/*
 * Holds typed references to the root ConstraintLayout of the activity_custom_categories layout and
 * to three views below it: a RelativeLayout, a RecyclerView and the included toolbar. The inflate
 * overloads create the view tree and pass it to bind, which looks up the three views in order and
 * throws as soon as one is missing. Each field is set once in the private constructor and never
 * reassigned.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityCustomCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout customListEmptyCenterView;

  @NonNull
  public final RecyclerView customRecyclerView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  private ActivityCustomCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout customListEmptyCenterView, @NonNull RecyclerView customRecyclerView,
      @NonNull ToolbarNewBinding includedToolbar) {
    this.rootView = rootView;
    this.customListEmptyCenterView = customListEmptyCenterView;
    this.customRecyclerView = customRecyclerView;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater but is not attached here; addView runs
    // only when attachToParent is true, and the one-argument overload never attaches.
    View root = inflater.inflate(R.layout.activity_custom_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The views are looked up in a fixed order: customListEmptyCenterView, custom_recycler_view,
    // included_toolbar. id always holds the id being searched, so a break leaves it naming the
    // first missing view.
    missingId: {
      id = R.id.customListEmptyCenterView;
      RelativeLayout customListEmptyCenterView = ViewBindings.findChildViewById(rootView, id);
      if (customListEmptyCenterView == null) {
        break missingId;
      }

      id = R.id.custom_recycler_view;
      RecyclerView customRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View, and ToolbarNewBinding.bind then builds its own typed
      // references from it.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCustomCategoriesBinding((ConstraintLayout) rootView,
          customListEmptyCenterView, customRecyclerView, binding_includedToolbar);
    }
    // Reached only when a lookup returned null; the resource name turns the numeric id into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
