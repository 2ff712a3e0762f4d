/*
 * Binds the bookmarks list screen, whose root is a DrawerLayout holding a navigation view, a
 * toolbar, a RecyclerView and empty-state views. The inflate overloads inflate the layout and pass
 * its root to bind. bind checks each required child by ID, wraps the two included layouts in their
 * own bindings, and throws with the first missing ID. Callers then reach these views through the
 * public final fields.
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

/**
 * A view binding class for the activity_bookmarks.xml
 */
public final class ActivityBookmarksBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as the private root: bind casts rootView once for this field and again for the
   * constructor's root argument.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Nested binding for the included navigation layout, built from the include's root view so its
   * inner views are typed fields too.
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

  private ActivityBookmarksBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationViewNewBinding includedNavigationView,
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
  public static ActivityBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the root is added below only when requested,
    // so true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The drawer needs no ID lookup because it is the root itself; a root of another type throws
      // ClassCastException here, before any child is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is overwritten before each lookup, so only the first missing view in this sequence is
      // reported; if both the toolbar and the recycler view were absent, the message would name
      // included_toolbar.
      id = R.id.included_navigation_view;
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      // The nested binding is built right after its null check, before any of the later IDs are
      // looked up.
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

      return new ActivityBookmarksBinding((DrawerLayout) rootView, drawerLayout,
          binding_includedNavigationView, binding_includedToolbar, llLoginActivityList,
          pgCategoriesEmptyCenterView, pgCategoriesRecyclerView, pgcategoriesSearchEmptyResult);
    }
    // Reached only through a break out of the labelled block; the resource name turns the numeric
    // id into a readable one for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
