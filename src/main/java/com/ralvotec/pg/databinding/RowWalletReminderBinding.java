/*
 * Typed handle for the wallet reminder row in the data-binding style: it exposes the
 * walletItemName label and leaves creating the concrete object to ViewDataBinding. Every inflate
 * and bind overload reaches the library with R.layout.row_wallet_reminder. Overloads without a
 * component argument pass DataBindingUtil's default component. The class is abstract, so instances
 * come only from those library calls.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;

public abstract class RowWalletReminderBinding extends ViewDataBinding {
  @NonNull
  public final TextView walletItemName;

  /**
   * Only subclasses call this; _localFieldCount goes to ViewDataBinding, which sizes its per-field
   * observer tracking from it.
   */
  protected RowWalletReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView walletItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.walletItemName = walletItemName;
  }

  @NonNull
  public static RowWalletReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowWalletReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, creates the binding that the library maps to this
    // layout id and, when attachToRoot is true, adds the row to root.
    return ViewDataBinding.<RowWalletReminderBinding>inflateInternal(inflater, R.layout.row_wallet_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static RowWalletReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowWalletReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with no parent: the row is inflated detached and the caller must
    // add getRoot() to a parent itself.
    return ViewDataBinding.<RowWalletReminderBinding>inflateInternal(inflater, R.layout.row_wallet_reminder, null, false, component);
  }

  public static RowWalletReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowWalletReminderBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class registered for this layout id and binds it to the
    // existing view; the cast relies on the view having come from row_wallet_reminder.
    return (RowWalletReminderBinding)bind(component, view, R.layout.row_wallet_reminder);
  }
}
