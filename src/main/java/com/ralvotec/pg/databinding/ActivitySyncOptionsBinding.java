/*
 * Binds the sync-options screen, whose root is a ConstraintLayout, to typed fields covering the
 * export, import and manual-sync buttons, the storage switch, the sync-interval picker and a
 * progress bar. inflate builds the tree from R.layout.activity_sync_options and passes its root to
 * bind. bind resolves seventeen children by id in a fixed order, wraps the included toolbar in its
 * own binding and casts the root. Only a complete set reaches the private constructor; the first
 * missing id ends the search with an exception naming it.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * A view binding class for the following layout(s):
 *     <ul>
 *       <li>{@code R.layout.activity_sync_options}</li>
 *     </ul>
 *
 */
public final class ActivitySyncOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same ConstraintLayout as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final MaterialButton btnManualSync;

  @NonNull
  public final RelativeLayout exportVaultWrapper;

  /**
   * Holds the toolbar include's binding object rather than the include's root view.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final LinearLayout llManualsync;

  @NonNull
  public final ScrollView prefSitScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlManualsyncnow;

  /**
   * This is a public alias of the root, not a separate child. bind passes the same cast root for
   * both rootView_ and rootView.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView storageInfoText;

  @NonNull
  public final MaterialButton storageSwitchBtn;

  @NonNull
  public final TextView storageSwitchText;

  @NonNull
  public final AutoCompleteTextView syncIntervalAutocomplete;

  @NonNull
  public final TextInputLayout syncIntervalInputLayout;

  @NonNull
  public final LinearLayout titleLlManualsync;

  @NonNull
  public final View vDemiliter5;

  @NonNull
  public final View vDemiliter6;

  /**
   * Only bind calls this constructor, once every lookup has returned non-null.
   */
  private ActivitySyncOptionsBinding(@NonNull ConstraintLayout rootView_,
      @NonNull MaterialButton btnExport, @NonNull MaterialButton btnImport,
      @NonNull MaterialButton btnManualSync, @NonNull RelativeLayout exportVaultWrapper,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull LinearLayout llManualsync,
      @NonNull ScrollView prefSitScrollView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlManualsyncnow, @NonNull ConstraintLayout rootView,
      @NonNull TextView storageInfoText, @NonNull MaterialButton storageSwitchBtn,
      @NonNull TextView storageSwitchText,
      @NonNull AutoCompleteTextView syncIntervalAutocomplete,
      @NonNull TextInputLayout syncIntervalInputLayout, @NonNull LinearLayout titleLlManualsync,
      @NonNull View vDemiliter5, @NonNull View vDemiliter6) {
    this.rootView_ = rootView_;
    this.btnExport = btnExport;
    this.btnImport = btnImport;
    this.btnManualSync = btnManualSync;
    this.exportVaultWrapper = exportVaultWrapper;
    this.includedToolbar = includedToolbar;
    this.llManualsync = llManualsync;
    this.prefSitScrollView = prefSitScrollView;
    this.progressBar = progressBar;
    this.rlManualsyncnow = rlManualsyncnow;
    this.rootView = rootView;
    this.storageInfoText = storageInfoText;
    this.storageSwitchBtn = storageSwitchBtn;
    this.storageSwitchText = storageSwitchText;
    this.syncIntervalAutocomplete = syncIntervalAutocomplete;
    this.syncIntervalInputLayout = syncIntervalInputLayout;
    this.titleLlManualsync = titleLlManualsync;
    this.vDemiliter5 = vDemiliter5;
    this.vDemiliter6 = vDemiliter6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivitySyncOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself; attaching is done below only when requested. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sync_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncOptionsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labelled block with its id for the error message.
    int id;
    // A failed lookup breaks out of the block with id still holding the failing id. Success
    // returns from inside the block, so the lines after it run only when a view is missing.
    missingId: {
      // Lookup order decides which id is reported when several are missing. For example, if both
      // btn_export and btn_import are absent, only btn_export is named.
      id = R.id.btn_export;
      MaterialButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_manual_sync;
      MaterialButton btnManualSync = ViewBindings.findChildViewById(rootView, id);
      if (btnManualSync == null) {
        break missingId;
      }

      id = R.id.export_vault_wrapper;
      RelativeLayout exportVaultWrapper = ViewBindings.findChildViewById(rootView, id);
      if (exportVaultWrapper == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar include's view is wrapped by ToolbarNewBinding.bind before it is stored.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.ll_manualsync;
      LinearLayout llManualsync = ViewBindings.findChildViewById(rootView, id);
      if (llManualsync == null) {
        break missingId;
      }

      id = R.id.pref_sit_scroll_view;
      ScrollView prefSitScrollView = ViewBindings.findChildViewById(rootView, id);
      if (prefSitScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_manualsyncnow;
      RelativeLayout rlManualsyncnow = ViewBindings.findChildViewById(rootView, id);
      if (rlManualsyncnow == null) {
        break missingId;
      }

      // The root is cast, not searched for, so no id check applies here. A root of any other type
      // throws ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.storage_info_text;
      TextView storageInfoText = ViewBindings.findChildViewById(rootView, id);
      if (storageInfoText == null) {
        break missingId;
      }

      id = R.id.storage_switch_btn;
      MaterialButton storageSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (storageSwitchBtn == null) {
        break missingId;
      }

      id = R.id.storage_switch_text;
      TextView storageSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (storageSwitchText == null) {
        break missingId;
      }

      id = R.id.sync_interval_autocomplete;
      AutoCompleteTextView syncIntervalAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (syncIntervalAutocomplete == null) {
        break missingId;
      }

      id = R.id.sync_interval_input_layout;
      TextInputLayout syncIntervalInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncIntervalInputLayout == null) {
        break missingId;
      }

      id = R.id.title_ll_manualsync;
      LinearLayout titleLlManualsync = ViewBindings.findChildViewById(rootView, id);
      if (titleLlManualsync == null) {
        break missingId;
      }

      id = R.id.v_demiliter5;
      View vDemiliter5 = ViewBindings.findChildViewById(rootView, id);
      if (vDemiliter5 == null) {
        break missingId;
      }

      id = R.id.v_demiliter6;
      View vDemiliter6 = ViewBindings.findChildViewById(rootView, id);
      if (vDemiliter6 == null) {
        break missingId;
      }

      // All seventeen lookups succeeded. The cast root is passed as both the first and the
      // eleventh argument, filling rootView_ and rootView.
      return new ActivitySyncOptionsBinding(rootView_, btnExport, btnImport, btnManualSync,
          exportVaultWrapper, binding_includedToolbar, llManualsync, prefSitScrollView, progressBar,
          rlManualsyncnow, rootView_, storageInfoText, storageSwitchBtn, storageSwitchText,
          syncIntervalAutocomplete, syncIntervalInputLayout, titleLlManualsync, vDemiliter5,
          vDemiliter6);
    }
    // Converts the numeric id of the first missing view into its full resource name for the
    // message, such as one ending in id/btn_export.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a required view; the caller gets no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
