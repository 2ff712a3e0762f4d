/*
 * Declares the data-binding type for the weak-passwords bottom sheet: an abstract ViewDataBinding
 * with typed fields for a title, a message, a button and a RecyclerView. The inflate and bind
 * overloads all lead to ViewDataBinding helpers that are given the bottom_sheet_weak_passwords
 * layout id. The overloads that take no component argument pass DataBindingUtil's default
 * component. The concrete instance comes from those helpers; this type fixes only the fields and
 * entry points.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;

public abstract class BottomSheetWeakPasswordsBinding extends ViewDataBinding {
  @NonNull
  public final TextView Message;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Button alertSettingsButton;

  /**
   * This class sets neither an adapter nor a layout manager on the list; it only holds the
   * reference.
   */
  @NonNull
  public final RecyclerView weakPasswordsRecycler;

  /**
   * Passes the component, root and local field count to ViewDataBinding before storing the views;
   * protected, so only a subclass can call it.
   */
  protected BottomSheetWeakPasswordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView Message, TextView Title, Button alertSettingsButton,
      RecyclerView weakPasswordsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Message = Message;
    this.Title = Title;
    this.alertSettingsButton = alertSettingsButton;
    this.weakPasswordsRecycler = weakPasswordsRecycler;
  }

  @NonNull
  public static BottomSheetWeakPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null when none has been registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_weak_passwords, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetWeakPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded as given, so attaching is done by the helper rather than
    // by this class.
    return ViewDataBinding.<BottomSheetWeakPasswordsBinding>inflateInternal(inflater, R.layout.bottom_sheet_weak_passwords, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetWeakPasswordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_weak_passwords, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetWeakPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null root and no attach.
    return ViewDataBinding.<BottomSheetWeakPasswordsBinding>inflateInternal(inflater, R.layout.bottom_sheet_weak_passwords, null, false, component);
  }

  public static BottomSheetWeakPasswordsBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BottomSheetWeakPasswordsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the ViewDataBinding helper returns the base type.
    return (BottomSheetWeakPasswordsBinding)bind(component, view, R.layout.bottom_sheet_weak_passwords);
  }
}
