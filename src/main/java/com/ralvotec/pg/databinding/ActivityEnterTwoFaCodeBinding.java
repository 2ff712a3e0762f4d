/*
 * Gives typed access to the views of the activity_enter_two_fa_code layout, whose root is a
 * NestedScrollView. inflate builds the tree and passes its root to bind, which resolves six
 * required children by id in order and only then constructs the holder. The first absent id ends
 * the search with a NullPointerException naming it. There is no included layout here, so every
 * field is a plain view.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * Instances are created only by bind, after all six lookups succeed.
 */
public final class ActivityEnterTwoFaCodeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText twoFaCodeInputText;

  @NonNull
  public final TextInputLayout vaultPasswordInputLayout;

  @NonNull
  public final ImageView welcomeLogo;

  private ActivityEnterTwoFaCodeBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentWrapper, @NonNull MaterialButton loginButton,
      @NonNull ProgressBar progressBar, @NonNull TextInputEditText twoFaCodeInputText,
      @NonNull TextInputLayout vaultPasswordInputLayout, @NonNull ImageView welcomeLogo) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.loginButton = loginButton;
    this.progressBar = progressBar;
    this.twoFaCodeInputText = twoFaCodeInputText;
    this.vaultPasswordInputLayout = vaultPasswordInputLayout;
    this.welcomeLogo = welcomeLogo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Typed as NestedScrollView, which is also the cast applied in bind.
    return rootView;
  }

  @NonNull
  public static ActivityEnterTwoFaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterTwoFaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root. When attachToParent is
    // true the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_enter_two_fa_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterTwoFaCodeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order the ids are assigned. For example, with both progress_bar and
    // welcome_logo absent, the reported id is progress_bar because it is checked first.
    missingId: {
      id = R.id.content_wrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.two_fa_code_input_text;
      TextInputEditText twoFaCodeInputText = ViewBindings.findChildViewById(rootView, id);
      if (twoFaCodeInputText == null) {
        break missingId;
      }

      id = R.id.vault_password_input_layout;
      TextInputLayout vaultPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (vaultPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.welcome_logo;
      ImageView welcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLogo == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView makes this cast throw ClassCastException.
      return new ActivityEnterTwoFaCodeBinding((NestedScrollView) rootView, contentWrapper,
          loginButton, progressBar, twoFaCodeInputText, vaultPasswordInputLayout, welcomeLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text with the resource name. getResourceName either returns that
    // name or throws Resources.NotFoundException for an id it does not know, so concat never
    // receives null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
