/*
 * Binds the views of the support screen, whose root is a DrawerLayout, to typed fields. The
 * inflate methods build the view tree from R.layout.activity_support and hand its root to bind.
 * bind looks up each required child by id in a fixed order, wraps the navigation view and toolbar
 * in their own binding objects, and only then calls the private constructor. If any lookup fails,
 * bind throws instead of returning a partly filled binding.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvotec.pg.R;

/**
 * A view binding class for the following layout(s):
 *     <ul>
 *       <li>{@code R.layout.activity_support}</li>
 *     </ul>
 *
 */
public final class ActivitySupportBinding implements ViewBinding {
  /**
   * This is the layout's root and is returned by getRoot. It is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView btnCallfree;

  @NonNull
  public final MaterialButton btnviewFaqtips;

  @NonNull
  public final MaterialButton btnviewGuides;

  /**
   * This field is not looked up by id: bind casts the root itself, so this field and rootView
   * refer to one view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the binding object for the included navigation layout, not its root view.
   */
  @NonNull
  public final NavigationViewNewBinding includedNavigationView;

  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final RelativeLayout myFaqTips;

  @NonNull
  public final RelativeLayout myOnlineSupportHeader;

  @NonNull
  public final TextView myOnlineSupportTitleText;

  @NonNull
  public final RelativeLayout myPhoneSupportHeader;

  @NonNull
  public final TextView myPhoneSupportTitleText;

  @NonNull
  public final RelativeLayout rlOnlinesupport;

  @NonNull
  public final TextView tvCallfree;

  @NonNull
  public final TextView tvfaqtips;

  @NonNull
  public final TextView tvhowtoguides;

  @NonNull
  public final View vDemiliter2;

  /**
   * Only bind calls this constructor, after every argument has been found non-null.
   */
  private ActivitySupportBinding(@NonNull DrawerLayout rootView, @NonNull TextView btnCallfree,
      @NonNull MaterialButton btnviewFaqtips, @NonNull MaterialButton btnviewGuides,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationViewNewBinding includedNavigationView,
      @NonNull ToolbarNewBinding includedToolbar, @NonNull RelativeLayout myFaqTips,
      @NonNull RelativeLayout myOnlineSupportHeader, @NonNull TextView myOnlineSupportTitleText,
      @NonNull RelativeLayout myPhoneSupportHeader, @NonNull TextView myPhoneSupportTitleText,
      @NonNull RelativeLayout rlOnlinesupport, @NonNull TextView tvCallfree,
      @NonNull TextView tvfaqtips, @NonNull TextView tvhowtoguides, @NonNull View vDemiliter2) {
    this.rootView = rootView;
    this.btnCallfree = btnCallfree;
    this.btnviewFaqtips = btnviewFaqtips;
    this.btnviewGuides = btnviewGuides;
    this.drawerLayout = drawerLayout;
    this.includedNavigationView = includedNavigationView;
    this.includedToolbar = includedToolbar;
    this.myFaqTips = myFaqTips;
    this.myOnlineSupportHeader = myOnlineSupportHeader;
    this.myOnlineSupportTitleText = myOnlineSupportTitleText;
    this.myPhoneSupportHeader = myPhoneSupportHeader;
    this.myPhoneSupportTitleText = myPhoneSupportTitleText;
    this.rlOnlinesupport = rlOnlinesupport;
    this.tvCallfree = tvCallfree;
    this.tvfaqtips = tvfaqtips;
    this.tvhowtoguides = tvhowtoguides;
    this.vDemiliter2 = vDemiliter2;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new tree is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens below only on request. A
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labelled block with its id for the error message.
    int id;
    // A failed lookup breaks out of the block with id still holding the id that was not found.
    // Reaching the end of the block returns, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_callfree;
      TextView btnCallfree = ViewBindings.findChildViewById(rootView, id);
      if (btnCallfree == null) {
        break missingId;
      }

      id = R.id.btnview_faqtips;
      MaterialButton btnviewFaqtips = ViewBindings.findChildViewById(rootView, id);
      if (btnviewFaqtips == null) {
        break missingId;
      }

      id = R.id.btnview_guides;
      MaterialButton btnviewGuides = ViewBindings.findChildViewById(rootView, id);
      if (btnviewGuides == null) {
        break missingId;
      }

      // This is a cast rather than a lookup. A root that is not a DrawerLayout throws
      // ClassCastException here, even when every child id is present.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.included_navigation_view;
      View includedNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (includedNavigationView == null) {
        break missingId;
      }
      // The view found under the include id is wrapped by NavigationViewNewBinding.bind, and the
      // field keeps that wrapper.
      NavigationViewNewBinding binding_includedNavigationView = NavigationViewNewBinding.bind(includedNavigationView);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped the same way, through ToolbarNewBinding.bind.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.myFaqTips;
      RelativeLayout myFaqTips = ViewBindings.findChildViewById(rootView, id);
      if (myFaqTips == null) {
        break missingId;
      }

      id = R.id.myOnlineSupportHeader;
      RelativeLayout myOnlineSupportHeader = ViewBindings.findChildViewById(rootView, id);
      if (myOnlineSupportHeader == null) {
        break missingId;
      }

      id = R.id.myOnlineSupportTitleText;
      TextView myOnlineSupportTitleText = ViewBindings.findChildViewById(rootView, id);
      if (myOnlineSupportTitleText == null) {
        break missingId;
      }

      id = R.id.myPhoneSupportHeader;
      RelativeLayout myPhoneSupportHeader = ViewBindings.findChildViewById(rootView, id);
      if (myPhoneSupportHeader == null) {
        break missingId;
      }

      id = R.id.myPhoneSupportTitleText;
      TextView myPhoneSupportTitleText = ViewBindings.findChildViewById(rootView, id);
      if (myPhoneSupportTitleText == null) {
        break missingId;
      }

      id = R.id.rl_onlinesupport;
      RelativeLayout rlOnlinesupport = ViewBindings.findChildViewById(rootView, id);
      if (rlOnlinesupport == null) {
        break missingId;
      }

      id = R.id.tv_callfree;
      TextView tvCallfree = ViewBindings.findChildViewById(rootView, id);
      if (tvCallfree == null) {
        break missingId;
      }

      id = R.id.tvfaqtips;
      TextView tvfaqtips = ViewBindings.findChildViewById(rootView, id);
      if (tvfaqtips == null) {
        break missingId;
      }

      id = R.id.tvhowtoguides;
      TextView tvhowtoguides = ViewBindings.findChildViewById(rootView, id);
      if (tvhowtoguides == null) {
        break missingId;
      }

      id = R.id.v_demiliter2;
      View vDemiliter2 = ViewBindings.findChildViewById(rootView, id);
      if (vDemiliter2 == null) {
        break missingId;
      }

      // All fifteen lookups succeeded. The root is passed twice, once as rootView and once as
      // drawerLayout.
      return new ActivitySupportBinding((DrawerLayout) rootView, btnCallfree, btnviewFaqtips,
          btnviewGuides, drawerLayout, binding_includedNavigationView, binding_includedToolbar,
          myFaqTips, myOnlineSupportHeader, myOnlineSupportTitleText, myPhoneSupportHeader,
          myPhoneSupportTitleText, rlOnlinesupport, tvCallfree, tvfaqtips, tvhowtoguides,
          vDemiliter2);
    }
    // getResourceName turns the numeric id into its full resource name. Because lookups stop at
    // the first gap, the message names the earliest missing view in lookup order. For example, if
    // btn_callfree and tv_callfree are both absent, only a name ending in id/btn_callfree is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view produces this exception, and the caller gets no
    // binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
