/*
 * Binds the activity_manage_folders layout to a LinearLayout, a RecyclerView and the included
 * toolbar, the last wrapped through ToolbarNewBinding. Both inflate methods reach bind, which
 * looks for empty_wrapper, folderprefRecyclerView and included_toolbar in that order. It either
 * builds the binding around the ConstraintLayout root or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityManageFoldersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyWrapper;

  @NonNull
  public final RecyclerView folderprefRecyclerView;

  /**
   * Nested binding, set from ToolbarNewBinding.bind on the included_toolbar view.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  private ActivityManageFoldersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyWrapper, @NonNull RecyclerView folderprefRecyclerView,
      @NonNull ToolbarNewBinding includedToolbar) {
    this.rootView = rootView;
    this.emptyWrapper = emptyWrapper;
    this.folderprefRecyclerView = folderprefRecyclerView;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root for bind; attaching, if
    // asked, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_manage_folders, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageFoldersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.empty_wrapper;
      LinearLayout emptyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (emptyWrapper == null) {
        break missingId;
      }

      id = R.id.folderprefRecyclerView;
      RecyclerView folderprefRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderprefRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar is bound last, after both plain views have passed their null checks.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      return new ActivityManageFoldersBinding((ConstraintLayout) rootView, emptyWrapper,
          folderprefRecyclerView, binding_includedToolbar);
    }
    // id still holds the failed lookup; if folderprefRecyclerView is absent, empty_wrapper was
    // found and the message ends in id/folderprefRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
