/*
 * Declares the views and the single bindable activity of the subscription expired screen: icon,
 * progress wrapper, purchase and restore buttons, message and title. The activity setter is left
 * to a subclass, and getActivity returns the protected field that setter fills, which is null
 * until set. All inflate and bind overloads hand this layout's resource to ViewDataBinding. The
 * overloads without a component argument pass DataBindingUtil's default component.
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
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity;

public abstract class ActivitySubscriptionExpiredBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvSitIcon;

  @NonNull
  public final FrameLayout progressBarWrapper;

  @NonNull
  public final MaterialButton purchaseButton;

  @NonNull
  public final MaterialButton restoreSubButton;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected so the subclass setter can assign it; this screen declares no view model variable.
   */
  @Bindable
  protected WizardSubscriptionExpiredActivity mActivity;

  protected ActivitySubscriptionExpiredBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgvSitIcon, FrameLayout progressBarWrapper,
      MaterialButton purchaseButton, MaterialButton restoreSubButton, TextView tvMessage,
      TextView tvTitle) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvSitIcon = imgvSitIcon;
    this.progressBarWrapper = progressBarWrapper;
    this.purchaseButton = purchaseButton;
    this.restoreSubButton = restoreSubButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  public abstract void setActivity(@Nullable WizardSubscriptionExpiredActivity activity);

  @Nullable
  public WizardSubscriptionExpiredActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivitySubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionExpiredBinding>inflateInternal(inflater, R.layout.activity_subscription_expired, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached, so the caller places getRoot() in a hierarchy.
    return ViewDataBinding.<ActivitySubscriptionExpiredBinding>inflateInternal(inflater, R.layout.activity_subscription_expired, null, false, component);
  }

  public static ActivitySubscriptionExpiredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscriptionExpiredBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing this layout's resource selects the binding type that the cast expects.
    return (ActivitySubscriptionExpiredBinding)bind(component, view, R.layout.activity_subscription_expired);
  }
}
