/*
 * Exposes the stored password generator options as LiveData and hands out one PasswordGenerator.
 * The constructor queries the repository once per option and maps each record: the length stays a
 * Long, and every switch becomes a Boolean. The LiveData fields are assigned only there, so
 * observers read whatever the repository emits for those ids.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.PasswordGenerator;

public class PasswordGeneratorViewModel extends ViewModel {
  private final VaultRepository repository;
  private final PasswordGenerator passwordGenerator;

  public LiveData<Long> charsLengthData;
  public LiveData<Boolean> lowerCharsData;
  public LiveData<Boolean> upperCharsData;
  public LiveData<Boolean> numericCharsData;
  public LiveData<Boolean> specialsCharsData;
  public LiveData<Boolean> passwordGeneratorData;
  public LiveData<Boolean> similarCharsData;

  public PasswordGeneratorViewModel(){
    repository = new VaultRepository();
    // One settings object is reused: each setSettingsId is followed at once by getUniqueId, so
    // each query gets the id set just before it. Moving a setSettingsId below the query that
    // follows it would point that query at the wrong option.
    PGObjSettings setting = new PGObjSettings(SettingsId.PasswordGenerator_PasswordLength,0);
    charsLengthData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
        return input.getLongValue();
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_UseLowercaseLetters,0);
    lowerCharsData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      // Only a stored 1 reads as true; 0 or any other number reads as false.
      return input.getLongValue() == 1;
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_UseUppercaseLetters,0);
    upperCharsData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      return input.getLongValue() == 1;
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_UseNumbers,0);
    numericCharsData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      return input.getLongValue() == 1;
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_UseSpecialChars,0);
    specialsCharsData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      return input.getLongValue() == 1;
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_AutoGeneratePasswordsID,0);
    passwordGeneratorData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      return input.getLongValue() == 1;
    });
    setting.setSettingsId(SettingsId.PasswordGenerator_ExcludeSimilarCharacters,0);
    similarCharsData = Transformations.map(repository.getSettingData(setting.getUniqueId()), input -> {
      return input.getLongValue() == 1;
    });
    // Created once per view model, so every caller of getPasswordGenerator shares this instance.
    passwordGenerator = new PasswordGenerator();
  }

  public PasswordGenerator getPasswordGenerator(){
    return passwordGenerator;
  }

}
