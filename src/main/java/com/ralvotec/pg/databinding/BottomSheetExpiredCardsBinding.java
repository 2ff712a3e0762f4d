/*
 * Declares the data-binding type for the expired-cards bottom sheet: an abstract ViewDataBinding
 * with typed fields for two texts, a title row, a back button and three buttons. Every inflate and
 * bind overload ends in a ViewDataBinding static helper that is given the
 * bottom_sheet_expired_cards layout id. The overloads that take no component argument first fill
 * in DataBindingUtil's default component. The instance returned is produced by those helpers; this
 * type fixes only the field set and the public entry points.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

public abstract class BottomSheetExpiredCardsBinding extends ViewDataBinding {
  @NonNull
  public final TextView Message;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Button alertSettingsButton;

  @NonNull
  public final ImageButton customBackButton;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Button secondButton;

  /**
   * Protected, so instances come from a subclass; the component, root view and local field count
   * go unchanged to the ViewDataBinding superclass before the view fields are stored.
   */
  protected BottomSheetExpiredCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView Message, TextView Title, Button alertSettingsButton, ImageButton customBackButton,
      Button firstButton, LinearLayout llTitle, Button secondButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Message = Message;
    this.Title = Title;
    this.alertSettingsButton = alertSettingsButton;
    this.customBackButton = customBackButton;
    this.firstButton = firstButton;
    this.llTitle = llTitle;
    this.secondButton = secondButton;
  }

  @NonNull
  public static BottomSheetExpiredCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default component, which is null when none has
    // been set with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_expired_cards, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetExpiredCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded as given, so unlike the ViewBinding classes nearby,
    // attaching is left to the helper.
    return ViewDataBinding.<BottomSheetExpiredCardsBinding>inflateInternal(inflater, R.layout.bottom_sheet_expired_cards, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetExpiredCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_expired_cards, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetExpiredCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetExpiredCardsBinding>inflateInternal(inflater, R.layout.bottom_sheet_expired_cards, null, false, component);
  }

  public static BottomSheetExpiredCardsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BottomSheetExpiredCardsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the ViewDataBinding helper returns the base ViewDataBinding type.
    return (BottomSheetExpiredCardsBinding)bind(component, view, R.layout.bottom_sheet_expired_cards);
  }
}
