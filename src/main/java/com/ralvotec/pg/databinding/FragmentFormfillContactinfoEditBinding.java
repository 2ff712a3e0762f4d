/*
 * Binds the contact-info edit layout to one object with typed, non-null fields for its email
 * input, the home, mobile, work and fax phone parts, their labels and rows, the toolbar and the
 * buttons. Callers either use inflate, which creates the layout and passes its root to bind, or
 * pass an existing root straight to bind. bind looks up each required child in a fixed order and
 * builds the object only when all of them are found. Otherwise it throws, naming the first missing
 * id. Once built, the object does not change, because every field is final and is set once by the
 * private constructor.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * The constructor is private, so every instance comes from bind, and every field has passed bind's
 * null check.
 */
public final class FragmentFormfillContactinfoEditBinding implements ViewBinding {
  /**
   * This is the same view object that bind received, cast to ConstraintLayout, and it is reachable
   * from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  @NonNull
  public final MaterialButton deleteButton;

  /**
   * The fax number is split over three edits plus an extension edit, and the work phone has the
   * same four-part shape. Home and mobile have three edits each and no extension.
   */
  @NonNull
  public final TextInputEditText faxPhone1TextEdit;

  @NonNull
  public final TextInputEditText faxPhone2TextEdit;

  @NonNull
  public final TextInputEditText faxPhone3TextEdit;

  @NonNull
  public final TextInputEditText faxPhoneExtTextEdit;

  @NonNull
  public final TextInputEditText formFillEmailTextInput;

  @NonNull
  public final TextInputEditText homePhone1TextEdit;

  @NonNull
  public final TextInputEditText homePhone2TextEdit;

  /**
   * This is the only TextInputLayout for a single phone part that this binding exposes. The other
   * phone parts are reachable only through their edit fields.
   */
  @NonNull
  public final TextInputLayout homePhone2TextInputLayout;

  @NonNull
  public final TextInputEditText homePhone3TextEdit;

  /**
   * This field holds the nested binding for the included toolbar, not the toolbar's root view.
   * bind builds it by passing the found view to ToolbarNewBinding.bind.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final TextInputEditText mobilePhone1TextEdit;

  @NonNull
  public final TextInputEditText mobilePhone2TextEdit;

  @NonNull
  public final TextInputEditText mobilePhone3TextEdit;

  @NonNull
  public final TextView myFormFillTabTitleText;

  /**
   * Each phone group has both a row container here and a separate label view further down. bind
   * requires both, so a layout missing either one fails.
   */
  @NonNull
  public final LinearLayout rellFaxphone;

  @NonNull
  public final LinearLayout rellHomephone;

  @NonNull
  public final LinearLayout rellMobilephone;

  @NonNull
  public final LinearLayout rellWorkphone;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout savedLoginDescriptionInputLayout;

  @NonNull
  public final RelativeLayout titleWrapper;

  @NonNull
  public final MaterialTextView tvfaxphonelabel;

  @NonNull
  public final MaterialTextView tvhomephonelabel;

  @NonNull
  public final MaterialTextView tvmobilephonelabel;

  @NonNull
  public final MaterialTextView tvworkphonelabel;

  @NonNull
  public final TextInputEditText workPhone1TextEdit;

  @NonNull
  public final TextInputEditText workPhone2TextEdit;

  @NonNull
  public final TextInputEditText workPhone3TextEdit;

  @NonNull
  public final TextInputEditText workPhoneExtTextEdit;

  private FragmentFormfillContactinfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsWrapper, @NonNull MaterialButton deleteButton,
      @NonNull TextInputEditText faxPhone1TextEdit, @NonNull TextInputEditText faxPhone2TextEdit,
      @NonNull TextInputEditText faxPhone3TextEdit, @NonNull TextInputEditText faxPhoneExtTextEdit,
      @NonNull TextInputEditText formFillEmailTextInput,
      @NonNull TextInputEditText homePhone1TextEdit, @NonNull TextInputEditText homePhone2TextEdit,
      @NonNull TextInputLayout homePhone2TextInputLayout,
      @NonNull TextInputEditText homePhone3TextEdit, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull TextInputEditText mobilePhone1TextEdit,
      @NonNull TextInputEditText mobilePhone2TextEdit,
      @NonNull TextInputEditText mobilePhone3TextEdit, @NonNull TextView myFormFillTabTitleText,
      @NonNull LinearLayout rellFaxphone, @NonNull LinearLayout rellHomephone,
      @NonNull LinearLayout rellMobilephone, @NonNull LinearLayout rellWorkphone,
      @NonNull MaterialButton saveButton,
      @NonNull TextInputLayout savedLoginDescriptionInputLayout,
      @NonNull RelativeLayout titleWrapper, @NonNull MaterialTextView tvfaxphonelabel,
      @NonNull MaterialTextView tvhomephonelabel, @NonNull MaterialTextView tvmobilephonelabel,
      @NonNull MaterialTextView tvworkphonelabel, @NonNull TextInputEditText workPhone1TextEdit,
      @NonNull TextInputEditText workPhone2TextEdit, @NonNull TextInputEditText workPhone3TextEdit,
      @NonNull TextInputEditText workPhoneExtTextEdit) {
    this.rootView = rootView;
    this.buttonsWrapper = buttonsWrapper;
    this.deleteButton = deleteButton;
    this.faxPhone1TextEdit = faxPhone1TextEdit;
    this.faxPhone2TextEdit = faxPhone2TextEdit;
    this.faxPhone3TextEdit = faxPhone3TextEdit;
    this.faxPhoneExtTextEdit = faxPhoneExtTextEdit;
    this.formFillEmailTextInput = formFillEmailTextInput;
    this.homePhone1TextEdit = homePhone1TextEdit;
    this.homePhone2TextEdit = homePhone2TextEdit;
    this.homePhone2TextInputLayout = homePhone2TextInputLayout;
    this.homePhone3TextEdit = homePhone3TextEdit;
    this.includedToolbar = includedToolbar;
    this.mobilePhone1TextEdit = mobilePhone1TextEdit;
    this.mobilePhone2TextEdit = mobilePhone2TextEdit;
    this.mobilePhone3TextEdit = mobilePhone3TextEdit;
    this.myFormFillTabTitleText = myFormFillTabTitleText;
    this.rellFaxphone = rellFaxphone;
    this.rellHomephone = rellHomephone;
    this.rellMobilephone = rellMobilephone;
    this.rellWorkphone = rellWorkphone;
    this.saveButton = saveButton;
    this.savedLoginDescriptionInputLayout = savedLoginDescriptionInputLayout;
    this.titleWrapper = titleWrapper;
    this.tvfaxphonelabel = tvfaxphonelabel;
    this.tvhomephonelabel = tvhomephonelabel;
    this.tvmobilephonelabel = tvmobilephonelabel;
    this.tvworkphonelabel = tvworkphonelabel;
    this.workPhone1TextEdit = workPhone1TextEdit;
    this.workPhone2TextEdit = workPhone2TextEdit;
    this.workPhone3TextEdit = workPhone3TextEdit;
    this.workPhoneExtTextEdit = workPhoneExtTextEdit;
  }

  /**
   * For an instance made by inflate, this is the freshly inflated layout root. Otherwise it is
   * whatever view the caller passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormfillContactinfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no layout params derived from a parent and is not
    // attached anywhere. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormfillContactinfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach. The parent is still
    // passed so LayoutInflater can build layout params for the root, and attaching is done by hand
    // below so that root stays the layout's own root instead of becoming the parent.
    View root = inflater.inflate(R.layout.fragment_formfill_contactinfo_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs. If a required child is missing, the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  /**
   * This method looks up 31 descendants of rootView by id, in the same order as the fields, and
   * stops at the first one that is absent.
   */
  @NonNull
  public static FragmentFormfillContactinfoEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup uses break to skip the rest of this block, which leaves id set to the
    // failing resource. Only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.buttons_wrapper;
      // findChildViewById returns null instead of throwing when nothing matches, and that null is
      // what triggers the break.
      ConstraintLayout buttonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonsWrapper == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. For example, if both delete_button and
      // save_button are absent, this check fails first, so delete_button is the name in the
      // message.
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fax_phone_1_text_edit;
      TextInputEditText faxPhone1TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (faxPhone1TextEdit == null) {
        break missingId;
      }

      id = R.id.fax_phone_2_text_edit;
      TextInputEditText faxPhone2TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (faxPhone2TextEdit == null) {
        break missingId;
      }

      id = R.id.fax_phone_3_text_edit;
      TextInputEditText faxPhone3TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (faxPhone3TextEdit == null) {
        break missingId;
      }

      id = R.id.fax_phone_ext_text_edit;
      TextInputEditText faxPhoneExtTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (faxPhoneExtTextEdit == null) {
        break missingId;
      }

      id = R.id.form_fill_email_text_input;
      TextInputEditText formFillEmailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (formFillEmailTextInput == null) {
        break missingId;
      }

      id = R.id.home_phone_1_text_edit;
      TextInputEditText homePhone1TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (homePhone1TextEdit == null) {
        break missingId;
      }

      id = R.id.home_phone_2_text_edit;
      TextInputEditText homePhone2TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (homePhone2TextEdit == null) {
        break missingId;
      }

      id = R.id.home_phone_2_text_input_layout;
      TextInputLayout homePhone2TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (homePhone2TextInputLayout == null) {
        break missingId;
      }

      id = R.id.home_phone_3_text_edit;
      TextInputEditText homePhone3TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (homePhone3TextEdit == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Only the existence of this id is checked here, so a plain View is enough. Wrapping it in
      // the typed binding is left to ToolbarNewBinding.bind on the next line.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // This call runs in the middle of the sequence. Any exception it throws comes out before the
      // mobile phone fields are even looked up.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.mobile_phone_1_text_edit;
      TextInputEditText mobilePhone1TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone1TextEdit == null) {
        break missingId;
      }

      id = R.id.mobile_phone_2_text_edit;
      TextInputEditText mobilePhone2TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone2TextEdit == null) {
        break missingId;
      }

      id = R.id.mobile_phone_3_text_edit;
      TextInputEditText mobilePhone3TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone3TextEdit == null) {
        break missingId;
      }

      // This id is written in camel case, unlike most ids here, so the layout must use exactly
      // this spelling for the lookup to match.
      id = R.id.myFormFillTabTitleText;
      TextView myFormFillTabTitleText = ViewBindings.findChildViewById(rootView, id);
      if (myFormFillTabTitleText == null) {
        break missingId;
      }

      id = R.id.rell_faxphone;
      LinearLayout rellFaxphone = ViewBindings.findChildViewById(rootView, id);
      if (rellFaxphone == null) {
        break missingId;
      }

      id = R.id.rell_homephone;
      LinearLayout rellHomephone = ViewBindings.findChildViewById(rootView, id);
      if (rellHomephone == null) {
        break missingId;
      }

      id = R.id.rell_mobilephone;
      LinearLayout rellMobilephone = ViewBindings.findChildViewById(rootView, id);
      if (rellMobilephone == null) {
        break missingId;
      }

      id = R.id.rell_workphone;
      LinearLayout rellWorkphone = ViewBindings.findChildViewById(rootView, id);
      if (rellWorkphone == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This view is required like all the others. A layout without this id makes bind fail here
      // even when every phone and email field is present.
      id = R.id.saved_login_description_input_layout;
      TextInputLayout savedLoginDescriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLoginDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      RelativeLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      id = R.id.tvfaxphonelabel;
      MaterialTextView tvfaxphonelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvfaxphonelabel == null) {
        break missingId;
      }

      id = R.id.tvhomephonelabel;
      MaterialTextView tvhomephonelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvhomephonelabel == null) {
        break missingId;
      }

      id = R.id.tvmobilephonelabel;
      MaterialTextView tvmobilephonelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvmobilephonelabel == null) {
        break missingId;
      }

      id = R.id.tvworkphonelabel;
      MaterialTextView tvworkphonelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvworkphonelabel == null) {
        break missingId;
      }

      id = R.id.work_phone_1_text_edit;
      TextInputEditText workPhone1TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (workPhone1TextEdit == null) {
        break missingId;
      }

      id = R.id.work_phone_2_text_edit;
      TextInputEditText workPhone2TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (workPhone2TextEdit == null) {
        break missingId;
      }

      id = R.id.work_phone_3_text_edit;
      TextInputEditText workPhone3TextEdit = ViewBindings.findChildViewById(rootView, id);
      if (workPhone3TextEdit == null) {
        break missingId;
      }

      // This is the last check. Passing it means every argument the constructor needs is non-null.
      id = R.id.work_phone_ext_text_edit;
      TextInputEditText workPhoneExtTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (workPhoneExtTextEdit == null) {
        break missingId;
      }

      // The cast runs only after all 31 lookups succeed. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, not with the missing-view message.
      return new FragmentFormfillContactinfoEditBinding((ConstraintLayout) rootView,
          buttonsWrapper, deleteButton, faxPhone1TextEdit, faxPhone2TextEdit, faxPhone3TextEdit,
          faxPhoneExtTextEdit, formFillEmailTextInput, homePhone1TextEdit, homePhone2TextEdit,
          homePhone2TextInputLayout, homePhone3TextEdit, binding_includedToolbar,
          mobilePhone1TextEdit, mobilePhone2TextEdit, mobilePhone3TextEdit, myFormFillTabTitleText,
          rellFaxphone, rellHomephone, rellMobilephone, rellWorkphone, saveButton,
          savedLoginDescriptionInputLayout, titleWrapper, tvfaxphonelabel, tvhomephonelabel,
          tvmobilephonelabel, tvworkphonelabel, workPhone1TextEdit, workPhone2TextEdit,
          workPhone3TextEdit, workPhoneExtTextEdit);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.ralvotec.pg:id/save_button" when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only through a break, so id names the view that was missing. Its
    // resource name is appended to a fixed prefix to form the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
