/*
 * Binds the activity_logins layout, whose root is a DrawerLayout, to typed fields: four plain
 * views, the drawer itself and two included layouts that are wrapped in their own binding classes.
 * Inflation always ends in bind, which casts the root first. It then resolves each included view
 * and passes it to its class's bind before checking the remaining ids in order. The first missing
 * id stops the search and is reported through the NullPointerException at the end.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityLoginsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView; bind casts the root once for this field and again for
   * the private one.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the result of NavigationViewNewBinding.bind on the view found with id
   * included_navigation_view.
   */
  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final LinearLayout llLoginActivityList;

  @NonNull
  public final RelativeLayout pgCategoriesEmptyCenterView;

  @NonNull
  public final RecyclerView pgCategoriesRecyclerView;

  @NonNull
  public final TextView pgcategoriesSearchEmptyResult;

  private ActivityLoginsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull LinearLayout llLoginActivityList,
      @NonNull RelativeLayout pgCategoriesEmptyCenterView,
      @NonNull RecyclerView pgCategoriesRecyclerView,
      @NonNull TextView pgcategoriesSearchEmptyResult) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.llLoginActivityList = llLoginActivityList;
    this.pgCategoriesEmptyCenterView = pgCategoriesEmptyCenterView;
    this.pgCategoriesRecyclerView = pgCategoriesRecyclerView;
    this.pgcategoriesSearchEmptyResult = pgcategoriesSearchEmptyResult;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own DrawerLayout root, which bind
    // casts; the optional attach follows by hand.
    View root = inflater.inflate(R.layout.activity_logins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The drawer is the root, not a child, so no lookup is made; a root of any other type throws
      // ClassCastException before any id is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.included_navigation_view;
      // Found as a plain View because only its presence is checked here; what lies inside it is
      // handled by the nested bind.
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      // Runs before the later lookups, so any exception this call raises comes before the ids
      // after it are checked.
      NavigationViewNewBinding binding_includedNavigationView = NavigationViewNewBinding.bind(includedNavigationView);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.ll_login_activity_list;
      LinearLayout llLoginActivityList = ViewBindings.findChildViewById(rootView, id);
      if (llLoginActivityList == null) {
        break missingId;
      }

      id = R.id.pg_categories_empty_center_view;
      RelativeLayout pgCategoriesEmptyCenterView = ViewBindings.findChildViewById(rootView, id);
      if (pgCategoriesEmptyCenterView == null) {
        break missingId;
      }

      id = R.id.pg_categories_recycler_view;
      RecyclerView pgCategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pgCategoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.pgcategoriesSearchEmptyResult;
      TextView pgcategoriesSearchEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (pgcategoriesSearchEmptyResult == null) {
        break missingId;
      }

      // Both casts of rootView yield one object, so drawerLayout and getRoot() return the same
      // view.
      return new ActivityLoginsBinding((DrawerLayout) rootView, drawerLayout,
          binding_includedNavigationView, binding_includedToolbar, llLoginActivityList,
          pgCategoriesEmptyCenterView, pgCategoriesRecyclerView, pgcategoriesSearchEmptyResult);
    }
    // Only reached through a break, so id names the lookup that failed, for example
    // id/ll_login_activity_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
