/*
 * Holds typed references to the form fill list layout, whose root is a DrawerLayout. The inflate
 * overloads build the tree from R.layout.activity_formfill_list and pass it to bind. bind takes
 * the drawer from the root itself, looks up the remaining children by id in a fixed order, and
 * wraps the navigation and toolbar includes in their own bindings. If a view is missing, bind
 * throws a NullPointerException naming its id. The drawer, empty-state views and RecyclerView are
 * then available to callers as final fields.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityFormfillListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView; bind passes the root into both fields.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout folderFormFillEmptyCenterView;

  @NonNull
  public final ScrollView folderFormFillEmptyView;

  @NonNull
  public final RecyclerView folderFormFillRecyclerView;

  /**
   * This is a nested binding for the included navigation layout, not a view.
   */
  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final RelativeLayout rlFormfilltop;

  private ActivityFormfillListBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout folderFormFillEmptyCenterView,
      @NonNull ScrollView folderFormFillEmptyView,
      @NonNull RecyclerView folderFormFillRecyclerView,
      @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull RelativeLayout rlFormfilltop) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.folderFormFillEmptyCenterView = folderFormFillEmptyCenterView;
    this.folderFormFillEmptyView = folderFormFillEmptyView;
    this.folderFormFillRecyclerView = folderFormFillRecyclerView;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.rlFormfilltop = rlFormfilltop;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormfillListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormfillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, then added by hand when asked, so a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_formfill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormfillListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The drawer is the root itself, so it needs no lookup or null check. The cast throws
      // ClassCastException if the layout root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.folderFormFillEmptyCenterView;
      // Lookups run in a fixed order, and the first null skips all later ones.
      RelativeLayout folderFormFillEmptyCenterView = ViewBindings.findChildViewById(rootView, id);
      if (folderFormFillEmptyCenterView == null) {
        break missingId;
      }

      id = R.id.folderFormFillEmptyView;
      ScrollView folderFormFillEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (folderFormFillEmptyView == null) {
        break missingId;
      }

      id = R.id.folderFormFillRecyclerView;
      RecyclerView folderFormFillRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderFormFillRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_navigation_view;
      // The include is found as a plain View, and its nested binding is created only after it is
      // known to exist.
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      NavigationViewNewBinding binding_includedNavigationView = NavigationViewNewBinding.bind(includedNavigationView);

      id = R.id.included_toolbar;
      // The toolbar include is looked up only after the navigation binding has been created, so a
      // missing navigation view is reported first.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.rl_formfilltop;
      RelativeLayout rlFormfilltop = ViewBindings.findChildViewById(rootView, id);
      if (rlFormfilltop == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as drawerLayout.
      return new ActivityFormfillListBinding((DrawerLayout) rootView, drawerLayout,
          folderFormFillEmptyCenterView, folderFormFillEmptyView, folderFormFillRecyclerView,
          binding_includedNavigationView, binding_includedToolbar, rlFormfilltop);
    }
    // Reached only through a break, with id holding the lookup that returned null. For example, if
    // the RecyclerView is absent, both empty views were found, id is
    // R.id.folderFormFillRecyclerView, and neither include is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
