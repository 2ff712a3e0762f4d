package com.ralvotec.pg.common;

import android.content.Context;

import com.ralvotec.pg.operations.ApplicationSettings;

/**
 * Session of the legacy PIN login: the user, the PIN and the data key derived from it, plus the
 * persisted count of failed PIN tries. "temp" stands for "nobody is logged in".
 */
public class Configuration {

    /**
     * Legacy category tables that carry folder_id (and get a uuid column from PGDBUpdater).
     */
    public static final String[] CATEGORY_TABLES = {"bank_account", "birthday", "car_rentals", "cc", "ff",
            "hotel", "insurance", "note", "passport", "prescription", "vehicle", "saved_logins", "bookmark"};

    private static final String NOT_LOGGED = "temp";

    private static final String KEY_LOGIN_TRIES = "loginTries";
    private static final String KEY_LAST_FAILED_LOGIN = "lastFailedLoginTime";
    private static final String KEY_ATTEMPTS_LEFT = "loginAttemptsLeft";
    private static final String KEY_TIME_LEFT = "timeLeftForAppBlocking";

    private static String user = "";
    private static String userPassword = NOT_LOGGED;
    private static String encryptionPassword = NOT_LOGGED;

    public static String getEncryptionPassword() {
        return encryptionPassword;
    }

    /**
     * Stores the PIN and derives the data key: the "apk" setting holds the key encrypted with the
     * PIN; without it the key is the PIN itself (as the older installs had it).
     */
    public static void setUserPassword(Context context, String pin) {
        userPassword = pin;
        String apk = ApplicationSettings.getInstance().get(context, "apk");
        if (apk == null || apk.length() == 0) {
            encryptionPassword = pin;
            return;
        }
        try {
            encryptionPassword = EncryptionOperations.decrypt(pin, apk);
        } catch (Exception e) {
            e.printStackTrace();
            encryptionPassword = pin;
        }
    }

    public static String getUserPassword() {
        return userPassword;
    }

    public static void setUser(String login) {
        user = login == null ? "" : login;
    }

    public static String getUser() {
        return user;
    }

    public static boolean isUserLogged() {
        return !NOT_LOGGED.equals(userPassword);
    }

    public static void clear() {
        user = "";
        userPassword = NOT_LOGGED;
        encryptionPassword = NOT_LOGGED;
    }

    public static int getLoginTries(Context context) {
        return (int) ApplicationSettings.getInstance().getLongPref(context, KEY_LOGIN_TRIES, 0);
    }

    public static void increaseLoginTries(Context context) {
        ApplicationSettings.getInstance().putLongPref(context, KEY_LOGIN_TRIES, getLoginTries(context) + 1);
        ApplicationSettings.getInstance().putLongPref(context, KEY_LAST_FAILED_LOGIN, System.currentTimeMillis());
    }

    public static void resetLoginTries(Context context) {
        ApplicationSettings.getInstance().putLongPref(context, KEY_LOGIN_TRIES, 0);
    }

    /**
     * True once the failed tries reach the "invalidPIN" limit. The block ends "blockPG" minutes
     * after the last failed try, and the count starts again.
     */
    public static boolean shouldLockApplication(Context context) {
        int limit = parseInt(StaticUtils.getInvalidPIN(context), 3);
        if (getLoginTries(context) < limit) {
            return false;
        }
        long blockMillis = parseInt(StaticUtils.getBlockApp(context), 30) * 60000L;
        long lastFailed = ApplicationSettings.getInstance().getLongPref(context, KEY_LAST_FAILED_LOGIN, 0);
        if (System.currentTimeMillis() - lastFailed >= blockMillis) {
            resetLoginTries(context);
            return false;
        }
        return true;
    }

    public static void setLoginAttemptsLeft(Context context, String attemptsLeft) {
        ApplicationSettings.getInstance().putPref(context, KEY_ATTEMPTS_LEFT, attemptsLeft);
    }

    public static void setTimeLeftForAppBlocking(Context context, String timeLeft) {
        ApplicationSettings.getInstance().putPref(context, KEY_TIME_LEFT, timeLeft);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
