/*
 * Process-wide settings with two unlinked backends. get, put and delete keep one name/value row
 * per key in a database table through PGOpenHelperController, and they mirror writes into an
 * in-memory cache that holds both keys and values encrypted. The boolean, string and long Pref
 * methods use the default SharedPreferences instead, so a value stored with put is not visible to
 * getPref. Every instance method is synchronized on the single instance from getInstance, which
 * serializes calls from different threads.
 */
package com.ralvotec.pg.operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvotec.pg.common.ApiLevel9;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.AppOpenHelperModel;

import java.util.Hashtable;
import java.util.List;

public class ApplicationSettings {

	
	private static ApplicationSettings instance;
	private ApplicationSettings() {}
	
	public static ApplicationSettings getInstance() {
		if (instance == null) {
			instance = new ApplicationSettings();
		}
		return instance;
	}
	
	public static final String KEY_USERNAME = "login";
	public static final String KEY_PASSWORD = "reg_password";
	public static final String KEY_USER_KEY = "skey";
	
	public static final String FORCE_DBUPDATE_ANDROIDP_INSTALL = "forcedbupdate_andpinstall";
	public static final String NEED_DBUPDATE_TRIAL_INSTALL = "needupdate_trialinstall";
	public static final String IS_FRESH_TRIAL_INSTALL = "fresh_trial_install";
	
	public static final String KEY_PID_PRIOR_Q = "pg_pid_prior_andq";
	public static final String KEY_CHANGED_PID = "pg_changepid";
	
	public static final String KEY_PID = "pg_pid";
	public static final String KEY_SUBS_JSON = "subsjsonvalue";
	public static final String KEY_IS_GOOGLE_ID = "is_google_in";
	public static final String KEY_IS_SIGN_IN = "is_sign_in";
	public static final String KEY_ENABLE_FINGERPRINT_AUTH = "isEnabledFPAuth";
	public static final String KEY_GRACE_PERIOD = "graceperiod";
	public static final String KEY_PURCHASE_TYPE = "purchasetype";
	
	/**
	 * Maps encrypted keys to encrypted values. Only put fills it and get never does, so a key that
	 * has not been written in this process is always read from the database.
	 */
	Hashtable<String, String> cache = new Hashtable<String, String>();
	
	/**
	 * After clearing, the next get for each key reads the database.
	 */
	public void clearCache() {
		cache.clear();
	}
	
	public synchronized void put(Context context, String key, String value) {
		// Callers clear a setting by putting null; it is stored as "".
		value = value == null ? "" : value;
		PGOpenHelperController controller = new PGOpenHelperController(context, new AppOpenHelperModel());
		AppOpenHelperModel model = new AppOpenHelperModel();
		model.setStringField("name", key);
		model.setStringField("value", value);
		// Deleting the key's rows before inserting keeps one row per key, so the first-row lookup
		// in get sees the newest value.
		controller.deleteByStringField("name", key);
		controller.insert(model);
		
		controller.close();
		// The cache is updated after the database write; if encryption throws, the error is
		// printed and the database still holds the new value.
		try {
			cache.put(EncryptionOperations.encrypt("ENCRYPTION_KEY_PLACEHOLDER", key), EncryptionOperations.encrypt("ENCRYPTION_KEY_PLACEHOLDER", value));
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
	}
	
	public synchronized void delete(Context context, String key) {
		
		PGOpenHelperController controller = new PGOpenHelperController(context, new AppOpenHelperModel());
		AppOpenHelperModel model = new AppOpenHelperModel();
		model.setStringField("name", key);
		model.setStringField("value", "");
		// Removes the database rows and then the cache entry, so a later get returns its default.
		controller.deleteByStringField("name", key);
		controller.close();
		try {
			cache.remove(EncryptionOperations.encrypt("ENCRYPTION_KEY_PLACEHOLDER", key));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	public synchronized String get(Context context, String key) {
		return get(context, key, null);
	}
	
	/**
	 * A cache hit returns the decrypted cached value, and an encryption error is printed and
	 * treated as a miss. On a miss, the value comes from the first database row whose name equals
	 * the key, or defaultvalue when there is none. A key stored through put(null) comes back as ""
	 * rather than the default.
	 */
	public synchronized String get(Context context, String key, String defaultvalue) {
		try {
			String enKey = EncryptionOperations.encrypt("ENCRYPTION_KEY_PLACEHOLDER", key);
			if (cache.containsKey(enKey)) {
				return EncryptionOperations.decrypt("ENCRYPTION_KEY_PLACEHOLDER", cache.get(enKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		PGOpenHelperController controller = new PGOpenHelperController(context, new AppOpenHelperModel());
		List<PGOpenHelperModel> result = controller.select(
				"name='" + key + "'", null);
		String value = defaultvalue;
		if (result.size()>0) {
			value = result.get(0).getStringField("value");			
		}
		controller.close();
		return value;
	}
	
	/**
	 * Reads the default SharedPreferences, not the database, and gives false when the key is
	 * absent.
	 */
	public synchronized boolean getBoolean(Context context, String key) {
		
		return PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean(key, false);
	}
	
	public synchronized boolean getBoolean(Context context, String key, boolean defaultvalue) {
		
		return PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean(key, defaultvalue);
	}

	public synchronized void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				context).edit();
		editor.putBoolean(key, value);
		ApiLevel9.commitEdits(editor);
	}
	
	public synchronized String getPref(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getString(key, defaultValue);
	}
	
	/**
	 * commit() writes synchronously, and its boolean result is ignored; exceptions are printed,
	 * not thrown.
	 */
	public synchronized void putPref(Context context, String key, String value) {
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
				 context);
				 
		        try {
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putString(key, value);
		            editor.commit();
		        } catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Unlike putPref, an exception here reaches the caller. AccountStatus.isValid reads
	 * KEY_PURCHASE_TYPE through getLongPref, so that key must be stored as a long, as this method
	 * does.
	 */
	public synchronized void putLongPref(Context context, String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public synchronized long getLongPref(Context context, String key, long defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getLong(key, defaultValue);
	}

	/**
	 * Affects SharedPreferences only; database rows written by put stay in place.
	 */
	public synchronized void deletePref(Context context, String key) {
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
				 context);

		        try {
		            SharedPreferences.Editor editor = settings.edit();
		           
		            editor.remove(key);
		            editor.commit();
		        } catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	
}
