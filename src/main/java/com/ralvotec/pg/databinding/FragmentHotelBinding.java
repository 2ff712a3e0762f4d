/*
 * Gives typed access to the views of the fragment_hotel layout. Either inflate overload builds the
 * view tree from that layout and hands its root to bind. Bind looks up each required child by id,
 * checks it and passes all of them to the private constructor; it can also be called on a root
 * inflated elsewhere. The result holds only final references, and getRoot returns the same root
 * that was bound. A missing child makes bind throw rather than return a partly filled binding.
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

public final class FragmentHotelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout ccEditDescriptionInputLayout;

  @NonNull
  public final MaterialTextView editChooseFolder;

  @NonNull
  public final TextInputEditText hotelMemberNumberTextInput;

  @NonNull
  public final TextInputEditText hotelNameTextInput;

  @NonNull
  public final TextInputEditText hotelNotesTextInput;

  @NonNull
  public final TextInputEditText hotelNumberTextInput;

  @NonNull
  public final FrameLayout line;

  /**
   * This is the same object as rootView and getRoot(), because bind assigns it by casting the root
   * rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout llSavededitItem;

  @NonNull
  public final MaterialButton walletEntryDeleteButton;

  @NonNull
  public final MaterialButton walletEntrySaveButton;

  /**
   * The constructor is private, so bind is the only way to get an instance. It stores each
   * reference as given with no checks of its own and relies on bind having already rejected nulls.
   */
  private FragmentHotelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout ccEditDescriptionInputLayout,
      @NonNull MaterialTextView editChooseFolder,
      @NonNull TextInputEditText hotelMemberNumberTextInput,
      @NonNull TextInputEditText hotelNameTextInput,
      @NonNull TextInputEditText hotelNotesTextInput,
      @NonNull TextInputEditText hotelNumberTextInput, @NonNull FrameLayout line,
      @NonNull ConstraintLayout llSavededitItem, @NonNull MaterialButton walletEntryDeleteButton,
      @NonNull MaterialButton walletEntrySaveButton) {
    this.rootView = rootView;
    this.ccEditDescriptionInputLayout = ccEditDescriptionInputLayout;
    this.editChooseFolder = editChooseFolder;
    this.hotelMemberNumberTextInput = hotelMemberNumberTextInput;
    this.hotelNameTextInput = hotelNameTextInput;
    this.hotelNotesTextInput = hotelNotesTextInput;
    this.hotelNumberTextInput = hotelNumberTextInput;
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

  @NonNull
  public static FragmentHotelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build the root's layout params from, and
    // the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted. The parent only supplies layout params
    // here, so the inflater returns the layout root itself rather than the parent, and bind
    // receives the right view.
    View root = inflater.inflate(R.layout.fragment_hotel, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and parent must then be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotelBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step sets id before searching, and a null result breaks out of this block to the throw
    // below with id still naming that view. Lookups run in the listed order, so when several views
    // are missing only the first is reported.
    missingId: {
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

      id = R.id.hotel_member_number_text_input;
      TextInputEditText hotelMemberNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (hotelMemberNumberTextInput == null) {
        break missingId;
      }

      id = R.id.hotel_name_text_input;
      TextInputEditText hotelNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (hotelNameTextInput == null) {
        break missingId;
      }

      id = R.id.hotel_notes_text_input;
      TextInputEditText hotelNotesTextInput = ViewBindings.findChildViewById(rootView, id);
      if (hotelNotesTextInput == null) {
        break missingId;
      }

      id = R.id.hotel_number_text_input;
      TextInputEditText hotelNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (hotelNumberTextInput == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root itself is used here, not a child. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, but only after the lookups above have all succeeded.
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

      // This is reached only when every lookup returned a view, so every field the constructor
      // stores is non-null.
      return new FragmentHotelBinding((ConstraintLayout) rootView, ccEditDescriptionInputLayout,
          editChooseFolder, hotelMemberNumberTextInput, hotelNameTextInput, hotelNotesTextInput,
          hotelNumberTextInput, line, llSavededitItem, walletEntryDeleteButton,
          walletEntrySaveButton);
    }
    // getResourceName gives the full package:type/entry name. For example, if
    // hotel_name_text_input is absent, id still holds R.id.hotel_name_text_input here and the
    // message ends with that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
