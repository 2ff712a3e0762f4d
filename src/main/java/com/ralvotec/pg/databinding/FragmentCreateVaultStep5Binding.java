/*
 * Declares the data-binding class for the fragment_create_vault_step_5 layout, which exposes four
 * views and a CreateVaultViewModel variable. Inflation and binding go through ViewDataBinding,
 * which picks the concrete subclass for the layout id, and that subclass supplies setViewModel.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

public abstract class FragmentCreateVaultStep5Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsWrapper;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final RelativeLayout topWrapper;

  @NonNull
  public final TextInputLayout vaultNameLayout;

  /**
   * Read through getViewModel and may be null; it is set only through the abstract setViewModel.
   */
  @Bindable
  protected CreateVaultViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * fields referenced by the layout's expressions.
   */
  protected FragmentCreateVaultStep5Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonsWrapper, TextInputLayout emailLayout,
      RelativeLayout topWrapper, TextInputLayout vaultNameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsWrapper = buttonsWrapper;
    this.emailLayout = emailLayout;
    this.topWrapper = topWrapper;
    this.vaultNameLayout = vaultNameLayout;
  }

  @Nullable
  public CreateVaultViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable CreateVaultViewModel viewModel);

  @NonNull
  public static FragmentCreateVaultStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil; the overloads that take an explicit
    // component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateVaultStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<FragmentCreateVaultStep5Binding>inflateInternal(inflater, R.layout.fragment_create_vault_step_5, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateVaultStep5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateVaultStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateVaultStep5Binding>inflateInternal(inflater, R.layout.fragment_create_vault_step_5, null, false, component);
  }

  @NonNull
  public static FragmentCreateVaultStep5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateVaultStep5Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding class registered for this layout and binds it to the given view; the
    // cast assumes the view was inflated from fragment_create_vault_step_5.
    return (FragmentCreateVaultStep5Binding)bind(component, view, R.layout.fragment_create_vault_step_5);
  }
}
