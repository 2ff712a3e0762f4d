/*
 * Holds typed references to nine views of the activity_custom_category layout below its root
 * ConstraintLayout: three buttons, a text box and its input layout, a scroll view, a RecyclerView,
 * a FrameLayout and the included toolbar. The inflate overloads create the view tree and pass it
 * to bind, which looks up all nine views in a fixed order. bind stops at the first missing view
 * and throws; otherwise it builds the binding with every field non-null. The fields are set once
 * in the private constructor and never reassigned.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityCustomCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view whose id is _line.
   */
  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final MaterialButton customAddButton;

  @NonNull
  public final NestedScrollView customAddView;

  @NonNull
  public final MaterialButton customCancelButton;

  @NonNull
  public final TextInputEditText customEditDescription;

  @NonNull
  public final RecyclerView customRecyclerView;

  @NonNull
  public final MaterialButton customSaveButton;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextInputLayout savedBookmarkDescriptionInputLayout;

  /**
   * The parameters follow the order of the lookups in bind, and each one is stored unchanged in
   * the field of the same name.
   */
  private ActivityCustomCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout Line, @NonNull MaterialButton customAddButton,
      @NonNull NestedScrollView customAddView, @NonNull MaterialButton customCancelButton,
      @NonNull TextInputEditText customEditDescription, @NonNull RecyclerView customRecyclerView,
      @NonNull MaterialButton customSaveButton, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull TextInputLayout savedBookmarkDescriptionInputLayout) {
    this.rootView = rootView;
    this.Line = Line;
    this.customAddButton = customAddButton;
    this.customAddView = customAddView;
    this.customCancelButton = customCancelButton;
    this.customEditDescription = customEditDescription;
    this.customRecyclerView = customRecyclerView;
    this.customSaveButton = customSaveButton;
    this.includedToolbar = includedToolbar;
    this.savedBookmarkDescriptionInputLayout = savedBookmarkDescriptionInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater but is not attached here; addView runs
    // only when attachToParent is true, and the one-argument overload passes a null parent and
    // false, so its root is never attached.
    View root = inflater.inflate(R.layout.activity_custom_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order: _line, customAddButton, customAddView, customCancelButton,
    // customEditDescription, custom_recycler_view, included_toolbar,
    // saved_bookmark_description_input_layout. id is updated before each search, so a break leaves
    // it naming the first view that was not found.
    missingId: {
      id = R.id._line;
      FrameLayout _line = ViewBindings.findChildViewById(rootView, id);
      if (_line == null) {
        break missingId;
      }

      id = R.id.customAddButton;
      MaterialButton customAddButton = ViewBindings.findChildViewById(rootView, id);
      if (customAddButton == null) {
        break missingId;
      }

      id = R.id.customAddView;
      NestedScrollView customAddView = ViewBindings.findChildViewById(rootView, id);
      if (customAddView == null) {
        break missingId;
      }

      id = R.id.customCancelButton;
      MaterialButton customCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (customCancelButton == null) {
        break missingId;
      }

      id = R.id.customEditDescription;
      TextInputEditText customEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (customEditDescription == null) {
        break missingId;
      }

      id = R.id.custom_recycler_view;
      RecyclerView customRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRecyclerView == null) {
        break missingId;
      }

      id = R.id.customSaveButton;
      MaterialButton customSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (customSaveButton == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before the last lookup; if that last view is missing, this wrapper
      // is discarded when the exception is thrown.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.saved_bookmark_description_input_layout;
      TextInputLayout savedBookmarkDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedBookmarkDescriptionInputLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCustomCategoryBinding((ConstraintLayout) rootView, _line, customAddButton,
          customAddView, customCancelButton, customEditDescription, customRecyclerView,
          customSaveButton, binding_includedToolbar, savedBookmarkDescriptionInputLayout);
    }
    // Reached only when a lookup returned null; the exception names the missing view by resource
    // name, not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
