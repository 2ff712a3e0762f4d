/*
 * Declares the data-binding holder for the activity_delete_vault layout: view fields that the
 * generated subclass fills, plus two bindable variables, a Vault and a DeleteVaultViewModel. The
 * subclass implements their setters so that setting one schedules a rebind. Every inflate and bind
 * overload here funnels into ViewDataBinding's inflateInternal or bind, with either the default
 * component or a caller-supplied one, and returns the result as this type.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel;

public abstract class ActivityDeleteVaultBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout buttonsWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final FrameLayout progressBarWrapper;

  /**
   * Holds the binding of the included toolbar layout rather than its root view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Read through getVault; set only through the subclass's setVault, which also marks it dirty and
   * notifies observers.
   */
  @Bindable
  protected Vault mVault;

  @Bindable
  protected DeleteVaultViewModel mViewModel;

  protected ActivityDeleteVaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout buttonsWrapper, MaterialButton cancelButton, TextInputLayout passwordLayout,
      FrameLayout progressBarWrapper, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsWrapper = buttonsWrapper;
    this.cancelButton = cancelButton;
    this.passwordLayout = passwordLayout;
    this.progressBarWrapper = progressBarWrapper;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the subclass can record which variable changed before requesting a rebind.
   */
  public abstract void setVault(@Nullable Vault vault);

  @Nullable
  public Vault getVault() {
    return mVault;
  }

  public abstract void setViewModel(@Nullable DeleteVaultViewModel viewModel);

  @Nullable
  public DeleteVaultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDeleteVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the component set as DataBindingUtil's default, which is null when none was configured.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeleteVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The library inflates the layout and returns the binding generated for it; the cast holds
    // because that generated binding extends this class.
    return ViewDataBinding.<ActivityDeleteVaultBinding>inflateInternal(inflater, R.layout.activity_delete_vault, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityDeleteVaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeleteVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeleteVaultBinding>inflateInternal(inflater, R.layout.activity_delete_vault, null, false, component);
  }

  @NonNull
  public static ActivityDeleteVaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeleteVaultBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_delete_vault tree, since the library matches
    // it against the layout id given here.
    return (ActivityDeleteVaultBinding)bind(component, view, R.layout.activity_delete_vault);
  }
}
