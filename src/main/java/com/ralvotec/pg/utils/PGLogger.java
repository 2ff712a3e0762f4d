package com.ralvotec.pg.utils;

import android.util.Log;

import com.ralvotec.pg.BuildConfig;

/**
 * Debug log of the vault object code. Messages can hold private values, so nothing is logged in
 * release builds.
 */
public class PGLogger {

    private static final String TAG = "PG";

    public static void log(String message) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logError(String message) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
