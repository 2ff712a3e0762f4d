/*
 * Supplies the entries of the main settings list, built from string resources, and logs changes of
 * an alerts switch. getSettingModels returns the view model's own list, not a copy, so any
 * reference a caller keeps changes when the method runs again.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.adapters.model.SettingModel;
import com.ralvotec.pg.utils.PGLogger;

import java.util.ArrayList;

public class SettingsViewModel extends ViewModel {
  private final ArrayList<SettingModel> settingModels;

  public SettingsViewModel() {
    settingModels = new ArrayList<>();
  }

  /**
   * Refills the list with the seven entries, so a recreated screen shows each once. Ids 0 to 6
   * follow the order shown.
   */
  public ArrayList<SettingModel> getSettingModels(Context context) {
    settingModels.clear();
    // Titles and descriptions are read from the given context on every call, so they follow its
    // current resources.
    settingModels.add(new SettingModel(0, context.getString(R.string.product_details),
                                       context.getString(R.string.product_details_description)));
    settingModels.add(new SettingModel(1, context.getString(R.string.login_settings),
                                       context.getString(R.string.login_settings_description)));
    settingModels.add(new SettingModel(2, context.getString(R.string.password_generator),
                                       context.getString(R.string.create_complex_passwords)));
    settingModels.add(new SettingModel(3, context.getString(R.string.security_settings),
                                       context.getString(R.string.security_settings_description)));
    settingModels.add(new SettingModel(4, context.getString(R.string.storage_sync_options),
                                       context.getString(R.string.storage_sync_options_description)));
    settingModels.add(new SettingModel(5, context.getString(R.string.folders),
                                       context.getString(R.string.manage_folders)));
    settingModels.add(new SettingModel(6, context.getString(R.string.custom_categories),
                                       context.getString(R.string.manage_custom_categories)));
    return settingModels;
  }

  public void enabledAlertsChanged(CompoundButton buttonView, boolean isChecked) {
    // Only logs the new state; nothing is stored or posted.
    PGLogger.log("Enable alerts: " + isChecked);
  }
}
