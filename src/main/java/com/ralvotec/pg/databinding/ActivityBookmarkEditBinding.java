/*
 * Holds typed references to the views of the bookmark edit screen, with a ConstraintLayout root
 * and a nested binding for the included toolbar. Both inflate overloads end in bind. bind looks up
 * each required child by ID in a fixed order. It then either builds the binding or throws a
 * NullPointerException that names the first ID it could not find. Because every field is final, a
 * binding always reflects the single view tree it was built from, and a new tree needs a new bind
 * call.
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
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * A view binding class for the activity_bookmark_edit.xml
 */
public final class ActivityBookmarkEditBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is the accessor the ViewBinding interface
   * defines.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText bookmarkDescriptionInputText;

  @NonNull
  public final TextInputEditText bookmarkNotesTextInput;

  @NonNull
  public final TextInputEditText bookmarkUrlInputText;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialTextView editChooseFolder;

  /**
   * A nested binding over the included toolbar layout rather than a raw View, so the toolbar's own
   * children are reached through its fields.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout savedBookmarkDescriptionInputLayout;

  @NonNull
  public final TextInputLayout savedBookmarkUrlInputLayout;

  private ActivityBookmarkEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText bookmarkDescriptionInputText,
      @NonNull TextInputEditText bookmarkNotesTextInput,
      @NonNull TextInputEditText bookmarkUrlInputText,
      @NonNull ConstraintLayout buttonsWrapper, @NonNull MaterialButton deleteButton,
      @NonNull MaterialTextView editChooseFolder, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull MaterialButton saveButton,
      @NonNull TextInputLayout savedBookmarkDescriptionInputLayout,
      @NonNull TextInputLayout savedBookmarkUrlInputLayout) {
    this.rootView = rootView;
    this.bookmarkDescriptionInputText = bookmarkDescriptionInputText;
    this.bookmarkNotesTextInput = bookmarkNotesTextInput;
    this.bookmarkUrlInputText = bookmarkUrlInputText;
    this.buttonsWrapper = buttonsWrapper;
    this.deleteButton = deleteButton;
    this.editChooseFolder = editChooseFolder;
    this.includedToolbar = includedToolbar;
    this.saveButton = saveButton;
    this.savedBookmarkDescriptionInputLayout = savedBookmarkDescriptionInputLayout;
    this.savedBookmarkUrlInputLayout = savedBookmarkUrlInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, but attaching is
    // always deferred to the step below; with attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.activity_bookmark_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required view still throws even though its
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID looked up, so when a lookup returns null the break leaves this
    // labelled block and the code after it can name exactly that view; the successful path returns
    // from inside the block and never reaches the throw.
    missingId: {
      id = R.id.bookmark_description_input_text;
      TextInputEditText bookmarkDescriptionInputText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDescriptionInputText == null) {
        break missingId;
      }

      id = R.id.bookmark_notes_text_input;
      TextInputEditText bookmarkNotesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkNotesTextInput == null) {
        break missingId;
      }

      id = R.id.bookmark_url_input_text;
      TextInputEditText bookmarkUrlInputText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkUrlInputText == null) {
        break missingId;
      }

      id = R.id.buttons_wrapper;
      ConstraintLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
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

      id = R.id.included_toolbar;
      // Looked up as a plain View because ToolbarNewBinding.bind receives the include's root and
      // resolves the toolbar's children itself.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saved_bookmark_description_input_layout;
      TextInputLayout savedBookmarkDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedBookmarkDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.saved_bookmark_url_input_layout;
      TextInputLayout savedBookmarkUrlInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedBookmarkUrlInputLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException instead of the missing-ID message.
      return new ActivityBookmarkEditBinding((ConstraintLayout) rootView,
          bookmarkDescriptionInputText, bookmarkNotesTextInput, bookmarkUrlInputText,
          buttonsWrapper, deleteButton, editChooseFolder, binding_includedToolbar, saveButton,
          savedBookmarkDescriptionInputLayout, savedBookmarkUrlInputLayout);
    }
    // getResourceName returns the package:type/entry form, so if the delete button were absent the
    // message would end in id/delete_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
