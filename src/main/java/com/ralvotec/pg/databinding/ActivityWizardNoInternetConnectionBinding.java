/*
 * Abstract data-binding holder for the no-internet-connection wizard screen. It exposes six views
 * of the layout as final fields and a single bindable activity variable, leaving the activity
 * setter and binding logic to a subclass. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the activity_wizard_no_internet_connection layout,
 * and the ones without a component argument use DataBindingUtil's default component.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity;

public abstract class ActivityWizardNoInternetConnectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvSitIcon;

  @NonNull
  public final LinearLayout layoutForText;

  @NonNull
  public final MaterialButton offlineModeButton;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned by getActivity; it stays null until assigned, normally through the subclass's
   * setActivity.
   */
  @Bindable
  protected WizardNoInternetConnectionActivity mActivity;

  /**
   * The subclass supplies the views already cast; the field count is handed to ViewDataBinding
   * unchanged.
   */
  protected ActivityWizardNoInternetConnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgvSitIcon, LinearLayout layoutForText,
      MaterialButton offlineModeButton, MaterialButton tryAgainButton, TextView tvMessage,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvSitIcon = imgvSitIcon;
    this.layoutForText = layoutForText;
    this.offlineModeButton = offlineModeButton;
    this.tryAgainButton = tryAgainButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract: how a new activity reaches the views is up to the subclass.
   */
  public abstract void setActivity(@Nullable WizardNoInternetConnectionActivity activity);

  @Nullable
  public WizardNoInternetConnectionActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityWizardNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params and, when attachToRoot is true, receives the inflated layout;
    // the binding is returned either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWizardNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWizardNoInternetConnectionBinding>inflateInternal(inflater, R.layout.activity_wizard_no_internet_connection, root, attachToRoot, component);
  }

  /**
   * No parent and no attaching, for a caller that places the root itself.
   */
  @NonNull
  public static ActivityWizardNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWizardNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWizardNoInternetConnectionBinding>inflateInternal(inflater, R.layout.activity_wizard_no_internet_connection, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating one.
   */
  public static ActivityWizardNoInternetConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWizardNoInternetConnectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, matching the layout id passed along.
    return (ActivityWizardNoInternetConnectionBinding)bind(component, view, R.layout.activity_wizard_no_internet_connection);
  }
}
