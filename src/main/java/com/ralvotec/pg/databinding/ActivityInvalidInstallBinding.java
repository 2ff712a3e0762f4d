/*
 * Holds typed references to the icon and the two text views of the activity_invalid_install layout
 * for use with the data binding library. The three-argument inflate, the one-argument inflate and
 * the one-argument bind each pass DataBindingUtil's default component to their deprecated
 * overloads. Those overloads give the layout id to ViewDataBinding and return its result as this
 * abstract type.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

public abstract class ActivityInvalidInstallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvSitIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only a subclass can reach this constructor, since the class is abstract; the views arrive
   * already found, and _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected ActivityInvalidInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvSitIcon, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvSitIcon = imgvSitIcon;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityInvalidInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInvalidInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInvalidInstallBinding>inflateInternal(inflater, R.layout.activity_invalid_install, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInvalidInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInvalidInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root is detached, so the caller must place
    // it, for example through setContentView.
    return ViewDataBinding.<ActivityInvalidInstallBinding>inflateInternal(inflater, R.layout.activity_invalid_install, null, false, component);
  }

  @NonNull
  public static ActivityInvalidInstallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInvalidInstallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the base bind returns for this layout id.
    return (ActivityInvalidInstallBinding)bind(component, view, R.layout.activity_invalid_install);
  }
}
