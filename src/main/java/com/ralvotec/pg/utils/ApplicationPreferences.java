/*
 * Singleton store for app settings on the default SharedPreferences of the RewriteApp context,
 * with one typed getter and setter per key and a fixed default on each read. The install UUID, API
 * UUID, vaults JSON and birthday-alarm JSON go through AES string encryption on write and
 * decryption on read. Both tokens are saved with a "Bearer " prefix. Every setter writes with
 * apply(), and clearAll() alone uses commit() to report success.
 */
package com.ralvotec.pg.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ralvotec.pg.RewriteApp;

public class ApplicationPreferences {

    /**
     * These strings are the keys on disk; changing one makes the value already saved under the old
     * key unreachable.
     */
    private final static String KEY_ALERTS_ENABLED = "alerts_enabled";
    private final static String KEY_PASS_GENERATOR_ENABLED = "pass_gen_enabled";
    private final static String KEY_PASS_GENERATOR_LOWER_CASE_LETTERS = "pass_gen_lower_case_letters";
    private final static String KEY_PASS_GENERATOR_UPPER_CASE_LETTERS = "pass_gen_upper_case_letters";
    private final static String KEY_PASS_GENERATOR_SPECIAL_CHARS = "pass_gen_special_chars";
    private final static String KEY_PASS_EXCLUDE_SIMILAR_CHARS = "pass_gen_exclude_similar_chars";
    /**
     * The stored key is "pass_gen_upper_numeric"; it has to stay as is for existing data to be
     * read.
     */
    private final static String KEY_PASS_GENERATOR_NUMERIC = "pass_gen_upper_numeric";
    private final static String KEY_PASS_GENERATOR_NO_OF_CHARS = "pass_gen_no_of_chars";
    private final static String KEY_DEFAULT_DEVICE_NAME = "device_name";
    private final static String KEY_ALLOW_DELETE_ACC_DATA = "allow_delete_acc_data";
    private final static String KEY_VAULT_NAME = "vault_name";
    private final static String KEY_TWO_FACTOR_ENABLED = "2fa_enabled";
    private final static String KEY_EMAIL = "email";
    private final static String KEY_IS_ON_TRIAL = "is_on_trial";
    private final static String KEY_IS_INSTALLED = "is_installed";
    private final static String KEY_IS_LEGACY_INSTALLED = "is_legacy_installed";
    private final static String KEY_ON_TRIAL_MESSAGE = "on_trial_message";
    private final static String UUID = "uuid";
    private final static String API_UUID = "api_uuid";
    private final static String TOKEN = "token";
    private final static String REFRESH_TOKEN = "refresh_token";
    private final static String KEY_INACTIVITY_LOCK = "inactivity_lock";
    private final static String KEY_PID_PRIOR_Q = "pid_prior_q";
    private final static String KEY_ROOT_DEVICE_SCREEN = "root_device_screen";
    private final static String SUBSCRIPTION_PRODUCT_ID = "subscription_product_id";
    private final static String VAULTS = "vaults";
    private final static String BIRTHDAY_ALARMS = "birthday_alarms";
    private final static String KEY_ARLARM_TRIGGER_DATE = "alarm_trigger_date";

    /**
     * Created eagerly, so the constructor reads RewriteApp.getInstance().getContext() when this
     * class is first initialised.
     */
    private static final ApplicationPreferences ourInstance = new ApplicationPreferences();

    private final SharedPreferences sharedPreferences;

    private ApplicationPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RewriteApp.getInstance().getContext());
    }

    public static ApplicationPreferences getInstance() {
        return ourInstance;
    }

    /**
     * Removes every key, encrypted ones included, and returns whether the synchronous commit
     * succeeded.
     */
    public boolean clearAll() {
        return sharedPreferences.edit().clear().commit();
    }

    public void enableAlerts(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_ALERTS_ENABLED, enable).apply();
    }

    public boolean isAlertsEnabled() {
        // Defaults to true when the user has never changed it.
        return sharedPreferences.getBoolean(KEY_ALERTS_ENABLED, true);
    }

    /**
     * Decrypts the stored Base64; the result is null whenever AES.decrypt fails.
     */
    public String getInstallUuid() {
        String res = sharedPreferences.getString(UUID, "");
        return AES.decrypt(res);
    }

    /**
     * If AES.encrypt fails it returns null, and a null passed to putString makes SharedPreferences
     * remove the key.
     */
    public void setInstallUuid(String uuid) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String newUuid = AES.encrypt(uuid);
        editor.putString(UUID, newUuid);
        editor.apply();
    }

    public String getInstallApiUuid() {
        String res = sharedPreferences.getString(API_UUID, "");
        return AES.decrypt(res);
    }

    public void setInstallApiUuid(String apiUuid) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String newApiUuid = AES.encrypt(apiUuid);
        editor.putString(API_UUID, newApiUuid);
        editor.apply();
    }

    /**
     * Returns the value with its "Bearer " prefix, as setRefreshToken stored it.
     */
    public String getRefreshToken() {
        return sharedPreferences.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For example "abc" is stored as "Bearer abc"; a value that already carries the prefix
        // would be stored with it twice.
        String newTokenValue = String.format("Bearer %s", refreshToken);
        editor.putString(REFRESH_TOKEN, newTokenValue);
        editor.apply();
    }

    /**
     * Like the refresh token, the value comes back with its "Bearer " prefix.
     */
    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String newTokenValue = String.format("Bearer %s", token);
        editor.putString(TOKEN, newTokenValue);
        editor.apply();
    }

    /**
     * The length is kept as a String and defaults to "10"; callers parse it.
     */
    public String getPasswordGeneratorNoOfChars() {
        return sharedPreferences.getString(KEY_PASS_GENERATOR_NO_OF_CHARS, "10");
    }

    public void setPassGeneratorNoOfChars(String numOfChars) {
        sharedPreferences.edit().putString(KEY_PASS_GENERATOR_NO_OF_CHARS, numOfChars).apply();
    }

    public void enablePassGenerator(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_GENERATOR_ENABLED, enable).apply();
    }

    public boolean isPassGeneratorEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_GENERATOR_ENABLED, true);
    }

    public void enablePassGeneratorLowerChars(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_GENERATOR_LOWER_CASE_LETTERS, enable).apply();
    }

    /**
     * These generator-flag getters are package-private and each defaults to true.
     */
    boolean isPassGeneratorLowerCharsEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_GENERATOR_LOWER_CASE_LETTERS, true);
    }

    public void enablePassGeneratorUpperChars(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_GENERATOR_UPPER_CASE_LETTERS, enable).apply();
    }

    boolean isPassGeneratorUpperCharsEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_GENERATOR_UPPER_CASE_LETTERS, true);
    }

    public void enablePassGeneratorNumeric(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_GENERATOR_NUMERIC, enable).apply();
    }

    boolean isPassGeneratorNumericEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_GENERATOR_NUMERIC, true);
    }

    public void enablePassGeneratorSpecialChars(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_GENERATOR_SPECIAL_CHARS, enable).apply();
    }

    boolean isPassGeneratorSpecialCharsEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_GENERATOR_SPECIAL_CHARS, true);
    }

    public void enableExcludeSimilarChars(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_PASS_EXCLUDE_SIMILAR_CHARS, enable).apply();
    }

    boolean isExcludeSimilarCharsEnabled() {
        return sharedPreferences.getBoolean(KEY_PASS_EXCLUDE_SIMILAR_CHARS, true);
    }

    public String getDeviceName() {
        return sharedPreferences.getString(KEY_DEFAULT_DEVICE_NAME, "");
    }

    public void setDeviceName(String deviceName) {
        sharedPreferences.edit().putString(KEY_DEFAULT_DEVICE_NAME, deviceName).apply();
    }

    /**
     * Stores its argument under the is_installed key; isInstalled() defaults to false.
     */
    public void setInstaleld(boolean isForKey) {
        sharedPreferences.edit().putBoolean(KEY_IS_INSTALLED, isForKey).apply();

    }

    public boolean isInstalled() {
        return sharedPreferences.getBoolean(KEY_IS_INSTALLED, false);
    }

    public void setIsLegacyInstalled(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_IS_LEGACY_INSTALLED, enable).apply();
    }

    public boolean isLegacyInstalled() {
        return sharedPreferences.getBoolean(KEY_IS_LEGACY_INSTALLED, false);
    }

    public void setKeyAllowDeleteAccData(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_ALLOW_DELETE_ACC_DATA, enable).apply();
    }

    public boolean isDeleteAccDataAllowed() {
        return sharedPreferences.getBoolean(KEY_ALLOW_DELETE_ACC_DATA, false);
    }

    public void setVaultName(String vaultName) {
        sharedPreferences.edit().putString(KEY_VAULT_NAME, vaultName).apply();
    }

    public String getVaultName() {
        return sharedPreferences.getString(KEY_VAULT_NAME, "");
    }

    public boolean isTwoFactorEnabled() {
        return sharedPreferences.getBoolean(KEY_TWO_FACTOR_ENABLED, false);
    }

    public void setTwoFactorEnabled(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_TWO_FACTOR_ENABLED, enable).apply();
    }

    public boolean isOnTrial() {
        return sharedPreferences.getBoolean(KEY_IS_ON_TRIAL, false);
    }

    public void setOnTrial(boolean isOnTrial) {
        sharedPreferences.edit().putBoolean(KEY_IS_ON_TRIAL, isOnTrial).apply();
    }

    public String getOnTrialMessage() {
        return sharedPreferences.getString(KEY_ON_TRIAL_MESSAGE, "");
    }

    public void setOnTrialMessage(String message) {
        sharedPreferences.edit().putString(KEY_ON_TRIAL_MESSAGE, message).apply();
    }

    public String getEmail() {
        return sharedPreferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        sharedPreferences.edit().putString(KEY_EMAIL, email).apply();
    }

    /**
     * Default is 300000 ms (5 minutes); setInactivityLockPeriod only stores 0, 1, 3, 5 or 10
     * minutes.
     */
    public long getInactivityLockPeriod() {
        return sharedPreferences.getLong(KEY_INACTIVITY_LOCK, 300000L);
    }

    public void setInactivityLockPeriod(long value) {
        // only the supported periods are stored; anything else falls back to 5 minutes
        if(value == 0L || value == 60000L || value == 180000L || value == 300000L || value == 600000L) {
            sharedPreferences.edit().putLong(KEY_INACTIVITY_LOCK, value).apply();
        } else {
            sharedPreferences.edit().putLong(KEY_INACTIVITY_LOCK, 300000L).apply();
        }
    }

    public String getPidPriorQ() {
        return sharedPreferences.getString(KEY_PID_PRIOR_Q, "");
    }

    public void setPidPriorQ(String pid) {
        sharedPreferences.edit().putString(KEY_PID_PRIOR_Q, pid).apply();
    }

    /**
     * Defaults to true, so the message shows until it is turned off.
     */
    public boolean showRootDeviceMessage() {
        return sharedPreferences.getBoolean(KEY_ROOT_DEVICE_SCREEN, true);
    }

    public void setShowRootDeviceMessage(boolean show) {
        sharedPreferences.edit().putBoolean(KEY_ROOT_DEVICE_SCREEN, show).apply();
    }

    public String getSubscriptionProductId() {
        return sharedPreferences.getString(SUBSCRIPTION_PRODUCT_ID, "");
    }

    public void setSubscriptionProductId(String pid) {
        sharedPreferences.edit().putString(SUBSCRIPTION_PRODUCT_ID, pid).apply();
    }

    /**
     * Vault JSON is encrypted like the install UUIDs; getVaultsJSON can return null when
     * decryption fails.
     */
    public void setVaultsJSON(String json) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String newTokenValue = AES.encrypt(json);
        editor.putString(VAULTS, newTokenValue);
        editor.apply();
    }

    public String getVaultsJSON() {
        String res = sharedPreferences.getString(VAULTS, "");
        return AES.decrypt(res);
    }

    /**
     * Encrypted with the same AES string helper; getBirthdayAlarmsJSON returns null when
     * decryption fails.
     */
    public void setBirthdayAlarmsJSON(String json) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String newTokenValue = AES.encrypt(json);
        editor.putString(BIRTHDAY_ALARMS, newTokenValue);
        editor.apply();
    }

    public String getBirthdayAlarmsJSON() {
        String res = sharedPreferences.getString(BIRTHDAY_ALARMS, "");
        return AES.decrypt(res);
    }

    /**
     * The trigger date is kept as plain text with "" as its default.
     */
    public String getTriggerDate() {
       return sharedPreferences.getString(KEY_ARLARM_TRIGGER_DATE, "");
    }

    public void setTriggerDate(String value) {
        sharedPreferences.edit().putString(KEY_ARLARM_TRIGGER_DATE, value).apply();
    }
}
