/*
 * Declares the view fields of the birthday-reminders dialog layout and the static ways to obtain a
 * binding for it. The constructor is protected and is called by a subclass with views it has
 * already resolved. The inflate and bind overloads narrow down to ViewDataBinding.inflateInternal
 * or bind with R.layout.alert_dialog_birthday_reminders. The overloads without a component supply
 * the default one from DataBindingUtil.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public abstract class AlertDialogBirthdayRemindersBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView tvCustomTitleMsg;

  @NonNull
  public final TextView tvCustomTitleSummary;

  @NonNull
  public final ListView weakpswList;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. It is passed straight to
   * ViewDataBinding.
   */
  protected AlertDialogBirthdayRemindersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton closeButton, TextView tvCustomTitleMsg,
      TextView tvCustomTitleSummary, ListView weakpswList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.tvCustomTitleMsg = tvCustomTitleMsg;
    this.tvCustomTitleSummary = tvCustomTitleSummary;
    this.weakpswList = weakpswList;
  }

  @NonNull
  public static AlertDialogBirthdayRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and then delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogBirthdayRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot has the usual LayoutInflater meaning, so root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<AlertDialogBirthdayRemindersBinding>inflateInternal(inflater, R.layout.alert_dialog_birthday_reminders, root, attachToRoot, component);
  }

  @NonNull
  public static AlertDialogBirthdayRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogBirthdayRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AlertDialogBirthdayRemindersBinding>inflateInternal(inflater, R.layout.alert_dialog_birthday_reminders, null, false, component);
  }

  /**
   * Binds an existing view tree with the default component.
   */
  public static AlertDialogBirthdayRemindersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDialogBirthdayRemindersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the lookup for this layout id returning this binding type.
    return (AlertDialogBirthdayRemindersBinding)bind(component, view, R.layout.alert_dialog_birthday_reminders);
  }
}
