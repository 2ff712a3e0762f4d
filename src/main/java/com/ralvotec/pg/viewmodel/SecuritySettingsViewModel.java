/*
 * Backs the security settings screen. The constructor maps four stored settings into LiveData: two
 * alert flags as Booleans, and the reminder and inactivity lock values as Longs. Each update
 * method builds a fresh settings object, sets its value and writes a SettingsData row through the
 * current vault's database DAO. The inactivity and reminder choices arrive as positions in
 * resource arrays. They are turned into numbers for storage, and the label helpers turn those
 * numbers back into text.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class SecuritySettingsViewModel extends BaseViewModel {
  private final VaultRepository repository;
  public LiveData<Boolean> passwordAlertsLiveData;
  public LiveData<Boolean> creditCardsAlertsLiveData;
  public LiveData<Long> passwordReminderLiveData;
  public LiveData<Long> lockAfterInactivityLiveData;


  public SecuritySettingsViewModel(){
    repository = new VaultRepository();
    PGObjSettings setting = new PGObjSettings(SettingsId.Security_EnablePasswordAlerts,0);
    // Each alert flag is true only when the stored value is exactly 1.
    passwordAlertsLiveData = Transformations.map(repository.getSettingData(setting.getUniqueId()),input ->{
      return input.getLongValue() == 1;
    });

    setting.setSettingsId(SettingsId.Security_EnableCreditCardAlerts,0);
    creditCardsAlertsLiveData = Transformations.map(repository.getSettingData(setting.getUniqueId()),input ->{
      return input.getLongValue() == 1;
    });

    setting.setSettingsId(SettingsId.Security_PasswordResetReminder, 0);
    // The reminder and lock values are passed through as stored, with no mapping.
    passwordReminderLiveData = Transformations.map(repository.getSettingData(setting.getUniqueId()), PGObjSettings::getLongValue);
    setting.setSettingsId(SettingsId.Security_LockAfterInactivity,0);
    lockAfterInactivityLiveData = Transformations.map(repository.getSettingData(setting.getUniqueId()), PGObjSettings::getLongValue);
  }

  public void updatePasswordAlerts(boolean isChecked) {
    // Uses the same settings id with second argument 0 as the constructor's query for this option.
    PGObjSettings setting = new PGObjSettings();
    setting.setSettingsId(SettingsId.Security_EnablePasswordAlerts,0);
    setting.setValue(isChecked ? 1L : 0L);
    // Writes straight through the DAO on the calling thread rather than through the repository.
    // The row holds the unique id, value type, raw value bytes and their hash narrowed to int,
    // which keeps only the low 32 bits.
    AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
            ApplicationPreferences.getInstance().getVaultName())
            .dataDao()
            .updateSetting(
                    new SettingsData(
                            setting.getUniqueId(),
                            setting.getValueType(),
                            setting.getValueBlockData().array(),
                            (int) Utils.generateHashLongFolder(setting.getValueBlockData())
                    )
            );
  }

  /**
   * Same write path as updatePasswordAlerts, for the credit card alert flag.
   */
  public void updateCreditAlerts(boolean isChecked) {
    PGObjSettings setting = new PGObjSettings();
    setting.setSettingsId(SettingsId.Security_EnableCreditCardAlerts,0);
    setting.setValue(isChecked ? 1L : 0L);
    AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
            ApplicationPreferences.getInstance().getVaultName())
            .dataDao()
            .updateSetting(
                    new SettingsData(
                            setting.getUniqueId(),
                            setting.getValueType(),
                            setting.getValueBlockData().array(),
                            (int) Utils.generateHashLongFolder(setting.getValueBlockData())
                    )
            );
  }

  /**
   * Stores whatever period it is given without checking it against the offered options.
   */
  public void updateLockAfterInactivity(long lockafter) {
    PGObjSettings setting = new PGObjSettings();
    setting.setSettingsId(SettingsId.Security_LockAfterInactivity,0);
    setting.setValue(lockafter);
    AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
            ApplicationPreferences.getInstance().getVaultName())
            .dataDao()
            .updateSetting(
                    new SettingsData(
                            setting.getUniqueId(),
                            setting.getValueType(),
                            setting.getValueBlockData().array(),
                            (int) Utils.generateHashLongFolder(setting.getValueBlockData())
                    )
            );
  }

  public void inactivityLockSelected(Context context, int pos){
    // The label at pos is compared with each known label. A pos outside the array throws, and a
    // label matching none of them changes nothing.
    String[] stringArray = context.getResources().getStringArray(R.array.lock_after_inactivity);
    if(stringArray[pos].equals(context.getString(R.string.one_minute))) {
      // Each branch writes the same number to preferences and to the database, so the two stores
      // agree.
      ApplicationPreferences.getInstance().setInactivityLockPeriod(60000L);
      updateLockAfterInactivity(60000L);
    }
    if(stringArray[pos].equals(context.getString(R.string.three_minutes))) {
      ApplicationPreferences.getInstance().setInactivityLockPeriod(180000L);
      updateLockAfterInactivity(180000L);
    }
    if(stringArray[pos].equals(context.getString(R.string.five_minutes))) {
      ApplicationPreferences.getInstance().setInactivityLockPeriod(300000L);
      updateLockAfterInactivity(300000L);
    }
    if(stringArray[pos].equals(context.getString(R.string.ten_minutes))) {
      ApplicationPreferences.getInstance().setInactivityLockPeriod(600000L);
      updateLockAfterInactivity(600000L);
    }
    if(stringArray[pos].equals(context.getString(R.string.never))){
      // The never option stores 0.
      ApplicationPreferences.getInstance().setInactivityLockPeriod(0L);
      updateLockAfterInactivity(0L);
    }
  }

  public int getAutoLockText(){
    // Reads preferences, not the database. Any value other than the four listed, 0 included, shows
    // as never.
    if(ApplicationPreferences.getInstance().getInactivityLockPeriod() == 60000L)
      return R.string.one_minute;
    if(ApplicationPreferences.getInstance().getInactivityLockPeriod() == 180000L)
      return R.string.three_minutes;
    if(ApplicationPreferences.getInstance().getInactivityLockPeriod() == 300000L)
      return R.string.five_minutes;
    if(ApplicationPreferences.getInstance().getInactivityLockPeriod() == 600000L)
      return R.string.ten_minutes;

    return R.string.never;
  }

  public void setPasswordResetSettings(Context context, int pos){
    // The values array shares positions with the option labels, and getPasswordReminderText relies
    // on that pairing to turn the stored number back into a label.
    int packedValue = context.getResources().getIntArray(R.array.array_psw_reset_reminder_options_values2)[pos];
    PGObjSettings setting = new PGObjSettings();
    setting.setSettingsId(SettingsId.Security_PasswordResetReminder, 0);
    setting.setValue(packedValue);
    AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
            ApplicationPreferences.getInstance().getVaultName())
            .dataDao()
            .updateSetting(
                    new SettingsData(
                            setting.getUniqueId(),
                            setting.getValueType(),
                            setting.getValueBlockData().array(),
                            (int) Utils.generateHashLongFolder(setting.getValueBlockData())
                    )
            );
  }

  public String getPasswordReminderText(Context context, Long reminderEnabled){
    List<String> resetReminder =
            Arrays.asList(
                    context.getResources().getStringArray(R.array.array_psw_reset_reminder_options));
    int[] resetReminderValues =
            context.getResources().getIntArray(R.array.array_psw_reset_reminder_options_values2);
    for(int i = 0; i < resetReminderValues.length; i++){
        // reminderEnabled is unboxed for the comparison; if it equals the value at index 2, the
        // label at index 2 is returned.
        if(reminderEnabled == resetReminderValues[i]){
          return resetReminder.get(i);
        }
    }
    // no matching value: fall back to the fourth option
    return resetReminder.get(3);
  }
}
