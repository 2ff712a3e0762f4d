/*
 * Binds the fragment_form_fill_status layout to typed fields so callers can reach its views
 * without looking them up. inflate builds the view tree and hands its root to bind. bind finds
 * each required child by ID and wraps the five form-status rows and the toolbar in their own
 * binding objects. If any child is missing, bind stops at the first one and throws
 * NullPointerException naming its resource ID. The root view must be a ConstraintLayout, because
 * bind casts it to one.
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

import com.ralvotec.pg.R;

public final class FragmentFormFillStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested row binding, not the raw View, so the row's own children are reached through
   * this object; the other row fields work the same way.
   */
  @NonNull
  public final RowFormFillStatusBinding bankAccountInformationBtn;

  @NonNull
  public final RowFormFillStatusBinding contactInformationBtn;

  @NonNull
  public final RowFormFillStatusBinding creditCardInformationBtn;

  /**
   * Wraps the toolbar included in the layout, so its inner views are reached through
   * ToolbarNewBinding.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final RowFormFillStatusBinding profileBtn;

  @NonNull
  public final RowFormFillStatusBinding profileInformationBtn;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private FragmentFormFillStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull RowFormFillStatusBinding bankAccountInformationBtn,
      @NonNull RowFormFillStatusBinding contactInformationBtn,
      @NonNull RowFormFillStatusBinding creditCardInformationBtn,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull RowFormFillStatusBinding profileBtn,
      @NonNull RowFormFillStatusBinding profileInformationBtn) {
    this.rootView = rootView;
    this.bankAccountInformationBtn = bankAccountInformationBtn;
    this.contactInformationBtn = contactInformationBtn;
    this.creditCardInformationBtn = creditCardInformationBtn;
    this.includedToolbar = includedToolbar;
    this.profileBtn = profileBtn;
    this.profileInformationBtn = profileInformationBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormFillStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormFillStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent, and
    // the root is added by hand below if asked. If attachToParent is true while parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_form_fill_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormFillStatusBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after a break it names the view that was not found.
    int id;
    // Any break leaves this labelled block and skips the return, falling through to the error path
    // below.
    missingId: {
      id = R.id.bank_account_information_btn;
      // Searches the children of rootView for the ID. A null result means the layout lacks this
      // view.
      View bankAccountInformationBtn = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountInformationBtn == null) {
        break missingId;
      }
      // Hands the found row view to RowFormFillStatusBinding.bind to get a nested binding for it.
      RowFormFillStatusBinding bankAccountInformationBtnBinding = RowFormFillStatusBinding.bind(bankAccountInformationBtn);

      id = R.id.contact_information_btn;
      View contactInformationBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactInformationBtn == null) {
        break missingId;
      }
      RowFormFillStatusBinding contactInformationBtnBinding = RowFormFillStatusBinding.bind(contactInformationBtn);

      id = R.id.credit_card_information_btn;
      View creditCardInformationBtn = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInformationBtn == null) {
        break missingId;
      }
      RowFormFillStatusBinding creditCardInformationBtnBinding = RowFormFillStatusBinding.bind(creditCardInformationBtn);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding includedToolbarBinding = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.profile_btn;
      View profileBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileBtn == null) {
        break missingId;
      }
      RowFormFillStatusBinding profileBtnBinding = RowFormFillStatusBinding.bind(profileBtn);

      id = R.id.profile_information_btn;
      View profileInformationBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileInformationBtn == null) {
        break missingId;
      }
      RowFormFillStatusBinding profileInformationBtnBinding = RowFormFillStatusBinding.bind(profileInformationBtn);

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentFormFillStatusBinding((ConstraintLayout) rootView,
          bankAccountInformationBtnBinding, contactInformationBtnBinding,
          creditCardInformationBtnBinding, includedToolbarBinding, profileBtnBinding,
          profileInformationBtnBinding);
    }
    // Turns the numeric ID into its full resource name so the message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
