/*
 * Binds the restricted-install screen through the data binding framework and carries a bindable
 * view model along with the close button, icon and message views. All inflate and bind overloads
 * delegate to ViewDataBinding with this screen's layout id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel;

/**
 * Deprecation warnings are suppressed because the non-deprecated overloads call the deprecated
 * component-taking ones.
 */
@SuppressWarnings("deprecation")
public abstract class ActivityRestrictedInstallBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ImageView imgvSitIcon;

  @NonNull
  public final TextView tvMessage;

  @Bindable
  protected WizardRestrictedInstallViewModel mViewModel;

  protected ActivityRestrictedInstallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton closeButton, ImageView imgvSitIcon, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.imgvSitIcon = imgvSitIcon;
    this.tvMessage = tvMessage;
  }

  /**
   * Left abstract here. getViewModel reads mViewModel directly rather than calling any setter.
   */
  public abstract void setViewModel(@Nullable WizardRestrictedInstallViewModel viewModel);

  @Nullable
  public WizardRestrictedInstallViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityRestrictedInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRestrictedInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRestrictedInstallBinding>inflateInternal(inflater, R.layout.activity_restricted_install, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRestrictedInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRestrictedInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRestrictedInstallBinding>inflateInternal(inflater, R.layout.activity_restricted_install, null, false, component);
  }

  @NonNull
  public static ActivityRestrictedInstallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRestrictedInstallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must carry this
    // layout's binding.
    return (ActivityRestrictedInstallBinding)bind(component, view, R.layout.activity_restricted_install);
  }
}
