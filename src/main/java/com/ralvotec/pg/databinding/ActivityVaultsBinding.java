/*
 * Gives typed access to the views of the vaults list screen, whose root is a DrawerLayout. The
 * inflate overloads inflate R.layout.activity_vaults and hand the root to bind. bind finds each
 * required child and wraps the navigation view, toolbar and current vault row includes in their
 * own binding classes. It builds the instance only when none of these is missing, and a missing
 * view ends in a NullPointerException naming its id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityVaultsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final NestedScrollView contentWrapper;

  /**
   * Same object as the root returned by getRoot(); bind fills it by casting the root rather than
   * by a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final FrameLayout progressBarWrapper;

  @NonNull
  public final RecyclerView vaultsRecyclerView;

  /**
   * Binding for the included row, built by RowCurrentVaultBinding.bind from the view with id
   * view_current_vault.
   */
  @NonNull
  public final RowCurrentVaultBinding viewCurrentVault;

  private ActivityVaultsBinding(@NonNull DrawerLayout rootView,
      @NonNull NestedScrollView contentWrapper, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull FrameLayout progressBarWrapper,
      @NonNull RecyclerView vaultsRecyclerView, @NonNull RowCurrentVaultBinding viewCurrentVault) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.drawerLayout = drawerLayout;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.progressBarWrapper = progressBarWrapper;
    this.vaultsRecyclerView = vaultsRecyclerView;
    this.viewCurrentVault = viewCurrentVault;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVaultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() in a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVaultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params; attaching, when asked,
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vaults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVaultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id holding the first view, in this order, that
    // was not found, and the code after the block reports it.
    missingId: {
      id = R.id.content_wrapper;
      NestedScrollView contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      // The root cast runs after the content_wrapper lookup, so a missing content_wrapper is
      // reported before a root that is not a DrawerLayout can throw ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.progress_bar_wrapper;
      FrameLayout progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.vaults_recycler_view;
      RecyclerView vaultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vaultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_current_vault;
      View viewCurrentVault = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentVault == null) {
        break missingId;
      }
      RowCurrentVaultBinding binding_viewCurrentVault = RowCurrentVaultBinding.bind(viewCurrentVault);

      return new ActivityVaultsBinding((DrawerLayout) rootView, contentWrapper, drawerLayout,
          binding_includedNavigationView, binding_includedToolbar, progressBarWrapper,
          vaultsRecyclerView, binding_viewCurrentVault);
    }
    // getResourceName turns the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
