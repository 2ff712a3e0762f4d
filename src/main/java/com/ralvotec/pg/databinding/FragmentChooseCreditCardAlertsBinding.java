/*
 * Declares typed fields for the credit card alerts chooser layout (a title, a message and three
 * buttons), together with static factories that inflate or bind that layout through the data
 * binding library. The class is abstract. Every factory hands the layout id to ViewDataBinding,
 * and the result is cast to this type. Overloads without a component argument pass
 * DataBindingUtil's default component; the deprecated ones let callers supply their own.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

public abstract class FragmentChooseCreditCardAlertsBinding extends ViewDataBinding {
  @NonNull
  public final TextView Message;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Button alertSettingsButton;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * Protected, so only a subclass can call it; the component, root and local field count go
   * straight to ViewDataBinding, and the five views are stored as given.
   */
  protected FragmentChooseCreditCardAlertsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView Message, TextView Title, Button alertSettingsButton,
      Button firstButton, Button secondButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Message = Message;
    this.Title = Title;
    this.alertSettingsButton = alertSettingsButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @NonNull
  public static FragmentChooseCreditCardAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Preferred entry point: it fills in the default component and defers to the deprecated
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseCreditCardAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged, so attaching is decided by the inflater
    // rather than by a separate addView call.
    return ViewDataBinding.<FragmentChooseCreditCardAlertsBinding>inflateInternal(inflater, R.layout.fragment_choose_credit_card_alerts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChooseCreditCardAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseCreditCardAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return ViewDataBinding.<FragmentChooseCreditCardAlertsBinding>inflateInternal(inflater, R.layout.fragment_choose_credit_card_alerts, null, false, component);
  }

  @NonNull
  public static FragmentChooseCreditCardAlertsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChooseCreditCardAlertsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view against this layout's id; the cast assumes the view was inflated from
    // this layout.
    return (FragmentChooseCreditCardAlertsBinding)bind(component, view, R.layout.fragment_choose_credit_card_alerts);
  }
}
