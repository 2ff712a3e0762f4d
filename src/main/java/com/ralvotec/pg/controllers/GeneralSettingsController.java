package com.ralvotec.pg.controllers;

import android.app.Activity;
import android.text.TextUtils;

import com.ralvotec.pg.common.INIParser;
import com.ralvotec.pg.common.INISection;
import com.ralvotec.pg.common.JNIEncryption;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncOperations;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Reads and writes general-settings.pwm, the encrypted INI file a sync profile shares between
 * devices (kept in the cache folder of the profile). It carries:
 * pswreset_reminder (days: 0, 30, 60, 90, 180 or 365), two.factor.area (0 none, 1 once per
 * install, 2 every login, 3 both), two.factor.lock.attempts and two.factor.lock.time.
 * Keys are looked up in any section; new keys go to [GeneralSettings].
 */
public class GeneralSettingsController {

	private static final String SECTION = "GeneralSettings";
	private static final String FILE_NAME = "/general-settings.pwm";
	private static final String PSWRESET_REMINDER = "pswreset_reminder";
	private static final String TWO_FACTOR_AREA = "two.factor.area";
	private static final String TWO_FACTOR_LOCK_ATTEMPTS = "two.factor.lock.attempts";
	private static final String TWO_FACTOR_LOCK_TIME = "two.factor.lock.time";
	/**
	 * Index is the local reminder choice (0 never, 1 to 5), value the days stored in the file.
	 */
	private static final int[] REMINDER_DAYS = {0, 30, 60, 90, 180, 365};

	private static GeneralSettingsController instance = null;

	public static synchronized GeneralSettingsController getInstance() {
		if (instance == null)
			instance = new GeneralSettingsController();

		return instance;
	}

	private GeneralSettingsController() { }

	/**
	 * The file text for a new profile: the same defaults the local settings start with (no
	 * reminder, no two-step check, 3 tries, 30 blocking). The account login and password are not
	 * written to it, and a new device gets the same defaults as any other.
	 */
	public String generateDefaultGeneralSettings(Activity activity, String syncProfile, String login, String regPassword, boolean newDevice) {
		return "[" + SECTION + "]\r\n" +
				"profile.name=" + syncProfile + "\r\n" +
				PSWRESET_REMINDER + "=0\r\n" +
				TWO_FACTOR_AREA + "=0\r\n" +
				TWO_FACTOR_LOCK_ATTEMPTS + "=3\r\n" +
				TWO_FACTOR_LOCK_TIME + "=30\r\n";
	}

	/**
	 * Applies the profile's password-reset reminder locally. A missing or unknown day count
	 * leaves the local choice as it is.
	 */
	public void retrieveGeneralSettingsForAPP(Activity activity, String profileID) {
		int days = getIntValue(readSettings(activity, profileID), PSWRESET_REMINDER);
		for (int i = 0; i < REMINDER_DAYS.length; i++) {
			if (REMINDER_DAYS[i] == days) {
				StaticUtils.setPswResetReminder(activity, String.valueOf(i));
				return;
			}
		}
	}

	/**
	 * Applies the profile's two-step area and its lock tries and time locally; each missing or
	 * non-numeric value leaves its local setting as it is.
	 */
	public void retrieveGeneralSettingsTwoFactor(Activity activity, String profileID) {
		INIParser parser = readSettings(activity, profileID);

		int area = getIntValue(parser, TWO_FACTOR_AREA);
		if (area >= 0 && area <= 3) {
			StaticUtils.setTwoStepForEachInstall(activity, area == 1 || area == 3);
			StaticUtils.setTwoStepForEachLogin(activity, area == 2 || area == 3);
		}

		int attempts = getIntValue(parser, TWO_FACTOR_LOCK_ATTEMPTS);
		if (attempts >= 0) StaticUtils.setInvalidPIN(activity, String.valueOf(attempts));

		int time = getIntValue(parser, TWO_FACTOR_LOCK_TIME);
		if (time >= 0) StaticUtils.setBlockApp(activity, String.valueOf(time));
	}

	/**
	 * Writes the given keys into the current profile's file, keeping every other entry, so the
	 * next upload carries them.
	 */
	public void replaceGeneralSettingsItems(Activity activity, Hashtable<String, String> items) {
		String profileID = ApplicationSettings.getInstance().get(activity, "syncProfile");
		if (TextUtils.isEmpty(profileID)) return;

		INIParser parser = readSettings(activity, profileID);
		for (Map.Entry<String, String> item : items.entrySet()) {
			INISection section = findSection(parser, item.getKey());
			if (section == null) section = findSection(parser, null);
			section.items.put(item.getKey(), item.getValue());
		}

		try {
			File file = SyncOperations.getCachedDirectoryFile(activity, profileID.concat(FILE_NAME), false);
			file.getParentFile().mkdirs();
			JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), parser.dumpToString(), file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An absent or unreadable file gives an empty parser.
	 */
	private INIParser readSettings(Activity activity, String profileID) {
		String text = "";
		try {
			File file = SyncOperations.getCachedDirectoryFile(activity, profileID.concat(FILE_NAME), false);
			if (file.exists()) text = JNIEncryption.decryptFile(SyncOperations.getEncryptionPassword(activity), file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new INIParser(text == null ? "" : text);
	}

	/**
	 * With a key: the first section holding it, or null. Without one: the [GeneralSettings]
	 * section, added when missing.
	 */
	private INISection findSection(INIParser parser, String key) {
		for (INISection section : parser.getSections()) {
			if (key == null ? section.name.equals(SECTION) : section.items.containsKey(key))
				return section;
		}
		if (key != null) return null;

		INISection section = new INISection(SECTION);
		parser.addSection(section);
		return section;
	}

	/**
	 * -1 when the key is missing or its value is not a number.
	 */
	private int getIntValue(INIParser parser, String key) {
		INISection section = findSection(parser, key);
		if (section == null) return -1;
		try {
			return Integer.parseInt(section.getStringValue(key, "").trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
