/*
 * Binds the nav_header layout, a LinearLayout root with one required ImageView child, rl_img_logo.
 * The inflate overloads build the views and defer to bind, which finds that child or throws a
 * NullPointerException naming its id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rlImgLogo;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView rlImgLogo) {
    this.rootView = rootView;
    this.rlImgLogo = rlImgLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to resolve layout attributes; attaching is done by addView, which needs
    // parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the missing-id message can only name rl_img_logo.
      id = R.id.rl_img_logo;
      ImageView rlImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlImgLogo == null) {
        break missingId;
      }

      return new NavHeaderBinding((LinearLayout) rootView, rlImgLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
