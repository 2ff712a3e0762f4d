/*
 * Wraps the activity_login_to_vault layout in an object that holds each of its thirteen named
 * child views as a typed field, plus the ConstraintLayout root. Both inflate methods end in bind,
 * which looks the ids up in a fixed order inside the root. It either builds the binding from all
 * of them or throws on the first one absent. Fields are final and set once, so the binding keeps
 * pointing at the views found at bind time.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

public final class ActivityLoginToVaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout biometricLoginLl;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final MaterialButton loginToVaultBiometricsBtn;

  @NonNull
  public final MaterialButton loginToVaultBtn;

  @NonNull
  public final ScrollView mainContent;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton refreshVaultListButton;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final AppCompatSpinner vaultNameInput;

  @NonNull
  public final RelativeLayout vaultNameLayout;

  @NonNull
  public final TextInputLayout vaultPasswordInputLayout;

  @NonNull
  public final ImageView welcomeLogo;

  /**
   * Private, so bind is its only caller, and every field it sets is a view that bind has already
   * checked for null.
   */
  private ActivityLoginToVaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout biometricLoginLl, @NonNull LinearLayout contentWrapper,
      @NonNull MaterialButton loginToVaultBiometricsBtn, @NonNull MaterialButton loginToVaultBtn,
      @NonNull ScrollView mainContent, @NonNull TextInputEditText passwordInput,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton refreshVaultListButton,
      @NonNull TextView tvText, @NonNull AppCompatSpinner vaultNameInput,
      @NonNull RelativeLayout vaultNameLayout, @NonNull TextInputLayout vaultPasswordInputLayout,
      @NonNull ImageView welcomeLogo) {
    this.rootView = rootView;
    this.biometricLoginLl = biometricLoginLl;
    this.contentWrapper = contentWrapper;
    this.loginToVaultBiometricsBtn = loginToVaultBiometricsBtn;
    this.loginToVaultBtn = loginToVaultBtn;
    this.mainContent = mainContent;
    this.passwordInput = passwordInput;
    this.progressBar = progressBar;
    this.refreshVaultListButton = refreshVaultListButton;
    this.tvText = tvText;
    this.vaultNameInput = vaultNameInput;
    this.vaultNameLayout = vaultNameLayout;
    this.vaultPasswordInputLayout = vaultPasswordInputLayout;
    this.welcomeLogo = welcomeLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginToVaultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false keeps the three-argument overload from ever calling
    // addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginToVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because a true value would make the inflater return
    // the parent instead of the layout root, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_login_to_vault, parent, false);
    // Passing true with a null parent throws NullPointerException here; with a parent, the root is
    // added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginToVaultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each lookup sets id first, so a break leaves id holding the one that failed. If
    // vault_name_input is absent, the nine lookups before it succeed and the exception names
    // id/vault_name_input.
    missingId: {
      id = R.id.biometric_login_ll;
      // findChildViewById searches below rootView, so each view may sit at any depth in the
      // layout, but the root itself is not matched.
      LinearLayout biometricLoginLl = ViewBindings.findChildViewById(rootView, id);
      if (biometricLoginLl == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.login_to_vault_biometrics_btn;
      MaterialButton loginToVaultBiometricsBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginToVaultBiometricsBtn == null) {
        break missingId;
      }

      id = R.id.login_to_vault_btn;
      MaterialButton loginToVaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginToVaultBtn == null) {
        break missingId;
      }

      id = R.id.main_content;
      ScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_vault_list_button;
      MaterialButton refreshVaultListButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshVaultListButton == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.vault_name_input;
      AppCompatSpinner vaultNameInput = ViewBindings.findChildViewById(rootView, id);
      if (vaultNameInput == null) {
        break missingId;
      }

      id = R.id.vault_name_layout;
      RelativeLayout vaultNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vaultNameLayout == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root that contains
      // all thirteen ids fails here with ClassCastException.
      return new ActivityLoginToVaultBinding((ConstraintLayout) rootView, biometricLoginLl,
          contentWrapper, loginToVaultBiometricsBtn, loginToVaultBtn, mainContent, passwordInput,
          progressBar, refreshVaultListButton, tvText, vaultNameInput, vaultNameLayout,
          vaultPasswordInputLayout, welcomeLogo);
    }
    // Turns the numeric id into its resource name so the message reads as text, ending for example
    // in id/welcome_logo.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than a value returned, so a caller never receives a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
