/*
 * Eagerly created singleton holding the per-vault fingerprint-unlock flag, which defaults to
 * false.
 */
package com.ralvotec.pg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvotec.pg.RewriteApp;

public class VaultSettingsData {
    private final static String KEY_FINGERPRINT = "finger_print";

    private SharedPreferences pref;

    private static final VaultSettingsData ourInstance = new VaultSettingsData();

    public static VaultSettingsData getInstance() {
        return ourInstance;
    }

    private VaultSettingsData() {
        pref = RewriteApp.getInstance().getContext().getSharedPreferences(ApplicationPreferences.getInstance().getVaultName(), Context.MODE_PRIVATE);
    }

    public boolean isFingerPrintEnabled() {
        // The preferences are looked up again on every call, so the flag follows the vault that is
        // current now rather than the one current at class initialization.
        pref = RewriteApp.getInstance().getContext().getSharedPreferences(ApplicationPreferences.getInstance().getVaultName(), Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_FINGERPRINT, false);
    }

    public void setFingerPrintEnabled(boolean isFingerPrintEnabled) {
        pref = RewriteApp.getInstance().getContext().getSharedPreferences(ApplicationPreferences.getInstance().getVaultName(), Context.MODE_PRIVATE);
        pref.edit().putBoolean(KEY_FINGERPRINT, isFingerPrintEnabled).apply();
    }

}
