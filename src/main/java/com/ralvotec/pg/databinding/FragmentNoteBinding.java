/*
 * Gives typed access to the views of the fragment_note layout: two text inputs, a description
 * layout, a folder label, a frame and two buttons. Either inflate overload creates the view tree
 * and forwards its root to bind. Bind resolves each child by id in order and passes the results to
 * the private constructor, or throws on the first absent one. The binding keeps final references
 * only, and getRoot returns the root that bind received.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

public final class FragmentNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout Line;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  /**
   * This refers to the root view, not a child, and is the same object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final TextInputEditText notesDescriptionInputText;

  @NonNull
  public final TextInputEditText notesNoteInputText;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * The constructor is private, so bind is the only entry point, and it stores the references
   * unchecked because bind has already ruled out nulls.
   */
  private FragmentNoteBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout Line,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder, @NonNull ConstraintLayout llSavededitItem,
      @NonNull TextInputEditText notesDescriptionInputText,
      @NonNull TextInputEditText notesNoteInputText,
      @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.Line = Line;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.llSavededitItem = llSavededitItem;
    this.notesDescriptionInputText = notesDescriptionInputText;
    this.notesNoteInputText = notesNoteInputText;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method gets the layout root back instead of the parent. The
    // parent, if any, only shapes the root's layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      // This needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw, with id set to
    // the view that was not found. Only the first missing view in this order is named.
    missingId: {
      id = R.id._line;
      FrameLayout Line = ViewBindings.findChildViewById(rootView, id);
      if (Line == null) {
        break missingId;
      }

      id = R.id.ccEditDescriptionInputLayout;
      TextInputLayout ccEditDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccEditDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      // The cast of the root comes after three lookups, so a missing _line is reported before a
      // wrong root type would raise ClassCastException.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

      id = R.id.notes_description_input_text;
      TextInputEditText notesDescriptionInputText = ViewBindings.findChildViewById(rootView, id);
      if (notesDescriptionInputText == null) {
        break missingId;
      }

      id = R.id.notes_note_input_text;
      TextInputEditText notesNoteInputText = ViewBindings.findChildViewById(rootView, id);
      if (notesNoteInputText == null) {
        break missingId;
      }

      id = R.id.walletEntry_deleteButton;
      MaterialButton walletEntryDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (walletEntryDeleteButton == null) {
        break missingId;
      }

      id = R.id.walletEntry_saveButton;
      MaterialButton walletEntrySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (walletEntrySaveButton == null) {
        break missingId;
      }

      return new FragmentNoteBinding((ConstraintLayout) rootView, Line,
          ccEditDescriptionInputLayout, editChooseFolder, llSavededitItem, notesDescriptionInputText,
          notesNoteInputText, walletEntryDeleteButton, walletEntrySaveButton);
    }
    // This turns the failed id into its full package:type/entry resource name. For example, with
    // notes_note_input_text absent, the message ends with that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
