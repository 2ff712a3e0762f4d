/*
 * Keeps one vault's token, refresh token, merged version and password in a SharedPreferences file
 * named after the vault that is current when the object is constructed. An instance stays bound to
 * that vault, so a new one is needed after switching vaults.
 */
package com.ralvotec.pg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvotec.pg.RewriteApp;

public class VaultPreferences {

    private final static String KEY_VAULT_PASS = "vault_pass";
    private final static String VAULT_TOKEN = "vault_token";
    private final static String VAULT_REFRESH_TOKEN = "vault_refresh_token";
    private final static String KEY_VAULT_VERSION = "vault_version";
    private final static String KEY_SERVER_VAULT_VERSION = "server_vault_version";

    private final SharedPreferences pref;

    public VaultPreferences() {
        pref = RewriteApp.getInstance().getContext().getSharedPreferences(ApplicationPreferences.getInstance().getVaultName(), Context.MODE_PRIVATE);
    }

    public String getVaultToken() {
        return pref.getString(VAULT_TOKEN, "");
    }

    /**
     * Stores the token with a "Bearer " prefix, and the getter returns it with that prefix, or ""
     * if it was never set.
     */
    public void setVaultToken(String vaultToken) {
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(VAULT_TOKEN, String.format("Bearer %s", vaultToken));
        editor.apply();
    }

    public String getRefreshVaultToken() {
        return pref.getString(VAULT_REFRESH_TOKEN, "");
    }

    public void setRefreshVaultToken(String vaultRefreshToken) {
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(VAULT_REFRESH_TOKEN, String.format("Bearer %s", vaultRefreshToken));
        editor.apply();
    }

    public String getMergedVersion() {
        // Defaults to "-" when unset, and surrounding quotes are stripped on both write and read.
        String result = pref.getString(KEY_VAULT_VERSION, "-");
        result = removeQuotation(result);
        return result;
    }

    public void setMergedVersion(String mergedVersion) {
        mergedVersion = removeQuotation(mergedVersion);
        pref.edit().putString(KEY_VAULT_VERSION, mergedVersion).apply();
    }

    public String getVaultPass() {
        // The password is stored only in AES-encrypted form and decrypted on each read.
        return AES.decrypt(pref.getString(KEY_VAULT_PASS, ""));
    }

    public void setVaultPass(final String vaultPass) {
        pref.edit().putString(KEY_VAULT_PASS, AES.encrypt(vaultPass)).apply();
    }

    /**
     * Strips only a matching pair of outer double quotes: "\"1.2\"" becomes 1.2, while "\"1.2" is
     * unchanged.
     */
    private static String removeQuotation(String value){
        String result = value;
        final int response_length = value.length();
        if (value.charAt(0) == '"' && value.charAt(response_length - 1) == '"') {
            result = value.substring(1, response_length - 1);
        }
        return result;
    }

}
