/*
 * Wraps the frequent-flyer edit layout in a typed holder. inflate builds the tree from
 * R.layout.fragment_frequent_flyer and hands its root to bind. bind finds each input, the folder
 * text, the FrameLayout line and the two buttons by id, throws on the first one that is absent,
 * and passes everything to the private constructor. Unlike the other holders, one public field,
 * llSavededitItem, is the root view itself.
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

public final class FragmentFrequentFlyerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText ccEditDescription;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final TextInputEditText ffCustomerServiceNumberInputText;

  @NonNull
  public final TextInputLayout ffEditDescription;

  @NonNull
  public final TextInputEditText ffNotesTextInput;

  @NonNull
  public final TextInputEditText ffNumberTextInput;

  @NonNull
  public final TextInputEditText ffUsernameTextInput;

  @NonNull
  public final FrameLayout line;

  /**
   * Same object as rootView and getRoot(); it is taken directly, not searched for.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  private FragmentFrequentFlyerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText ccEditDescription,
      @NonNull MaterialTextView editChooseFolder,
      @NonNull TextInputEditText ffCustomerServiceNumberInputText,
      @NonNull TextInputLayout ffEditDescription, @NonNull TextInputEditText ffNotesTextInput,
      @NonNull TextInputEditText ffNumberTextInput,
      @NonNull TextInputEditText ffUsernameTextInput, @NonNull FrameLayout line,
      @NonNull ConstraintLayout llSavededitItem, @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.ccEditDescription = ccEditDescription;
    this.editChooseFolder = editChooseFolder;
    this.ffCustomerServiceNumberInputText = ffCustomerServiceNumberInputText;
    this.ffEditDescription = ffEditDescription;
    this.ffNotesTextInput = ffNotesTextInput;
    this.ffNumberTextInput = ffNumberTextInput;
    this.ffUsernameTextInput = ffUsernameTextInput;
    this.line = line;
    this.llSavededitItem = llSavededitItem;
    this.walletEntryDeleteButton = walletEntryDeleteButton;
    this.walletEntrySaveButton = walletEntrySaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent LayoutParams and is not
   * attached.
   */
  @NonNull
  public static FragmentFrequentFlyerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrequentFlyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root; a non-null parent only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_frequent_flyer, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly; bind then runs
    // with the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only the descendants of rootView through ViewBindings.findChildViewById, in the
   * order written. The first null ends the block, and a view of the wrong class throws
   * ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentFrequentFlyerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ccEditDescription;
      TextInputEditText ccEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (ccEditDescription == null) {
        break missingId;
      }

      id = R.id.edit_choose_folder;
      MaterialTextView editChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (editChooseFolder == null) {
        break missingId;
      }

      id = R.id.ff_customer_service_number_input_text;
      TextInputEditText ffCustomerServiceNumberInputText = ViewBindings.findChildViewById(rootView, id);
      if (ffCustomerServiceNumberInputText == null) {
        break missingId;
      }

      // ffEditDescription is a TextInputLayout while ccEditDescription is a TextInputEditText;
      // each is fetched by its own id, so both must be present.
      id = R.id.ffEditDescription;
      TextInputLayout ffEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (ffEditDescription == null) {
        break missingId;
      }

      id = R.id.ff_notes_text_input;
      TextInputEditText ffNotesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (ffNotesTextInput == null) {
        break missingId;
      }

      id = R.id.ff_number_text_input;
      TextInputEditText ffNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (ffNumberTextInput == null) {
        break missingId;
      }

      id = R.id.ff_username_text_input;
      TextInputEditText ffUsernameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (ffUsernameTextInput == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root cannot be found by a descendant search, so it is cast directly. This step cannot
      // break out, and id keeps the R.id.line value. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the two button lookups run.
      ConstraintLayout llSavededitItem = (ConstraintLayout) rootView;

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

      // The same rootView is passed twice, once as the root and once as llSavededitItem, matching
      // the constructor's first and tenth parameters.
      return new FragmentFrequentFlyerBinding((ConstraintLayout) rootView, ccEditDescription,
          editChooseFolder, ffCustomerServiceNumberInputText, ffEditDescription, ffNotesTextInput,
          ffNumberTextInput, ffUsernameTextInput, line, llSavededitItem, walletEntryDeleteButton,
          walletEntrySaveButton);
    }
    // Reached only by a break: for example, with walletEntry_saveButton absent, id holds
    // R.id.walletEntry_saveButton and the message carries that resource's package:type/name
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
