/*
 * Declares the data-binding type for the custom card warning layout, with fields for a back
 * button, a title row, title and message texts and a recycler view. The class is abstract: the
 * data binding library creates the concrete instance through inflateInternal or the static
 * ViewDataBinding bind. Both calls are keyed by R.layout.fragment_custom_card_warning. Each
 * overload without a component argument forwards to a deprecated one, passing
 * DataBindingUtil.getDefaultComponent(), so every inflate and bind path ends in one of those two
 * library calls.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;

public abstract class FragmentCustomCardWarningBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton customBackButton;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView weakPasswordsRecycler;

  /**
   * Called by the concrete subclass once it has found the views. _localFieldCount tells the base
   * class how many observable fields it must track for this layout.
   */
  protected FragmentCustomCardWarningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton customBackButton, LinearLayout llTitle, TextView tvMessage, TextView tvTitle,
      RecyclerView weakPasswordsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customBackButton = customBackButton;
    this.llTitle = llTitle;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.weakPasswordsRecycler = weakPasswordsRecycler;
  }

  @NonNull
  public static FragmentCustomCardWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attach decision is passed on to the library instead of being handled in this class.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_custom_card_warning, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCustomCardWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding the library builds; the explicit type argument
    // makes the result this abstract type.
    return ViewDataBinding.<FragmentCustomCardWarningBinding>inflateInternal(inflater, R.layout.fragment_custom_card_warning, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomCardWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_custom_card_warning, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCustomCardWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomCardWarningBinding>inflateInternal(inflater, R.layout.fragment_custom_card_warning, null, false, component);
  }

  @NonNull
  public static FragmentCustomCardWarningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCustomCardWarningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding from the given layout id. The cast holds because that id is
    // this class's own layout.
    return (FragmentCustomCardWarningBinding)bind(component, view, R.layout.fragment_custom_card_warning);
  }
}
