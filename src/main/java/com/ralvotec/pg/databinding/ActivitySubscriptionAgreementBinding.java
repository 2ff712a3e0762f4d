/*
 * Declares the views and bindable variables of the subscription agreement screen: accept and close
 * buttons, icon, progress wrapper and message text, plus a view model and an activity. Setters for
 * the two variables are left to a subclass. The getters return the protected fields those setters
 * fill. All static inflate and bind methods lead into ViewDataBinding's inflateInternal or bind
 * with this layout's resource. The overloads without a component argument supply DataBindingUtil's
 * default component.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSubscriptionAgreementViewModel;

public abstract class ActivitySubscriptionAgreementBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ImageView imgvSitIcon;

  @NonNull
  public final FrameLayout progressBarWrapper;

  @NonNull
  public final TextView tvMessage;

  /**
   * Both variables are protected so the subclass setters can write them, and they stay null until
   * set.
   */
  @Bindable
  protected WizardSubscriptionAgreementViewModel mViewModel;

  @Bindable
  protected WizardSubscriptionAgreementActivity mActivity;

  protected ActivitySubscriptionAgreementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton acceptButton, MaterialButton closeButton,
      ImageView imgvSitIcon, FrameLayout progressBarWrapper, TextView tvMessage) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.closeButton = closeButton;
    this.imgvSitIcon = imgvSitIcon;
    this.progressBarWrapper = progressBarWrapper;
    this.tvMessage = tvMessage;
  }

  public abstract void setViewModel(
      @Nullable WizardSubscriptionAgreementViewModel viewModel);

  @Nullable
  public WizardSubscriptionAgreementViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable WizardSubscriptionAgreementActivity activity);

  @Nullable
  public WizardSubscriptionAgreementActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivitySubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionAgreementBinding>inflateInternal(inflater, R.layout.activity_subscription_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller places getRoot() in a hierarchy.
    return ViewDataBinding.<ActivitySubscriptionAgreementBinding>inflateInternal(inflater, R.layout.activity_subscription_agreement, null, false, component);
  }

  public static ActivitySubscriptionAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscriptionAgreementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing this layout's resource selects the binding type that the cast expects.
    return (ActivitySubscriptionAgreementBinding)bind(component, view, R.layout.activity_subscription_agreement);
  }
}
