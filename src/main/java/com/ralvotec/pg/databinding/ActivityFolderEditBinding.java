/*
 * Holds typed references to the views of the folder edit layout so callers need no id lookups of
 * their own. Both inflate overloads build the view tree from R.layout.activity_folder_edit and
 * pass its root to bind. bind finds each required child by id and wraps the included toolbar in
 * its own ToolbarNewBinding. If any view is absent, it fails with a NullPointerException naming
 * the first missing id. getRoot hands back the root ConstraintLayout, for example for
 * setContentView.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityFolderEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton folderEditDeleteButton;

  @NonNull
  public final MaterialButton folderEditSaveButton;

  @NonNull
  public final TextInputEditText folderNameInput;

  @NonNull
  public final TextInputLayout folderNameInputLayout;

  /**
   * This is a nested binding for the included toolbar layout, not a view; the toolbar's own
   * children are reached through it.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  private ActivityFolderEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton folderEditDeleteButton,
      @NonNull MaterialButton folderEditSaveButton, @NonNull TextInputEditText folderNameInput,
      @NonNull TextInputLayout folderNameInputLayout,
      @NonNull ToolbarNewBinding includedToolbar) {
    this.rootView = rootView;
    this.folderEditDeleteButton = folderEditDeleteButton;
    this.folderEditSaveButton = folderEditSaveButton;
    this.folderNameInput = folderNameInput;
    this.folderNameInputLayout = folderNameInputLayout;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderEditBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and inflated without layout params from
    // any parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the root returned to
    // bind is the layout's own root rather than the parent. If attachToParent is true while parent
    // is null, addView on null throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_folder_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.folderEditDeleteButton;
      // findChildViewById searches the children of rootView for the id; a null result means the
      // layout lacks that view.
      MaterialButton folderEditDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (folderEditDeleteButton == null) {
        break missingId;
      }

      id = R.id.folderEditSaveButton;
      MaterialButton folderEditSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (folderEditSaveButton == null) {
        break missingId;
      }

      id = R.id.folder_name_input;
      TextInputEditText folderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (folderNameInput == null) {
        break missingId;
      }

      id = R.id.folder_name_input_layout;
      TextInputLayout folderNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderNameInputLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // The include is fetched as a plain View, and ToolbarNewBinding.bind is only called once the
      // include is known to exist.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityFolderEditBinding((ConstraintLayout) rootView, folderEditDeleteButton,
          folderEditSaveButton, folderNameInput, folderNameInputLayout, binding_includedToolbar);
    }
    // This line is reached only through a break, so id still holds the one lookup that returned
    // null. For example, if the save button is absent, id is R.id.folderEditSaveButton, the delete
    // button was already found, and the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
