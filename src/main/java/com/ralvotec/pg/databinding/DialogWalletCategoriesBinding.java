/*
 * Wraps the dialog_wallet_categories layout, a LinearLayout root that holds one list. inflate
 * passes the detached layout root to bind, which finds the list or throws with the resource name
 * of the missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class DialogWalletCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView entityList;

  private DialogWalletCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView entityList) {
    this.rootView = rootView;
    this.entityList = entityList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no container, so it has no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the inflater return the layout root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_wallet_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entityList;
      ListView entityList = ViewBindings.findChildViewById(rootView, id);
      if (entityList == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a missing list is reported before a wrong root
      // type would be.
      return new DialogWalletCategoriesBinding((LinearLayout) rootView, entityList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
