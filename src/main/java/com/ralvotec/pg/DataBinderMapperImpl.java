/*
 * Maps Android layout resource ids to data binding classes for this app's layouts. getDataBinder
 * first translates a resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The
 * switch on that code picks the layout, and the view's tag must then match that layout's expected
 * tag string before its binding class is built. getLayoutId runs the other way, from tag string to
 * resource id, through InnerLayoutIdLookup. convertBrIdToString turns a binding variable id into
 * its name through InnerBrLookup. All tables are static, filled once in static initializers and
 * only read afterwards.
 */
package com.ralvotec.pg;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.databinding.ActivityChangeVaultPasswordBindingImpl;
import com.ralvotec.pg.databinding.ActivityDeleteVaultBindingImpl;
import com.ralvotec.pg.databinding.ActivityFormFillGoBindingImpl;
import com.ralvotec.pg.databinding.ActivityInvalidInstallBindingImpl;
import com.ralvotec.pg.databinding.ActivityRestrictedInstallBindingImpl;
import com.ralvotec.pg.databinding.ActivitySubscriptionAgreementBindingImpl;
import com.ralvotec.pg.databinding.ActivitySubscriptionExpiredBindingImpl;
import com.ralvotec.pg.databinding.ActivityTrialExpiredBindingImpl;
import com.ralvotec.pg.databinding.ActivityTwoFaRecoveryCodesBindingImpl;
import com.ralvotec.pg.databinding.ActivityWizardDownloadUpdateBindingImpl;
import com.ralvotec.pg.databinding.ActivityWizardNoInternetConnectionBindingImpl;
import com.ralvotec.pg.databinding.AlertDialogBirthdayRemindersBindingImpl;
import com.ralvotec.pg.databinding.AlertDialogChooseBookEntryBindingImpl;
import com.ralvotec.pg.databinding.BottomSheetExpiredCardsBindingImpl;
import com.ralvotec.pg.databinding.BottomSheetWeakPasswordsBindingImpl;
import com.ralvotec.pg.databinding.DialogSettingsOptionsBindingImpl;
import com.ralvotec.pg.databinding.FragmentChooseCreditCardAlertsBindingImpl;
import com.ralvotec.pg.databinding.FragmentCreateVaultStep5BindingImpl;
import com.ralvotec.pg.databinding.FragmentCustomCardWarningBindingImpl;
import com.ralvotec.pg.databinding.NavigationViewBindingImpl;
import com.ralvotec.pg.databinding.RowCheckableItemBindingImpl;
import com.ralvotec.pg.databinding.RowWalletReminderBindingImpl;
import com.ralvotec.pg.databinding.RowWeakPasswordBindingImpl;
import com.ralvotec.pg.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes used as switch labels in getDataBinder. Each must be positive, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "not one of these
   * layouts".
   */
  private static final int LAYOUT_ACTIVITYCHANGEVAULTPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYDELETEVAULT = 2;

  private static final int LAYOUT_ACTIVITYFORMFILLGO = 3;

  private static final int LAYOUT_ACTIVITYINVALIDINSTALL = 4;

  private static final int LAYOUT_ACTIVITYRESTRICTEDINSTALL = 5;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONAGREEMENT = 6;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONEXPIRED = 7;

  private static final int LAYOUT_ACTIVITYTRIALEXPIRED = 8;

  private static final int LAYOUT_ACTIVITYTWOFARECOVERYCODES = 9;

  private static final int LAYOUT_ACTIVITYWIZARDDOWNLOADUPDATE = 10;

  private static final int LAYOUT_ACTIVITYWIZARDNOINTERNETCONNECTION = 11;

  private static final int LAYOUT_ALERTDIALOGBIRTHDAYREMINDERS = 12;

  private static final int LAYOUT_ALERTDIALOGCHOOSEBOOKENTRY = 13;

  /**
   * The numbering jumps from 13 to 17 here. Nothing reads these codes in sequence, so the gap has
   * no effect on lookup or on the switch.
   */
  private static final int LAYOUT_BOTTOMSHEETEXPIREDCARDS = 17;

  private static final int LAYOUT_BOTTOMSHEETWEAKPASSWORDS = 18;

  private static final int LAYOUT_DIALOGSETTINGSOPTIONS = 19;

  private static final int LAYOUT_FRAGMENTCHOOSECREDITCARDALERTS = 20;

  private static final int LAYOUT_FRAGMENTCREATEVAULTSTEP5 = 21;

  private static final int LAYOUT_FRAGMENTCUSTOMCARDWARNING = 22;

  private static final int LAYOUT_NAVIGATIONVIEW = 23;

  private static final int LAYOUT_ROWCHECKABLEITEM = 24;

  private static final int LAYOUT_ROWWALLETREMINDER = 25;

  private static final int LAYOUT_ROWWEAKPASSWORD = 26;

  /**
   * Highest code in use. A layout added here also needs a put in the static block, a case in the
   * switch and a tag entry in InnerLayoutIdLookup, or the two lookup directions fall out of step.
   */
  private static final int LAYOUT_TOOLBAR = 27;

  /**
   * The initial capacity of 24 equals the number of puts below. It is only a sizing hint, so a
   * larger table still works.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Keys are generated R.layout resource ids and values are the local codes above. A resource id
    // never put here makes getDataBinder return null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_vault_password, LAYOUT_ACTIVITYCHANGEVAULTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_vault, LAYOUT_ACTIVITYDELETEVAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_fill_go, LAYOUT_ACTIVITYFORMFILLGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invalid_install, LAYOUT_ACTIVITYINVALIDINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_restricted_install, LAYOUT_ACTIVITYRESTRICTEDINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_agreement, LAYOUT_ACTIVITYSUBSCRIPTIONAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_expired, LAYOUT_ACTIVITYSUBSCRIPTIONEXPIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trial_expired, LAYOUT_ACTIVITYTRIALEXPIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_two_fa_recovery_codes, LAYOUT_ACTIVITYTWOFARECOVERYCODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wizard_download_update, LAYOUT_ACTIVITYWIZARDDOWNLOADUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wizard_no_internet_connection, LAYOUT_ACTIVITYWIZARDNOINTERNETCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_birthday_reminders, LAYOUT_ALERTDIALOGBIRTHDAYREMINDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_choose_book_entry, LAYOUT_ALERTDIALOGCHOOSEBOOKENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_expired_cards, LAYOUT_BOTTOMSHEETEXPIREDCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_weak_passwords, LAYOUT_BOTTOMSHEETWEAKPASSWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settings_options, LAYOUT_DIALOGSETTINGSOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_credit_card_alerts, LAYOUT_FRAGMENTCHOOSECREDITCARDALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_vault_step_5, LAYOUT_FRAGMENTCREATEVAULTSTEP5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_card_warning, LAYOUT_FRAGMENTCUSTOMCARDWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_view, LAYOUT_NAVIGATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_checkable_item, LAYOUT_ROWCHECKABLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_wallet_reminder, LAYOUT_ROWWALLETREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_weak_password, LAYOUT_ROWWEAKPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.toolbar yields 27 (LAYOUT_TOOLBAR). Any id not in the table yields
    // 0, skips the whole block and reaches the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an unrelated view without a tag is not rejected
      // here.
      final Object tag = view.getTag();
      if(tag == null) {
        // For a known layout, a missing tag is an error rather than a null result, because every
        // case below needs the tag to check the view against its layout.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEVAULTPASSWORD: {
          // equals is called on the string literal. A tag that is not a String, or a String naming
          // another layout or variant, therefore fails the check and falls through to the throw.
          // For each layout, only the tag ending in _0 is accepted.
          if ("layout/activity_change_vault_password_0".equals(tag)) {
            return new ActivityChangeVaultPasswordBindingImpl(component, view);
          }
          // The message includes the received tag, so the wrong tag shows up in the exception.
          throw new IllegalArgumentException("The tag for activity_change_vault_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEVAULT: {
          if ("layout/activity_delete_vault_0".equals(tag)) {
            return new ActivityDeleteVaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_vault is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORMFILLGO: {
          if ("layout/activity_form_fill_go_0".equals(tag)) {
            return new ActivityFormFillGoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_fill_go is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVALIDINSTALL: {
          if ("layout/activity_invalid_install_0".equals(tag)) {
            return new ActivityInvalidInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invalid_install is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESTRICTEDINSTALL: {
          if ("layout/activity_restricted_install_0".equals(tag)) {
            return new ActivityRestrictedInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_restricted_install is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONAGREEMENT: {
          if ("layout/activity_subscription_agreement_0".equals(tag)) {
            return new ActivitySubscriptionAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONEXPIRED: {
          if ("layout/activity_subscription_expired_0".equals(tag)) {
            return new ActivitySubscriptionExpiredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_expired is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRIALEXPIRED: {
          if ("layout/activity_trial_expired_0".equals(tag)) {
            return new ActivityTrialExpiredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trial_expired is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTWOFARECOVERYCODES: {
          if ("layout/activity_two_fa_recovery_codes_0".equals(tag)) {
            return new ActivityTwoFaRecoveryCodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_two_fa_recovery_codes is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIZARDDOWNLOADUPDATE: {
          if ("layout/activity_wizard_download_update_0".equals(tag)) {
            return new ActivityWizardDownloadUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wizard_download_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIZARDNOINTERNETCONNECTION: {
          if ("layout/activity_wizard_no_internet_connection_0".equals(tag)) {
            return new ActivityWizardNoInternetConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wizard_no_internet_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDIALOGBIRTHDAYREMINDERS: {
          if ("layout/alert_dialog_birthday_reminders_0".equals(tag)) {
            return new AlertDialogBirthdayRemindersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_birthday_reminders is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDIALOGCHOOSEBOOKENTRY: {
          if ("layout/alert_dialog_choose_book_entry_0".equals(tag)) {
            return new AlertDialogChooseBookEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_choose_book_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETEXPIREDCARDS: {
          if ("layout/bottom_sheet_expired_cards_0".equals(tag)) {
            return new BottomSheetExpiredCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_expired_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETWEAKPASSWORDS: {
          if ("layout/bottom_sheet_weak_passwords_0".equals(tag)) {
            return new BottomSheetWeakPasswordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_weak_passwords is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTINGSOPTIONS: {
          if ("layout/dialog_settings_options_0".equals(tag)) {
            return new DialogSettingsOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_settings_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSECREDITCARDALERTS: {
          if ("layout/fragment_choose_credit_card_alerts_0".equals(tag)) {
            return new FragmentChooseCreditCardAlertsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_credit_card_alerts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEVAULTSTEP5: {
          if ("layout/fragment_create_vault_step_5_0".equals(tag)) {
            return new FragmentCreateVaultStep5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_vault_step_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMCARDWARNING: {
          if ("layout/fragment_custom_card_warning_0".equals(tag)) {
            return new FragmentCustomCardWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_card_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONVIEW: {
          if ("layout/navigation_view_0".equals(tag)) {
            return new NavigationViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCHECKABLEITEM: {
          if ("layout/row_checkable_item_0".equals(tag)) {
            return new RowCheckableItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_checkable_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWWALLETREMINDER: {
          if ("layout/row_wallet_reminder_0".equals(tag)) {
            return new RowWalletReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_wallet_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWWEAKPASSWORD: {
          if ("layout/row_weak_password_0".equals(tag)) {
            return new RowWeakPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_weak_password is invalid. Received: " + tag);
        }
        // Like every case above, this one either returns on an exact tag match or throws. No case
        // breaks out of the switch.
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every code stored
    // there has a case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout, a missing tag throws. With a tag
      // present, or for an unknown layout, the method still returns null, because no layout here
      // is turned into a binding class from an array of views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the table.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/toolbar_0" returns R.layout.toolbar. An unknown tag gives a null Integer,
    // which becomes 0 here instead of being unboxed into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 return their names. SparseArray.get returns null for any other id, and that null
    // is passed on to the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added. Each call builds a new list and a new mapper
    // instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding variable id to name. Because it sits in a nested class, its static
   * initializer runs when the class is first accessed, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 maps to "_all"; ids 1 to 4 follow the alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "foo");
      sKeys.put(3, "vault");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Table from tag string to layout resource id, the inverse of the tag check in getDataBinder. It
   * holds the same 24 layouts, and its capacity of 27 is only a sizing hint. Like InnerBrLookup,
   * it is filled on first use, which here is getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key must equal the literal compared in the matching getDataBinder case, or a tag
      // accepted there would map back to 0 here.
      sKeys.put("layout/activity_change_vault_password_0", R.layout.activity_change_vault_password);
      sKeys.put("layout/activity_delete_vault_0", R.layout.activity_delete_vault);
      sKeys.put("layout/activity_form_fill_go_0", R.layout.activity_form_fill_go);
      sKeys.put("layout/activity_invalid_install_0", R.layout.activity_invalid_install);
      sKeys.put("layout/activity_restricted_install_0", R.layout.activity_restricted_install);
      sKeys.put("layout/activity_subscription_agreement_0", R.layout.activity_subscription_agreement);
      sKeys.put("layout/activity_subscription_expired_0", R.layout.activity_subscription_expired);
      sKeys.put("layout/activity_trial_expired_0", R.layout.activity_trial_expired);
      sKeys.put("layout/activity_two_fa_recovery_codes_0", R.layout.activity_two_fa_recovery_codes);
      sKeys.put("layout/activity_wizard_download_update_0", R.layout.activity_wizard_download_update);
      sKeys.put("layout/activity_wizard_no_internet_connection_0", R.layout.activity_wizard_no_internet_connection);
      sKeys.put("layout/alert_dialog_birthday_reminders_0", R.layout.alert_dialog_birthday_reminders);
      sKeys.put("layout/alert_dialog_choose_book_entry_0", R.layout.alert_dialog_choose_book_entry);
      sKeys.put("layout/bottom_sheet_expired_cards_0", R.layout.bottom_sheet_expired_cards);
      sKeys.put("layout/bottom_sheet_weak_passwords_0", R.layout.bottom_sheet_weak_passwords);
      sKeys.put("layout/dialog_settings_options_0", R.layout.dialog_settings_options);
      sKeys.put("layout/fragment_choose_credit_card_alerts_0", R.layout.fragment_choose_credit_card_alerts);
      sKeys.put("layout/fragment_create_vault_step_5_0", R.layout.fragment_create_vault_step_5);
      sKeys.put("layout/fragment_custom_card_warning_0", R.layout.fragment_custom_card_warning);
      sKeys.put("layout/navigation_view_0", R.layout.navigation_view);
      sKeys.put("layout/row_checkable_item_0", R.layout.row_checkable_item);
      sKeys.put("layout/row_wallet_reminder_0", R.layout.row_wallet_reminder);
      sKeys.put("layout/row_weak_password_0", R.layout.row_weak_password);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
