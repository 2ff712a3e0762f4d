/*
 * Gives typed access to the views of the activity_data_edit layout. Either inflate overload builds
 * the tree from the layout, optionally adds it to a parent, and passes its root to bind; callers
 * that already hold an inflated view call bind directly. bind resolves all five required children
 * by id before it constructs the holder, and wraps the included toolbar in its own
 * ToolbarNewBinding. A layout missing any of them therefore fails once, at bind time, with the
 * resource name of the first id not found.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * Fields are final and set only by the private constructor, so a holder exists only after every
 * lookup in bind has succeeded.
 */
public final class ActivityDataEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fragmentReplacementWrapper;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final LinearLayout selectCategoryWrapper;

  private ActivityDataEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView editChooseFolder, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout fragmentReplacementWrapper, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull LinearLayout selectCategoryWrapper) {
    this.rootView = rootView;
    this.editChooseFolder = editChooseFolder;
    this.fragmentContainer = fragmentContainer;
    this.fragmentReplacementWrapper = fragmentReplacementWrapper;
    this.includedToolbar = includedToolbar;
    this.selectCategoryWrapper = selectCategoryWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent without attaching, so the inflated root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // attaching is done separately below. With attachToParent true, a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_data_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_replacement_wrapper;
      FrameLayout fragmentReplacementWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReplacementWrapper == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.select_category_wrapper;
      LinearLayout selectCategoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryWrapper == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a view whose root has another type throws
      // ClassCastException here.
      return new ActivityDataEditBinding((ConstraintLayout) rootView, editChooseFolder,
          fragmentContainer, fragmentReplacementWrapper, binding_includedToolbar,
          selectCategoryWrapper);
    }
    // Reached only by a break, with id still holding the first id whose lookup returned null;
    // getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
