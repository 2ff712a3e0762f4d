/*
 * Abstract data binding for the form fill web layout, exposing its WebView, included toolbar
 * binding and progress bar as final fields. Every static inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_form_fill_go. Overloads without
 * a component argument use DataBindingUtil's default component. The concrete subclass supplies the
 * dirty tracking and rebinding.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

public abstract class ActivityFormFillGoBinding extends ViewDataBinding {
  @NonNull
  public final WebView formfillWebBrowser;

  @NonNull
  public final ToolbarBinding includedToolbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The subclass passes the count of observable local fields it tracks, which is 1 for the toolbar
   * in ActivityFormFillGoBindingImpl, along with the views it mapped.
   */
  protected ActivityFormFillGoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView formfillWebBrowser, ToolbarBinding includedToolbar, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formfillWebBrowser = formfillWebBrowser;
    this.includedToolbar = includedToolbar;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityFormFillGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFormFillGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class is created, and the type argument casts the result
    // to this type.
    return ViewDataBinding.<ActivityFormFillGoBinding>inflateInternal(inflater, R.layout.activity_form_fill_go, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFormFillGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFormFillGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false leaves the inflated tree unattached.
    return ViewDataBinding.<ActivityFormFillGoBinding>inflateInternal(inflater, R.layout.activity_form_fill_go, null, false, component);
  }

  public static ActivityFormFillGoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFormFillGoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns whatever binding DataBindingUtil maps this layout id to; the cast fails if the view
    // was inflated from a layout mapped to another class.
    return (ActivityFormFillGoBinding)bind(component, view, R.layout.activity_form_fill_go);
  }
}
