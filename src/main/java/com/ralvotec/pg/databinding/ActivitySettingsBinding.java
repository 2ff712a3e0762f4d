/*
 * Wraps the settings screen, whose root is a drawer layout. It exposes the drawer itself, a
 * recycler view, and the bindings of the included navigation view and toolbar. Inflation always
 * goes through bind, which checks each required view in order. bind either builds the object or
 * throws a NullPointerException naming the first missing ID.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as the root, exposed under its own name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  private ActivitySettingsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar,
      @NonNull RecyclerView settingsRecyclerView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.settingsRecyclerView = settingsRecyclerView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      // The root itself is the drawer, so no lookup is needed. A root of another type throws
      // ClassCastException before any ID is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.included_navigation_view;
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      // The navigation view and then the toolbar are wrapped as they are found, so an error from
      // the navigation binding appears before a missing toolbar would be reported.
      NavigationViewNewBinding binding_includedNavigationView = NavigationViewNewBinding.bind(includedNavigationView);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.settings_recycler_view;
      RecyclerView settingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((DrawerLayout) rootView, drawerLayout,
          binding_includedNavigationView, binding_includedToolbar, settingsRecyclerView);
    }
    // For example, if settings_recycler_view is absent, id still holds that resource, and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
