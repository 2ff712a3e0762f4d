/*
 * Builds random passwords from the character classes the user enabled, and keeps those generator
 * options in step between app preferences and the current vault's settings table. The constructor
 * takes a snapshot of the preferences into fields. generatePassword reads either that snapshot
 * (edit mode) or the live preferences, rebuilds a static symbol list shared by all instances, and
 * draws each character with SecureRandom. Each setter writes the new value to the places it covers
 * (preferences, a database setting row, or both) and then updates its field, so later edit-mode
 * generation sees it.
 */
package com.ralvotec.pg.utils;

import android.content.Context;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.SettingsData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class PasswordGenerator {
    /**
     * Static, so every instance shares one list. Each generatePassword call clears it and refills
     * it.
     */
    private static final ArrayList<String> arrSymbols = new ArrayList<>();
    private boolean enabled;
    private boolean lowerChars;
    private boolean upperChars;
    private boolean numericChars;
    private boolean specialChars;
    private boolean excludeSimilarChars;
    /**
     * Kept as a string because the preference supplies one; setNumberOfChars stores the decimal
     * form of its argument.
     */
    private String noChars;

    /**
     * Snapshots the current preferences. Later preference changes reach these fields only through
     * this class's setters.
     */
    public PasswordGenerator() {
        enabled = ApplicationPreferences.getInstance().isPassGeneratorEnabled();
        lowerChars = ApplicationPreferences.getInstance().isPassGeneratorLowerCharsEnabled();
        upperChars = ApplicationPreferences.getInstance().isPassGeneratorUpperCharsEnabled();
        numericChars = ApplicationPreferences.getInstance().isPassGeneratorNumericEnabled();
        specialChars = ApplicationPreferences.getInstance().isPassGeneratorSpecialCharsEnabled();
        excludeSimilarChars = ApplicationPreferences.getInstance().isExcludeSimilarCharsEnabled();
        noChars = ApplicationPreferences.getInstance().getPasswordGeneratorNoOfChars();
    }

    /**
     * In edit mode, the class flags come from the fields; otherwise they come from the live
     * preferences. The enabled check and the length always come from the preferences.
     */
    public String generatePassword(Context context, boolean isEditMode) {
        // A disabled generator returns "" silently, with no dialog, unlike the no-options case
        // below.
        if (!ApplicationPreferences.getInstance().isPassGeneratorEnabled())
            return "";
        String password;
        // The list is static and still holds the previous call's symbols. Without clearing it,
        // symbols would repeat and be drawn more often.
        arrSymbols.clear();
        generateSymbols(!isEditMode ? ApplicationPreferences.getInstance().isPassGeneratorLowerCharsEnabled() : lowerChars,
                !isEditMode ? ApplicationPreferences.getInstance().isPassGeneratorUpperCharsEnabled() : upperChars,
                !isEditMode ? ApplicationPreferences.getInstance().isPassGeneratorNumericEnabled() : numericChars,
                !isEditMode ? ApplicationPreferences.getInstance().isPassGeneratorSpecialCharsEnabled() : specialChars);
        if (!isEditMode ? ApplicationPreferences.getInstance().isExcludeSimilarCharsEnabled() : excludeSimilarChars) {
            // removeAll drops every occurrence. Example: with only numbers enabled, the 10 digits
            // lose "1" and "0", leaving 8 symbols.
            arrSymbols.removeAll(Arrays.asList("i", "I", "l", "L", "1", "o", "O", "0"));
        }
        // Each class still has symbols after exclusion (lowercase keeps 23, digits keep 8), so
        // this happens only when all four class flags are off.
        if (arrSymbols.size() == 0) {
            Utils.showErrorDialog(context, context.getString(R.string.alert_msg_title),
                    context.getString(R.string.pswgenerator_no_options_checked));
            return "";
        }
        String[] symbols = arrSymbols.toArray(new String[0]);
        // parseInt throws if the stored value is not a decimal integer. A length of 0 yields "",
        // and a negative length makes the StringBuilder constructor throw.
        int noChars = Integer.parseInt(ApplicationPreferences.getInstance().getPasswordGeneratorNoOfChars());
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(noChars);
        for (int i = 0; i < noChars; i++) {
            // Every position is drawn independently and uniformly. With all four classes enabled
            // there are 26+26+10+14 = 76 symbols, so a 12-character password has 76^12 possible
            // values.
            sb.append(symbols[random.nextInt(symbols.length)]);
        }
        password = sb.toString();
        return password;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only the preference and field. setPasswordGenerator also writes setting
     * PasswordGenerator_AutoGeneratePasswordsID to the database.
     */
    public void setEnabled(boolean enabled) {
        ApplicationPreferences.getInstance().enablePassGenerator(enabled);
        this.enabled = enabled;
    }

    public boolean isLowerChars() {
        return lowerChars;
    }

    /**
     * Writes the preference first, then the database setting row, then the field. If the database
     * write throws, the preference is already changed but the field is not.
     */
    public void setLowerChars(boolean lowerChars) {
        ApplicationPreferences.getInstance().enablePassGeneratorLowerChars(lowerChars);
        PGObjSettings authOpSetting = new PGObjSettings();
        // Each setter must keep its own id.
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_UseLowercaseLetters, 0);
        authOpSetting.setValue(lowerChars ? 1L : 0L);
        // The database is looked up by the vault name currently held in preferences, so the row
        // lands in whichever vault is active.
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        // The row holds the setting's unique id, its value type, the raw value bytes, and a hash
        // of those bytes. The cast keeps only the hash's low 32 bits.
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        this.lowerChars = lowerChars;
    }

    /**
     * Writes setting PasswordGenerator_PasswordLength and keeps the field as the decimal string
     * of n. Preferences are not touched.
     */
    public void setNumberOfChars(long n) {
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_PasswordLength, 0);
        authOpSetting.setValue(n);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        noChars = String.valueOf(n);
    }

    public boolean isUpperChars() {
        return upperChars;
    }

    /**
     * Same order as setLowerChars: preference, then database row, then field.
     */
    public void setUpperChars(boolean upperChars) {
        ApplicationPreferences.getInstance().enablePassGeneratorUpperChars(upperChars);
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_UseUppercaseLetters, 0);
        authOpSetting.setValue(upperChars ? 1L : 0L);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        this.upperChars = upperChars;
    }

    /**
     * Unlike setEnabled, this also persists the flag as a database setting before updating the
     * field.
     */
    public void setPasswordGenerator(boolean enableGenerator) {
        ApplicationPreferences.getInstance().enablePassGenerator(enableGenerator);
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_AutoGeneratePasswordsID, 0);
        authOpSetting.setValue(enableGenerator ? 1L : 0L);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        this.enabled = enableGenerator;
    }

    /**
     * Stores the exclude-similar flag that generatePassword consults in edit mode.
     */
    public void setSimilarChars(boolean excludeSimilarChars) {
        ApplicationPreferences.getInstance().enableExcludeSimilarChars(excludeSimilarChars);
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_ExcludeSimilarCharacters, 0);
        authOpSetting.setValue(excludeSimilarChars ? 1L : 0L);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        this.excludeSimilarChars = excludeSimilarChars;
    }

    public boolean isNumericChars() {
        return numericChars;
    }

    public void setNumericChars(boolean numericChars) {
        ApplicationPreferences.getInstance().enablePassGeneratorNumeric(numericChars);
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_UseNumbers, 0);
        authOpSetting.setValue(numericChars ? 1L : 0L);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        this.numericChars = numericChars;
    }

    public boolean isSpecialChars() {
        return specialChars;
    }

    /**
     * Appends to the shared list in a fixed order: 26 lowercase, 26 uppercase, 10 digits, then 14
     * specials. It never clears the list, so the caller must clear it first.
     */
    private void generateSymbols(boolean enabledLowerCase, boolean enabledUpperCase, boolean enabledNumerics, boolean enabledSpecialChars) {
        String[] nums = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String[] special = {"&", "!", "#", "$", "%", "^", "*", ":", ";", ".", ",", "?", "'", "\""};
        char[] chr = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        if (enabledLowerCase) {
            for (int i = 0; i < 26; i++) {
                arrSymbols.add(Character.toString(chr[i]));
            }
        }
        if (enabledUpperCase) {
            for (int i = 0; i < 26; i++) {
                arrSymbols.add(Character.toString(chr[i]).toUpperCase());
            }
        }
        if (enabledNumerics) {
            Collections.addAll(arrSymbols, nums);
        }
        if (enabledSpecialChars) {
            Collections.addAll(arrSymbols, special);
        }
    }

    /**
     * Unlike the other setters, this writes the database row before the preference. If the write
     * throws, the preference and field keep their old values.
     */
    public void setSpecialChars(boolean specialChars) {
        PGObjSettings authOpSetting = new PGObjSettings();
        authOpSetting.setSettingsId(SettingsId.PasswordGenerator_UseSpecialChars, 0);
        authOpSetting.setValue(specialChars ? 1L : 0L);
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        SettingsData settings = new SettingsData(authOpSetting.getUniqueId(), authOpSetting.getValueType(), authOpSetting.getValueBlockData().array(), (int) Utils.generateHashLongFolder(authOpSetting.getValueBlockData()));
        db.dataDao().updateSetting(settings);
        ApplicationPreferences.getInstance().enablePassGeneratorSpecialChars(specialChars);
        this.specialChars = specialChars;
    }
}
