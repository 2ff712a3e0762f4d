/*
 * Wraps the credit card warning layout, whose root FrameLayout is the only referenced view and is
 * exposed both as the root and as fragmentContainer.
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

public final class FragmentCreditCardWarningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentCreditCardWarningBinding(@NonNull FrameLayout rootView,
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
  public static FragmentCreditCardWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_credit_card_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardWarningBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds in Java. Without it, a binding holding
    // null views would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, so both fields refer to the same FrameLayout. A root
    // of any other type fails here with a ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new FragmentCreditCardWarningBinding((FrameLayout) rootView, fragmentContainer);
  }
}
