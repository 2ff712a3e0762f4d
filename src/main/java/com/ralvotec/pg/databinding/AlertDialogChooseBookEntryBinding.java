/*
 * Declares the view fields of the choose-book-entry dialog layout, one button and four text views,
 * and the static ways to obtain its binding. A subclass fills the fields through the protected
 * constructor. The inflate and bind overloads end in ViewDataBinding.inflateInternal or bind with
 * R.layout.alert_dialog_choose_book_entry. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

public abstract class AlertDialogChooseBookEntryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialTextView tvChooseBookEntry;

  @NonNull
  public final MaterialTextView tvChooseNewEntry;

  @NonNull
  public final MaterialTextView tvCustomTitleMsg;

  @NonNull
  public final MaterialTextView tvCustomTitleSummary;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields the
   * subclass tracks. The views must arrive already resolved, because they are annotated NonNull
   * and stored as they are.
   */
  protected AlertDialogChooseBookEntryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton cancelButton, MaterialTextView tvChooseBookEntry,
      MaterialTextView tvChooseNewEntry, MaterialTextView tvCustomTitleMsg,
      MaterialTextView tvCustomTitleSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.tvChooseBookEntry = tvChooseBookEntry;
    this.tvChooseNewEntry = tvChooseNewEntry;
    this.tvCustomTitleMsg = tvCustomTitleMsg;
    this.tvCustomTitleSummary = tvCustomTitleSummary;
  }

  @NonNull
  public static AlertDialogChooseBookEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the deprecated overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogChooseBookEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be the parent the inflated layout is added to.
    return ViewDataBinding.<AlertDialogChooseBookEntryBinding>inflateInternal(inflater, R.layout.alert_dialog_choose_book_entry, root, attachToRoot, component);
  }

  @NonNull
  public static AlertDialogChooseBookEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogChooseBookEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new view unattached and without parent layout
    // parameters.
    return ViewDataBinding.<AlertDialogChooseBookEntryBinding>inflateInternal(inflater, R.layout.alert_dialog_choose_book_entry, null, false, component);
  }

  public static AlertDialogChooseBookEntryBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDialogChooseBookEntryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the lookup for this layout id returning a binding of this type.
    return (AlertDialogChooseBookEntryBinding)bind(component, view, R.layout.alert_dialog_choose_book_entry);
  }
}
