/*
 * Declares the data-binding holder for the dialog_settings_options layout, with a list and a
 * Material button. Unlike the ViewBinding classes beside it, it extends ViewDataBinding, so
 * inflation and binding go through the library's inflateInternal and bind. Because the class is
 * abstract, the library supplies the concrete instance for the layout. The overloads without a
 * component argument pass DataBindingUtil's default component on to the deprecated ones.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

public abstract class DialogSettingsOptionsBinding extends ViewDataBinding {
  @NonNull
  public final ListView entityList;

  @NonNull
  public final MaterialButton yesButton;

  /**
   * A subclass passes the binding component, the root and its local field count up to
   * ViewDataBinding, and hands over the two views it found.
   */
  protected DialogSettingsOptionsBinding(Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ListView entityList, @NonNull MaterialButton yesButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.entityList = entityList;
    this.yesButton = yesButton;
  }

  @NonNull
  public static DialogSettingsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSettingsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight to the library, unlike the ViewBinding classes here, which
    // inflate detached and attach by hand.
    return ViewDataBinding.<DialogSettingsOptionsBinding>inflateInternal(inflater, R.layout.dialog_settings_options, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSettingsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSettingsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with no parent and no attachment.
    return ViewDataBinding.<DialogSettingsOptionsBinding>inflateInternal(inflater, R.layout.dialog_settings_options, null, false, component);
  }

  public static DialogSettingsOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSettingsOptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding from the layout id, and the cast assumes that the view was
    // inflated from dialog_settings_options.
    return (DialogSettingsOptionsBinding)bind(component, view, R.layout.dialog_settings_options);
  }
}
