/*
 * Holds typed references to the views of the password generator screen, so callers need not look
 * each one up by id. The layout is either inflated through one of the two inflate overloads, which
 * both end in bind, or an existing view tree is passed straight to bind. bind looks up every
 * required child in a fixed order, stops at the first one it cannot find and reports that id by
 * name. If all are found, it builds one immutable instance whose public fields and getRoot stay
 * fixed for its lifetime.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralvotec.pg.R;

/**
 * Each field is final and is set once by the private constructor, so the only ways to obtain an
 * instance are inflate and bind. A binding therefore always refers to one view tree and never
 * changes to another.
 */
public final class ActivityPasswordGeneratorBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the incoming view to CoordinatorLayout
   * for this field, so the layout's top element must be that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnPswgenGenerate;

  @NonNull
  public final MaterialButton btnPswgenResetRules;

  /**
   * bind fills this from the same cast of the root view as rootView, so both fields point to the
   * same object rather than to a nested child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final MaterialButton copyBtn;

  @NonNull
  public final FrameLayout dot1;

  @NonNull
  public final FrameLayout dot10;

  @NonNull
  public final FrameLayout dot2;

  @NonNull
  public final FrameLayout dot3;

  @NonNull
  public final FrameLayout dot4;

  @NonNull
  public final FrameLayout dot5;

  @NonNull
  public final FrameLayout dot6;

  @NonNull
  public final FrameLayout dot7;

  @NonNull
  public final FrameLayout dot8;

  @NonNull
  public final FrameLayout dot9;

  @NonNull
  public final ConstraintLayout dotsWrapper;

  @NonNull
  public final LinearLayout generatedPasswordWrapper;

  /**
   * Holds a nested binding rather than a raw view. bind finds the included layout's top view by id
   * and hands it to ToolbarNewBinding.bind.
   */
  @NonNull
  public final ToolbarNewBinding includedToolbar;

  @NonNull
  public final LinearLayout llNoOfChars;

  @NonNull
  public final LinearLayout llPswgenapp;

  @NonNull
  public final Spinner noOfCharsSpinner;

  @NonNull
  public final ScrollView prefSitScrollView;

  @NonNull
  public final LinearLayout rlPswGeneratorRulesGerion;

  @NonNull
  public final TextView suggestedPasswordText;

  @NonNull
  public final SwitchMaterial tbEnableLowercaseLetters;

  @NonNull
  public final SwitchMaterial tbEnableNumbers;

  @NonNull
  public final SwitchMaterial tbEnablePswgenerator;

  @NonNull
  public final SwitchMaterial tbEnableSimilarChars;

  @NonNull
  public final SwitchMaterial tbEnableSpecialChars;

  @NonNull
  public final SwitchMaterial tbEnableUppercaseLetters;

  @NonNull
  public final LinearLayout titleLlPswgen;

  @NonNull
  public final View vDemiliter6;

  /**
   * Takes the views in the same order bind passes them. Keeping field, parameter and argument
   * order aligned matters because many parameters share a type, for example the ten FrameLayouts
   * and six SwitchMaterials, and the compiler would not catch a swap.
   */
  private ActivityPasswordGeneratorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnPswgenGenerate, @NonNull MaterialButton btnPswgenResetRules,
      @NonNull CoordinatorLayout coordinator, @NonNull MaterialButton copyBtn,
      @NonNull FrameLayout dot1, @NonNull FrameLayout dot10, @NonNull FrameLayout dot2,
      @NonNull FrameLayout dot3, @NonNull FrameLayout dot4, @NonNull FrameLayout dot5,
      @NonNull FrameLayout dot6, @NonNull FrameLayout dot7, @NonNull FrameLayout dot8,
      @NonNull FrameLayout dot9, @NonNull ConstraintLayout dotsWrapper,
      @NonNull LinearLayout generatedPasswordWrapper, @NonNull ToolbarNewBinding includedToolbar,
      @NonNull LinearLayout llNoOfChars, @NonNull LinearLayout llPswgenapp,
      @NonNull Spinner noOfCharsSpinner, @NonNull ScrollView prefSitScrollView,
      @NonNull LinearLayout rlPswGeneratorRulesGerion, @NonNull TextView suggestedPasswordText,
      @NonNull SwitchMaterial tbEnableLowercaseLetters, @NonNull SwitchMaterial tbEnableNumbers,
      @NonNull SwitchMaterial tbEnablePswgenerator, @NonNull SwitchMaterial tbEnableSimilarChars,
      @NonNull SwitchMaterial tbEnableSpecialChars, @NonNull SwitchMaterial tbEnableUppercaseLetters,
      @NonNull LinearLayout titleLlPswgen, @NonNull View vDemiliter6) {
    this.rootView = rootView;
    this.btnPswgenGenerate = btnPswgenGenerate;
    this.btnPswgenResetRules = btnPswgenResetRules;
    this.coordinator = coordinator;
    this.copyBtn = copyBtn;
    this.dot1 = dot1;
    this.dot10 = dot10;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.dot9 = dot9;
    this.dotsWrapper = dotsWrapper;
    this.generatedPasswordWrapper = generatedPasswordWrapper;
    this.includedToolbar = includedToolbar;
    this.llNoOfChars = llNoOfChars;
    this.llPswgenapp = llPswgenapp;
    this.noOfCharsSpinner = noOfCharsSpinner;
    this.prefSitScrollView = prefSitScrollView;
    this.rlPswGeneratorRulesGerion = rlPswGeneratorRulesGerion;
    this.suggestedPasswordText = suggestedPasswordText;
    this.tbEnableLowercaseLetters = tbEnableLowercaseLetters;
    this.tbEnableNumbers = tbEnableNumbers;
    this.tbEnablePswgenerator = tbEnablePswgenerator;
    this.tbEnableSimilarChars = tbEnableSimilarChars;
    this.tbEnableSpecialChars = tbEnableSpecialChars;
    this.tbEnableUppercaseLetters = tbEnableUppercaseLetters;
    this.titleLlPswgen = titleLlPswgen;
    this.vDemiliter6 = vDemiliter6;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view tree's top element, which a caller can pass to setContentView or add to a
    // parent.
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the inflated root gets no layout params from a container.
   * Use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly to
   * add the view. When it is false, parent may be null or non-null and is used only during
   * inflation.
   */
  @NonNull
  public static ActivityPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is wanted. The inflater then
    // returns the layout's own root rather than the parent, and bind needs that root to find the
    // children and cast it to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_password_generator, parent, false);
    if (attachToParent) {
      // Attachment is done by hand after inflation, so the returned binding's root is the newly
      // added child and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree, so it also works on views created elsewhere. Any view whose
   * root is not a CoordinatorLayout fails with a ClassCastException at the cast. Any required id
   * that is absent fails with the NullPointerException thrown at the end.
   */
  @NonNull
  public static ActivityPasswordGeneratorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup first stores its id in id, so the break always leaves id naming exactly the view
    // that was not found. Later lookups are skipped.
    missingId: {
      id = R.id.btn_pswgen_generate;
      MaterialButton btnPswgenGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnPswgenGenerate == null) {
        break missingId;
      }

      id = R.id.btn_pswgen_reset_rules;
      MaterialButton btnPswgenResetRules = ViewBindings.findChildViewById(rootView, id);
      if (btnPswgenResetRules == null) {
        break missingId;
      }

      // No lookup is needed here, because this view is the root itself. The same cast is repeated
      // when the constructor is called.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.copy_btn;
      MaterialButton copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.dot1;
      FrameLayout dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot10;
      FrameLayout dot10 = ViewBindings.findChildViewById(rootView, id);
      if (dot10 == null) {
        break missingId;
      }

      id = R.id.dot2;
      FrameLayout dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      FrameLayout dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      FrameLayout dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      FrameLayout dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot6;
      FrameLayout dot6 = ViewBindings.findChildViewById(rootView, id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dot7;
      FrameLayout dot7 = ViewBindings.findChildViewById(rootView, id);
      if (dot7 == null) {
        break missingId;
      }

      id = R.id.dot8;
      FrameLayout dot8 = ViewBindings.findChildViewById(rootView, id);
      if (dot8 == null) {
        break missingId;
      }

      id = R.id.dot9;
      FrameLayout dot9 = ViewBindings.findChildViewById(rootView, id);
      if (dot9 == null) {
        break missingId;
      }

      id = R.id.dots_wrapper;
      ConstraintLayout dotsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (dotsWrapper == null) {
        break missingId;
      }

      id = R.id.generated_password_wrapper;
      LinearLayout generatedPasswordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (generatedPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Looked up as a plain View, because only the included layout's root is needed here. Its own
      // children are resolved by the nested binding on the next step.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // If the nested bind throws for one of the toolbar's own children, that exception propagates
      // out of this bind unchanged.
      ToolbarNewBinding binding_includedToolbar = ToolbarNewBinding.bind(includedToolbar);

      id = R.id.ll_no_of_chars;
      LinearLayout llNoOfChars = ViewBindings.findChildViewById(rootView, id);
      if (llNoOfChars == null) {
        break missingId;
      }

      id = R.id.ll_pswgenapp;
      LinearLayout llPswgenapp = ViewBindings.findChildViewById(rootView, id);
      if (llPswgenapp == null) {
        break missingId;
      }

      id = R.id.no_of_chars_spinner;
      Spinner noOfCharsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (noOfCharsSpinner == null) {
        break missingId;
      }

      id = R.id.pref_sit_scroll_view;
      ScrollView prefSitScrollView = ViewBindings.findChildViewById(rootView, id);
      if (prefSitScrollView == null) {
        break missingId;
      }

      id = R.id.rl_psw_generator_rules_gerion;
      LinearLayout rlPswGeneratorRulesGerion = ViewBindings.findChildViewById(rootView, id);
      if (rlPswGeneratorRulesGerion == null) {
        break missingId;
      }

      id = R.id.suggested_password_text;
      TextView suggestedPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (suggestedPasswordText == null) {
        break missingId;
      }

      id = R.id.tb_enable_lowercase_letters;
      SwitchMaterial tbEnableLowercaseLetters = ViewBindings.findChildViewById(rootView, id);
      if (tbEnableLowercaseLetters == null) {
        break missingId;
      }

      id = R.id.tb_enable_numbers;
      SwitchMaterial tbEnableNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tbEnableNumbers == null) {
        break missingId;
      }

      id = R.id.tb_enable_pswgenerator;
      SwitchMaterial tbEnablePswgenerator = ViewBindings.findChildViewById(rootView, id);
      if (tbEnablePswgenerator == null) {
        break missingId;
      }

      id = R.id.tb_enable_similar_chars;
      SwitchMaterial tbEnableSimilarChars = ViewBindings.findChildViewById(rootView, id);
      if (tbEnableSimilarChars == null) {
        break missingId;
      }

      id = R.id.tb_enable_special_chars;
      SwitchMaterial tbEnableSpecialChars = ViewBindings.findChildViewById(rootView, id);
      if (tbEnableSpecialChars == null) {
        break missingId;
      }

      id = R.id.tb_enable_uppercase_letters;
      SwitchMaterial tbEnableUppercaseLetters = ViewBindings.findChildViewById(rootView, id);
      if (tbEnableUppercaseLetters == null) {
        break missingId;
      }

      id = R.id.title_ll_pswgen;
      LinearLayout titleLlPswgen = ViewBindings.findChildViewById(rootView, id);
      if (titleLlPswgen == null) {
        break missingId;
      }

      id = R.id.v_demiliter6;
      View vDemiliter6 = ViewBindings.findChildViewById(rootView, id);
      if (vDemiliter6 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null as the @NonNull
      // parameters require.
      return new ActivityPasswordGeneratorBinding((CoordinatorLayout) rootView, btnPswgenGenerate,
          btnPswgenResetRules, coordinator, copyBtn, dot1, dot10, dot2, dot3, dot4, dot5, dot6,
          dot7, dot8, dot9, dotsWrapper, generatedPasswordWrapper, binding_includedToolbar,
          llNoOfChars, llPswgenapp, noOfCharsSpinner, prefSitScrollView, rlPswGeneratorRulesGerion,
          suggestedPasswordText, tbEnableLowercaseLetters, tbEnableNumbers, tbEnablePswgenerator,
          tbEnableSimilarChars, tbEnableSpecialChars, tbEnableUppercaseLetters, titleLlPswgen,
          vDemiliter6);
    }
    // Turns the numeric id into its full resource name. For example, if dot5 is the first view
    // missing, id still holds R.id.dot5, and the name has the package:id/dot5 form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in lookup order. Views later in the order may
    // also be absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
