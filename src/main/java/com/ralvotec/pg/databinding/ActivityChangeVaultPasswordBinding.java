/*
 * Declares the data-binding type for the change-vault-password screen: view references, a nested
 * toolbar binding and a bindable ChangeVaultPasswordViewModel. The class is abstract, so a
 * concrete subclass supplies setViewModel. The static inflate and bind methods obtain that
 * instance through ViewDataBinding's helpers, using this layout's resource ID. Each non-deprecated
 * overload passes DataBindingUtil.getDefaultComponent() on to the component-taking variant, so
 * every path ends in inflateInternal or ViewDataBinding.bind.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel;

/**
 * A view binding class for the activity_change_vault_password.xml
 */
public abstract class ActivityChangeVaultPasswordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout buttonsWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout confirmNewPasswordInputLayout;

  @NonNull
  public final LinearLayout contentWrapper;

  /**
   * Typed as ToolbarBinding, a nested binding for the included toolbar, so its children are
   * reached through that object's fields.
   */
  @NonNull
  public final ToolbarBinding includedToolbar;

  @NonNull
  public final TextInputLayout newPasswordInputLayout;

  @NonNull
  public final TextInputLayout oldPasswordInputLayout;

  @NonNull
  public final TextInputEditText oldPasswordInputText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarWrapper;

  /**
   * Stays null until something assigns it, and getViewModel returns this field directly, so a
   * caller reading before setViewModel gets null.
   */
  @Bindable
  protected ChangeVaultPasswordViewModel mViewModel;

  protected ActivityChangeVaultPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull RelativeLayout buttonsWrapper,
      @NonNull MaterialButton cancelButton,
      @NonNull TextInputLayout confirmNewPasswordInputLayout,
      @NonNull LinearLayout contentWrapper, @NonNull ToolbarBinding includedToolbar,
      @NonNull TextInputLayout newPasswordInputLayout,
      @NonNull TextInputLayout oldPasswordInputLayout,
      @NonNull TextInputEditText oldPasswordInputText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressBarWrapper) {
    // The component, root view and local field count go to the ViewDataBinding base class; the
    // assignments below only store the view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsWrapper = buttonsWrapper;
    this.cancelButton = cancelButton;
    this.confirmNewPasswordInputLayout = confirmNewPasswordInputLayout;
    this.contentWrapper = contentWrapper;
    this.includedToolbar = includedToolbar;
    this.newPasswordInputLayout = newPasswordInputLayout;
    this.oldPasswordInputLayout = oldPasswordInputLayout;
    this.oldPasswordInputText = oldPasswordInputText;
    this.progressBar = progressBar;
    this.progressBarWrapper = progressBarWrapper;
  }

  /**
   * Abstract, so the concrete binding decides how the view model is stored and what is refreshed;
   * callers set the view model through this method, not through the protected field.
   */
  public abstract void setViewModel(@Nullable ChangeVaultPasswordViewModel viewModel);

  @Nullable
  public ChangeVaultPasswordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityChangeVaultPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the plain view bindings, attachToRoot goes straight through to inflateInternal
    // instead of being handled with a separate addView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance in case it is required to be passed to ViewDataBinding.
   */
  @Deprecated
  @NonNull
  public static ActivityChangeVaultPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeVaultPasswordBinding>inflateInternal(inflater, R.layout.activity_change_vault_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeVaultPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, matching the null and false arguments the
    // component overload gives inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance in case it is required to be passed to ViewDataBinding.
   */
  @Deprecated
  @NonNull
  public static ActivityChangeVaultPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeVaultPasswordBinding>inflateInternal(inflater, R.layout.activity_change_vault_password, null, false, component);
  }

  @NonNull
  public static ActivityChangeVaultPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance in case it is required to be passed to ViewDataBinding.
   */
  @Deprecated
  @NonNull
  public static ActivityChangeVaultPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID selects which binding is created for the view, and the general ViewDataBinding
    // result is cast down to this type.
    return (ActivityChangeVaultPasswordBinding)bind(component, view, R.layout.activity_change_vault_password);
  }
}
