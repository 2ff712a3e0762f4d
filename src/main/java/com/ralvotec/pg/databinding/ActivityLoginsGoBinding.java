/*
 * Binds the activity_logins_go layout to a WebView, a ProgressBar and the included toolbar, the
 * last wrapped in its own ToolbarNewBinding. Inflation always goes through bind, which checks the
 * three ids in order and binds the toolbar as soon as it is found. It either builds the binding
 * around the ConstraintLayout root or throws, naming the first missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class ActivityLoginsGoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by ToolbarNewBinding.bind from the view with id included_toolbar, so it is a nested
   * binding rather than a view.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final WebView loginsBrowser;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityLoginsGoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull WebView loginsBrowser,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.loginsBrowser = loginsBrowser;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginsGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginsGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.activity_logins_go, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginsGoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Called before loginsBrowser is looked up, so any exception it raises comes first.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.loginsBrowser;
      WebView loginsBrowser = ViewBindings.findChildViewById(rootView, id);
      if (loginsBrowser == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // even when all ids were found.
      return new ActivityLoginsGoBinding((ConstraintLayout) rootView, binding_includedToolbar,
          loginsBrowser, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
