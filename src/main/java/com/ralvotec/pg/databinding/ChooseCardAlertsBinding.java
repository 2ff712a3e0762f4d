/*
 * Binds the choose-card-alerts layout, whose root FrameLayout is itself the fragment container, so
 * no child lookups are needed. inflate inflates choose_card_alerts detached, optionally adds it to
 * the parent, and bind just wraps the root.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvotec.pg.R;

public final class ChooseCardAlertsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; both fields refer to the single FrameLayout.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ChooseCardAlertsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCardAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCardAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_card_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCardAlertsBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only error bind raises itself; a root that is
    // not a FrameLayout fails instead with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new ChooseCardAlertsBinding((FrameLayout) rootView, fragmentContainer);
  }
}
