/*
 * Abstract data-binding holder for the download-update wizard screen. It exposes the layout's
 * views as final fields and stores two bindable variables, the screen's view model and its
 * activity. The concrete setters and binding logic live in a subclass such as
 * ActivityWizardDownloadUpdateBindingImpl. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the activity_wizard_download_update layout, and the
 * overloads without a component pass DataBindingUtil's default component.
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
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDownloadUpdateViewModel;

public abstract class ActivityWizardDownloadUpdateBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final LinearLayout layoutForText;

  @NonNull
  public final MaterialButton offlineModeButton;

  @NonNull
  public final ImageView pgIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read back by getViewModel and getActivity; a getter returns null until something assigns the
   * field, normally the subclass's setter.
   */
  @Bindable
  protected WizardDownloadUpdateViewModel mViewModel;

  @Bindable
  protected WizardDownloadUpdateActivity mActivity;

  /**
   * Views arrive already found and cast by the subclass; _localFieldCount tells ViewDataBinding
   * how many observable fields the subclass tracks.
   */
  protected ActivityWizardDownloadUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton downloadButton, LinearLayout layoutForText,
      MaterialButton offlineModeButton, ImageView pgIcon, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.layoutForText = layoutForText;
    this.offlineModeButton = offlineModeButton;
    this.pgIcon = pgIcon;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract: the subclass decides whether setting the view model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable WizardDownloadUpdateViewModel viewModel);

  @Nullable
  public WizardDownloadUpdateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable WizardDownloadUpdateActivity activity);

  @Nullable
  public WizardDownloadUpdateActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityWizardDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWizardDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; inflateInternal returns the binding created for
    // that layout, cast to this type.
    return ViewDataBinding.<ActivityWizardDownloadUpdateBinding>inflateInternal(inflater, R.layout.activity_wizard_download_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWizardDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWizardDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWizardDownloadUpdateBinding>inflateInternal(inflater, R.layout.activity_wizard_download_update, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating one, using the default
   * component.
   */
  public static ActivityWizardDownloadUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWizardDownloadUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityWizardDownloadUpdateBinding)bind(component, view, R.layout.activity_wizard_download_update);
  }
}
