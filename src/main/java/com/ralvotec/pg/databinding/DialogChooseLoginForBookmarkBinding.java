/*
 * Wraps the dialog_choose_login_for_bookmark layout, a LinearLayout root that holds a button and a
 * list. inflate produces the detached root and passes it to bind, which finds both children or
 * throws with the resource name of the first one missing.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

public final class DialogChooseLoginForBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNone;

  @NonNull
  public final ListView entityList;

  private DialogChooseLoginForBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNone, @NonNull ListView entityList) {
    this.rootView = rootView;
    this.btnNone = btnNone;
    this.entityList = entityList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseLoginForBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseLoginForBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the layout root itself is returned and not the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_choose_login_for_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseLoginForBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_none is searched first, so if both views are missing, the error names it.
      id = R.id.btn_none;
      Button btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      id = R.id.entityList;
      ListView entityList = ViewBindings.findChildViewById(rootView, id);
      if (entityList == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type fails here with
      // ClassCastException.
      return new DialogChooseLoginForBookmarkBinding((LinearLayout) rootView, btnNone, entityList);
    }
    // This is reached only via a break from the block, with id still set to the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
