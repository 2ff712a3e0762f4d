/*
 * Holds typed references to the fragment container and the included toolbar of the
 * activity_create_vault layout, looked up once. The inflate overloads build the view tree and pass
 * it to bind, which throws if either view is absent.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityCreateVaultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  private ActivityCreateVaultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ToolbarNewBinding includedToolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateVaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params, but attaching is
    // left to addView when attachToParent is true; the one-argument overload passes null and
    // false, so its root is never attached.
    View root = inflater.inflate(R.layout.activity_create_vault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateVaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so after a break it names the first view that was not
    // found; the toolbar is found as a plain View and then wrapped by ToolbarNewBinding.bind.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityCreateVaultBinding((CoordinatorLayout) rootView, fragmentContainer,
          binding_includedToolbar);
    }
    // Reached only after a failed lookup; the message carries the missing view's resource name
    // rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
