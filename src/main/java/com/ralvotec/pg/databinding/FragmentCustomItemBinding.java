/*
 * Holds references to the views of the custom item layout: a recycler view, save and delete
 * buttons, and two folder-related text views. inflate builds the tree from
 * R.layout.fragment_custom_item and passes it to bind. bind finds each of the five children by id
 * in a fixed order and returns a binding only if all of them exist; otherwise it throws, naming
 * the first missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

public final class FragmentCustomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView customRecyclerView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialTextView txtChooseFolder;

  /**
   * Private, so every instance comes from bind with all five views present.
   */
  private FragmentCustomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView customRecyclerView, @NonNull MaterialButton deleteButton,
      @NonNull MaterialTextView editChooseFolder, @NonNull MaterialButton saveButton,
      @NonNull MaterialTextView txtChooseFolder) {
    this.rootView = rootView;
    this.customRecyclerView = customRecyclerView;
    this.deleteButton = deleteButton;
    this.editChooseFolder = editChooseFolder;
    this.saveButton = saveButton;
    this.txtChooseFolder = txtChooseFolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens below, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first failure breaks out of the block with id still set to
    // that view's id.
    missingId: {
      id = R.id.custom_recycler_view;
      RecyclerView customRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRecyclerView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.txt_choose_folder;
      MaterialTextView txtChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (txtChooseFolder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and the five views are passed
      // in the order the constructor declares them.
      return new FragmentCustomItemBinding((ConstraintLayout) rootView, customRecyclerView,
          deleteButton, editChooseFolder, saveButton, txtChooseFolder);
    }
    // Example: if txt_choose_folder is absent after the other four lookups succeed, the exception
    // message gives the resource name of R.id.txt_choose_folder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
