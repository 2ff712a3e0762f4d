/*
 * Holds typed references to the views of the product details screen. Callers reach them as fields
 * after inflating the layout with inflate, or after passing an existing tree to bind. Both inflate
 * overloads end in bind, which finds each required child in a fixed order. It fails on the first
 * missing one with that view's resource name. Otherwise it builds a single immutable instance
 * whose root is the layout's top LinearLayout.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * All view fields are final and set once by the private constructor. An instance exists only if
 * every required view was found.
 */
public final class ActivityProductDetailsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the incoming view to LinearLayout for this field, so any
   * other root type raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView androidVersionText;

  @NonNull
  public final MaterialTextView appVersionText;

  @NonNull
  public final MaterialButton btnviewDeleteAcc;

  @NonNull
  public final MaterialButton btnviewEula;

  @NonNull
  public final LinearLayout detailsAndrversion;

  @NonNull
  public final LinearLayout detailsAppvers;

  @NonNull
  public final LinearLayout detailsDevmodel;

  @NonNull
  public final LinearLayout detailsDevname;

  @NonNull
  public final LinearLayout detailsMail;

  @NonNull
  public final MaterialTextView deviceModelText;

  @NonNull
  public final MaterialTextView deviceNameText;

  /**
   * Wraps the included toolbar in its own binding, so its children are reached through this field
   * instead of by id.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final ScrollView prefSitScrollView;

  @NonNull
  public final RelativeLayout rlDeleteAccData;

  @NonNull
  public final MaterialTextView tvDetEmail;

  @NonNull
  public final MaterialTextView txtDeleteAcc;

  @NonNull
  public final MaterialTextView txtEula;

  /**
   * Parameter order must match the argument list in bind, since several neighbouring parameters
   * share the MaterialTextView or LinearLayout type.
   */
  private ActivityProductDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView androidVersionText, @NonNull MaterialTextView appVersionText,
      @NonNull MaterialButton btnviewDeleteAcc, @NonNull MaterialButton btnviewEula,
      @NonNull LinearLayout detailsAndrversion, @NonNull LinearLayout detailsAppvers,
      @NonNull LinearLayout detailsDevmodel, @NonNull LinearLayout detailsDevname,
      @NonNull LinearLayout detailsMail, @NonNull MaterialTextView deviceModelText,
      @NonNull MaterialTextView deviceNameText, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull ScrollView prefSitScrollView, @NonNull RelativeLayout rlDeleteAccData,
      @NonNull MaterialTextView tvDetEmail, @NonNull MaterialTextView txtDeleteAcc,
      @NonNull MaterialTextView txtEula) {
    this.rootView = rootView;
    this.androidVersionText = androidVersionText;
    this.appVersionText = appVersionText;
    this.btnviewDeleteAcc = btnviewDeleteAcc;
    this.btnviewEula = btnviewEula;
    this.detailsAndrversion = detailsAndrversion;
    this.detailsAppvers = detailsAppvers;
    this.detailsDevmodel = detailsDevmodel;
    this.detailsDevname = detailsDevname;
    this.detailsMail = detailsMail;
    this.deviceModelText = deviceModelText;
    this.deviceNameText = deviceNameText;
    this.includedToolbar = includedToolbar;
    this.prefSitScrollView = prefSitScrollView;
    this.rlDeleteAccData = rlDeleteAccData;
    this.tvDetEmail = tvDetEmail;
    this.txtDeleteAcc = txtDeleteAcc;
    this.txtEula = txtEula;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind
    // needs. The parent, when given, is used only during inflation.
    View root = inflater.inflate(R.layout.activity_product_details, parent, false);
    // A true flag with a null parent fails here, because parent is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree with this layout's ids. Lookups run in a fixed order and
   * only the first missing id is reported. Found views are held as locals until all lookups pass,
   * so no partial binding is ever created.
   */
  @NonNull
  public static ActivityProductDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.android_version_text;
      MaterialTextView androidVersionText = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionText == null) {
        break missingId;
      }

      id = R.id.app_version_text;
      MaterialTextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.btnview_delete_acc;
      MaterialButton btnviewDeleteAcc = ViewBindings.findChildViewById(rootView, id);
      if (btnviewDeleteAcc == null) {
        break missingId;
      }

      id = R.id.btnview_eula;
      MaterialButton btnviewEula = ViewBindings.findChildViewById(rootView, id);
      if (btnviewEula == null) {
        break missingId;
      }

      id = R.id.details_andrversion;
      LinearLayout detailsAndrversion = ViewBindings.findChildViewById(rootView, id);
      if (detailsAndrversion == null) {
        break missingId;
      }

      id = R.id.details_appvers;
      LinearLayout detailsAppvers = ViewBindings.findChildViewById(rootView, id);
      if (detailsAppvers == null) {
        break missingId;
      }

      id = R.id.details_devmodel;
      LinearLayout detailsDevmodel = ViewBindings.findChildViewById(rootView, id);
      if (detailsDevmodel == null) {
        break missingId;
      }

      id = R.id.details_devname;
      LinearLayout detailsDevname = ViewBindings.findChildViewById(rootView, id);
      if (detailsDevname == null) {
        break missingId;
      }

      id = R.id.details_mail;
      LinearLayout detailsMail = ViewBindings.findChildViewById(rootView, id);
      if (detailsMail == null) {
        break missingId;
      }

      id = R.id.device_model_text;
      MaterialTextView deviceModelText = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelText == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      MaterialTextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Found as a plain View. ToolbarNewBinding.bind then resolves its children, and any failure
      // there propagates from this call.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.pref_sit_scroll_view;
      ScrollView prefSitScrollView = ViewBindings.findChildViewById(rootView, id);
      if (prefSitScrollView == null) {
        break missingId;
      }

      id = R.id.rl_delete_acc_data;
      RelativeLayout rlDeleteAccData = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteAccData == null) {
        break missingId;
      }

      id = R.id.tv_det_email;
      MaterialTextView tvDetEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetEmail == null) {
        break missingId;
      }

      id = R.id.txt_delete_acc;
      MaterialTextView txtDeleteAcc = ViewBindings.findChildViewById(rootView, id);
      if (txtDeleteAcc == null) {
        break missingId;
      }

      id = R.id.txt_eula;
      MaterialTextView txtEula = ViewBindings.findChildViewById(rootView, id);
      if (txtEula == null) {
        break missingId;
      }

      // Reached only after all lookups succeed, which keeps every @NonNull parameter satisfied.
      return new ActivityProductDetailsBinding((LinearLayout) rootView, androidVersionText,
          appVersionText, btnviewDeleteAcc, btnviewEula, detailsAndrversion, detailsAppvers,
          detailsDevmodel, detailsDevname, detailsMail, deviceModelText, deviceNameText,
          binding_includedToolbar, prefSitScrollView, rlDeleteAccData, tvDetEmail, txtDeleteAcc,
          txtEula);
    }
    // Converts the id left over from the failed lookup into its full resource name. For example, a
    // missing txt_eula produces a name ending in id/txt_eula.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
