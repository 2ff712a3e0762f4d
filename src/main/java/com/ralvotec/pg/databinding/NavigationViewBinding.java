/*
 * Declares the data-binding type for the navigation_view layout, exposing its NavigationView,
 * while a concrete subclass supplies the binding logic. Each static factory resolves to
 * ViewDataBinding.inflateInternal or to ViewDataBinding's bind with the navigation_view layout id.
 * The overloads without a component fill it in from DataBindingUtil.getDefaultComponent().
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;
import com.ralvotec.pg.R;

public abstract class NavigationViewBinding extends ViewDataBinding {
  @NonNull
  public final NavigationView navigationView;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and navigationView is
   * the view the subclass mapped from the layout.
   */
  protected NavigationViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationView navigationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationView = navigationView;
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationViewBinding>inflateInternal(inflater, R.layout.navigation_view, root, attachToRoot, component);
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavigationViewBinding>inflateInternal(inflater, R.layout.navigation_view, null, false, component);
  }

  @NonNull
  public static NavigationViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type; it comes from the data-binding lookup keyed on the
    // navigation_view layout id, so the view must come from that layout.
    return (NavigationViewBinding)bind(component, view, R.layout.navigation_view);
  }
}
