/*
 * Abstract data-binding base for the trial-expired layout. It stores the six views a concrete
 * subclass passes in, together with the @Bindable activity reference that subclasses fill through
 * setActivity. Its static inflate and bind entry points all lead to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_trial_expired.
 * When no component is given, they use DataBindingUtil's default component.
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
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;

/**
 * A view binding class for the following layout(s):
 *     <ul>
 *       <li>{@code R.layout.activity_trial_expired}</li>
 *     </ul>
 *
 */
public abstract class ActivityTrialExpiredBinding extends ViewDataBinding {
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
   * Written only through the subclass's setActivity. getActivity returns whatever was last set,
   * which may be null.
   */
  @Bindable
  protected WizardTrialExpiredActivity mActivity;

  /**
   * The views arrive already resolved, so this constructor only stores them after handing the root
   * to ViewDataBinding.
   */
  protected ActivityTrialExpiredBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView imgvSitIcon, @NonNull FrameLayout progressBarWrapper,
      @NonNull MaterialButton purchaseButton, @NonNull MaterialButton restoreSubButton,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvSitIcon = imgvSitIcon;
    this.progressBarWrapper = progressBarWrapper;
    this.purchaseButton = purchaseButton;
    this.restoreSubButton = restoreSubButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass decides how storing a new activity schedules rebinding.
   */
  public abstract void setActivity(@Nullable WizardTrialExpiredActivity activity);

  @Nullable
  public WizardTrialExpiredActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree, which is how the two-argument
    // inflate below calls it.
    return ViewDataBinding.<ActivityTrialExpiredBinding>inflateInternal(inflater, R.layout.activity_trial_expired, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTrialExpiredBinding>inflateInternal(inflater, R.layout.activity_trial_expired, null, false, component);
  }

  @NonNull
  public static ActivityTrialExpiredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrialExpiredBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to a binding of this type. The one-argument bind
    // above supplies the default component.
    return (ActivityTrialExpiredBinding) bind(component, view, R.layout.activity_trial_expired);
  }
}
