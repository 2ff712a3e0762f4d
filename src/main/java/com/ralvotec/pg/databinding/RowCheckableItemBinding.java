/*
 * Declares the data-binding type for the row_checkable_item layout, exposing its text view and
 * tick image as final fields set in the protected constructor. Factory methods resolve to
 * ViewDataBinding.inflateInternal or to bind with that layout id. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(), so each pair behaves alike apart from which
 * component is used.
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

public abstract class RowCheckableItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkableItemText;

  @NonNull
  public final ImageView checkableItemTick;

  /**
   * Protected so only a subclass can build it; the subclass passes the views it found in the
   * layout and its count of observed fields.
   */
  protected RowCheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView checkableItemText, ImageView checkableItemTick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkableItemText = checkableItemText;
    this.checkableItemTick = checkableItemTick;
  }

  @NonNull
  public static RowCheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowCheckableItemBinding>inflateInternal(inflater, R.layout.row_checkable_item, root, attachToRoot, component);
  }

  @NonNull
  public static RowCheckableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowCheckableItemBinding>inflateInternal(inflater, R.layout.row_checkable_item, null, false, component);
  }

  @NonNull
  public static RowCheckableItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked Nullable, unlike the single-argument bind that calls it, so callers of this overload
   * should check the result before use.
   */
  @Nullable
  @Deprecated
  public static RowCheckableItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowCheckableItemBinding)bind(component, view, R.layout.row_checkable_item);
  }
}
