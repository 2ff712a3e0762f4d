/*
 * Gives typed access to the views of the wallet screen layout, which is rooted in a DrawerLayout
 * and has a RecyclerView, several layouts, a TextView and two included layouts. Either inflate
 * overload inflates R.layout.activity_wallet and passes the root to bind. bind casts the root,
 * finds each required child by id and wraps the navigation view and toolbar includes in their own
 * binding classes. It builds the instance only when every lookup has succeeded; the first missing
 * view ends bind with a NullPointerException naming its id.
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

public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as the root from getRoot(); bind sets it by casting the root, with no lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout ifolderSearchClearLayout;

  /**
   * Created from the view found under R.id.included_navigation_view, so the field holds a
   * NavigationViewNewBinding rather than the View.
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

  /**
   * Private, and bind is the only caller; it calls this only after every reference is non-null.
   */
  private ActivityWalletBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout ifolderSearchClearLayout,
      @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull LinearLayout llLoginActivityList,
      @NonNull RelativeLayout pgCategoriesEmptyCenterView,
      @NonNull RecyclerView pgCategoriesRecyclerView,
      @NonNull TextView pgcategoriesSearchEmptyResult) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.ifolderSearchClearLayout = ifolderSearchClearLayout;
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
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must put getRoot() into a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params for the root. Attaching
    // then goes through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before any missing-view check.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is set before each lookup so that, after a break, it names the view that came back
      // null. For example, if ifolderSearchClearLayout is found but included_navigation_view is
      // not, id ends as R.id.included_navigation_view.
      id = R.id.ifolderSearchClearLayout;
      LinearLayout ifolderSearchClearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ifolderSearchClearLayout == null) {
        break missingId;
      }

      id = R.id.included_navigation_view;
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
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

      return new ActivityWalletBinding((DrawerLayout) rootView, drawerLayout,
          ifolderSearchClearLayout, binding_includedNavigationView, binding_includedToolbar,
          llLoginActivityList, pgCategoriesEmptyCenterView, pgCategoriesRecyclerView,
          pgcategoriesSearchEmptyResult);
    }
    // getResourceName converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
