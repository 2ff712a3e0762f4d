/*
 * Wraps the dashboard_main_menu layout, whose root is a DrawerLayout, and exposes its toolbar, its
 * navigation view and six menu entries as typed sub-bindings. Both inflate overloads inflate the
 * layout and pass its root to bind. bind checks each required child in a fixed order and binds
 * each included child through that child's own binding class. It builds the object only when every
 * child is found. The instance holds nothing but these final references to views.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class DashboardMainMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root to DrawerLayout and passes it
   * twice; there is no separate drawer nested inside the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  /**
   * All six menu entries use DashboardMainMenuItemBinding, and each is bound to its own included
   * view, so every entry gets its own set of child views even though the field names inside them
   * match.
   */
  @NonNull
  public final DashboardMainMenuItemBinding mainBookmarks;

  @NonNull
  public final DashboardMainMenuItemBinding mainFormFill;

  @NonNull
  public final DashboardMainMenuItemBinding mainLogins;

  @NonNull
  public final DashboardMainMenuItemBinding mainMenuSettings;

  @NonNull
  public final DashboardMainMenuItemBinding mainMenuVaults;

  @NonNull
  public final DashboardMainMenuItemBinding mainWallet;

  private DashboardMainMenuBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar,
      @NonNull DashboardMainMenuItemBinding mainBookmarks,
      @NonNull DashboardMainMenuItemBinding mainFormFill,
      @NonNull DashboardMainMenuItemBinding mainLogins,
      @NonNull DashboardMainMenuItemBinding mainMenuSettings,
      @NonNull DashboardMainMenuItemBinding mainMenuVaults,
      @NonNull DashboardMainMenuItemBinding mainWallet) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.mainBookmarks = mainBookmarks;
    this.mainFormFill = mainFormFill;
    this.mainLogins = mainLogins;
    this.mainMenuSettings = mainMenuSettings;
    this.mainMenuVaults = mainMenuVaults;
    this.mainWallet = mainWallet;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attachment on it returns the parent
    // instead of the layout root, and bind needs the root. A given parent only supplies layout
    // params. Attaching is done by hand below, so attachToParent may be true only when parent is
    // non-null.
    View root = inflater.inflate(R.layout.dashboard_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardMainMenuBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a DrawerLayout fails with
    // ClassCastException instead of the missing-view message.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id that was not found. The first missing view in this order is the one reported: if both the
    // toolbar and the wallet entry are absent, the message names included_toolbar.
    int id;
    missingId: {
      id = R.id.included_navigation_view;
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      // The nested bind runs the included layout's own checks, so a view missing inside it throws
      // from that class before the remaining ids here are searched.
      NavigationViewNewBinding binding_includedNavigationView = NavigationViewNewBinding.bind(includedNavigationView);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.mainBookmarks;
      View mainBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (mainBookmarks == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainBookmarks = DashboardMainMenuItemBinding.bind(mainBookmarks);

      id = R.id.mainFormFill;
      View mainFormFill = ViewBindings.findChildViewById(rootView, id);
      if (mainFormFill == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainFormFill = DashboardMainMenuItemBinding.bind(mainFormFill);

      id = R.id.mainLogins;
      View mainLogins = ViewBindings.findChildViewById(rootView, id);
      if (mainLogins == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainLogins = DashboardMainMenuItemBinding.bind(mainLogins);

      id = R.id.mainMenuSettings;
      View mainMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuSettings == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainMenuSettings = DashboardMainMenuItemBinding.bind(mainMenuSettings);

      id = R.id.mainMenuVaults;
      View mainMenuVaults = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuVaults == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainMenuVaults = DashboardMainMenuItemBinding.bind(mainMenuVaults);

      id = R.id.mainWallet;
      View mainWallet = ViewBindings.findChildViewById(rootView, id);
      if (mainWallet == null) {
        break missingId;
      }
      DashboardMainMenuItemBinding binding_mainWallet = DashboardMainMenuItemBinding.bind(mainWallet);

      return new DashboardMainMenuBinding((DrawerLayout) rootView, drawerLayout,
          binding_includedNavigationView, binding_includedToolbar, binding_mainBookmarks,
          binding_mainFormFill, binding_mainLogins, binding_mainMenuSettings, binding_mainMenuVaults,
          binding_mainWallet);
    }
    // This is reached only through a break, since the success path returns inside the block;
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
