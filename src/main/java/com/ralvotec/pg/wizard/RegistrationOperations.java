/*
 * Drives account registration from the setup wizard and holds the input checks its screens use. A
 * single lazily created instance stores the login, password, registration flag and sync key in
 * ApplicationSettings. It then either uploads a first sync package or matches the stored sync
 * profile name against the profiles the gateway reports. The upload writes an encrypted profile
 * configuration and default general settings into the profile's cached directory, packs them with
 * excluded.pwm into out.pwm and sends that through Gateway.syncPut. The static validators for
 * blank text, e-mail, password and passcode keep no state and need no instance.
 */
package com.ralvotec.pg.wizard;

import android.app.Activity;

import com.ralvotec.pg.common.JNIEncryption;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.controllers.GeneralSettingsController;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncOperations;
import com.ralvotec.pg.sync.SyncPackager;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * RegistrationOperations manage Registrations procedures and perform validations 
 *
 */
public class RegistrationOperations
{
	private static RegistrationOperations instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RegistrationOperations getInstance()
	{
		if (instance == null)
			{
				instance = new RegistrationOperations();
			}
		return instance;
	}

	private RegistrationOperations()
	{
	}

	/**
	 * Check a account status
	 * @param activity
	 */
	public void checkAccountStatus(Activity activity)
	{
		StaticUtils.tryToChangeAppPID(activity);

		// Each check below ends the method silently: with no network, or no stored sync key, login
		// or device ID, no gateway request is made and no AccountStatus is built.
		if (!StaticUtils.isPhoneConnected(activity))
			{
				return;
			}

		String syncLk = ApplicationSettings.getInstance().get(activity, "syncLK");
		if (syncLk == null)
			{
				return;
			}

		String login = ApplicationSettings.getInstance().get(activity, "login");
		if (login == null)
			{
				return;
			}

		String macAddress = StaticUtils.getDeviceID(activity);
		if (macAddress == null)
			{
				return;
			}

		// The status string from the gateway goes straight into a new AccountStatus for this
		// activity, and nothing is returned to the caller.
		String status = Gateway.checkAccount(syncLk, login, macAddress, "20190914");

		new AccountStatus(activity, status);
	}

	/**
	 * Perform a Registration Task at Local level
	 * @param activity
	 * @param login
	 * @param regPassword
	 * @param synclk
	 * @return
	 */
	public boolean performLocalRegistration(Activity activity, String login, String regPassword, String synclk, boolean registration)
	{
		// These settings are written before any network work, so login, password, the registered
		// flag and the sync key stay stored even if the sync or profile lookup below fails.
		ApplicationSettings.getInstance().put(activity, "login", login);
		ApplicationSettings.getInstance().put(activity, "reg_password", regPassword);
		ApplicationSettings.getInstance().put(activity, "wizardRegistered", "1");

		ApplicationSettings.getInstance().put(activity, "syncLK", synclk);

		// For a sign-in to an existing account (registration false), the result is that of
		// makeInitialSync, which is false if any step of its upload throws.
		if (!registration)
			{
				return makeInitialSync(activity, login, regPassword, true);
			}

		ArrayList<String> list = Gateway.getSyncProfiles(synclk, StaticUtils.getDeviceID(activity));
		// The stored profile name is matched case-insensitively and with spaces trimmed, then
		// replaced by the gateway's spelling; for example, a stored " Work " and a listed "work"
		// leave "work" stored.
		if (!list.isEmpty())
			{
				String selectedProfile = ApplicationSettings.getInstance().get(activity, "syncProfile", "");

				for (String item : list)
					{
						if (selectedProfile.toLowerCase().trim().equals(item.toLowerCase().trim()))
							{
								ApplicationSettings.getInstance().delete(activity, "syncProfile");
								ApplicationSettings.getInstance().put(activity, "syncProfile", item);

								break;
							}
					}
			}

		// The registration path returns true whether or not a profile matched.
		return true;
	}

	/**
	 * Perform a Initial Sync
	 * @param activity
	 * @param login
	 * @param regPassword
	 * @param newDevice
	 * @return
	 */
	private boolean makeInitialSync(Activity activity, String login, String regPassword, boolean newDevice)
	{
		try
			{
				// The profile name comes from StaticUtils here, while makeProfileSync takes it as
				// an argument; apart from that, both build and upload the same package.
				String syncProfile = StaticUtils.getSyncProfileName(activity);

				File savedDataFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/saved-data.pwm"), true);
				File excludedFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/excluded.pwm"), true);
				File generalSettings = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/general-settings.pwm"), true);

				// Old saved data and settings files are removed so the encrypted writes below
				// produce new files; excluded.pwm is not deleted and goes into the package as it
				// is.
				if (savedDataFile.exists())
					{
						savedDataFile.delete();
					}

				if (generalSettings.exists())
					{
						generalSettings.delete();
					}

				String synclk = ApplicationSettings.getInstance().get(activity, "syncLK");

				// An INI-style section with CRLF line ends; profile Work and key K give the three
				// lines [DataSecurity], profile.name=Work and lk=K.
				String profileConfiguration = "[DataSecurity]\r\nprofile.name=" + syncProfile + "\r\nlk=" + synclk;

				String generalSettingsFile = GeneralSettingsController.getInstance().generateDefaultGeneralSettings(activity, syncProfile, login, regPassword, newDevice);

				// Both payloads are encrypted with the same password from SyncOperations and
				// written to the paths of the cached files.
				JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), profileConfiguration, savedDataFile.getPath());
				JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), generalSettingsFile, generalSettings.getPath());

				// The package always holds these three entries in this order: saved data, excluded
				// entries, general settings.
				File[] files = new File[3];
				files[0] = savedDataFile;
				files[1] = excludedFile;
				files[2] = generalSettings;

				File profileOutFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/out.pwm"), false);
				// Any earlier out.pwm is deleted so compress writes a fresh archive.
				if (profileOutFile.exists())
					{
						profileOutFile.delete();
					}

				SyncPackager.compress(files, profileOutFile);
				// The archive is uploaded under the device ID and profile name; an exception from
				// any step, this upload included, is printed and turns the result into false.
				Gateway.syncPut(synclk, StaticUtils.getDeviceID(activity), syncProfile, "", profileOutFile);
			}
		catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}

		return true;
	}

	/**
	 * Create a new Sync profile
	 * @param activity
	 * @param syncProfile
	 * @param login
	 * @param regPassword
	 * @param newDevice
	 * @return
	 */
	public boolean makeProfileSync(Activity activity, String syncProfile, String login, String regPassword, boolean newDevice)
	{
		try
			{
				// Same steps as makeInitialSync, but the files, configuration and upload all use
				// the profile name the caller passes in.
				File savedDataFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/saved-data.pwm"), true);
				File excludedFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/excluded.pwm"), true);
				File generalSettings = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/general-settings.pwm"), true);

				if (savedDataFile.exists())
					{
						savedDataFile.delete();
					}

				if (generalSettings.exists())
					{
						generalSettings.delete();
					}

				String synclk = ApplicationSettings.getInstance().get(activity, "syncLK");

				String profileConfiguration = "[DataSecurity]\r\nprofile.name=" + syncProfile + "\r\nlk=" + synclk;

				String generalSettingsFile = GeneralSettingsController.getInstance().generateDefaultGeneralSettings(activity, syncProfile, login, regPassword, newDevice);

				JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), profileConfiguration, savedDataFile.getPath());
				JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), generalSettingsFile, generalSettings.getPath());

				File[] files = new File[3];
				files[0] = savedDataFile;
				files[1] = excludedFile;
				files[2] = generalSettings;

				File profileOutFile = SyncOperations.getCachedDirectoryFile(activity, syncProfile.concat("/out.pwm"), false);
				if (profileOutFile.exists())
					{
						profileOutFile.delete();
					}

				SyncPackager.compress(files, profileOutFile);
				Gateway.syncPut(synclk, StaticUtils.getDeviceID(activity), syncProfile, "", profileOutFile);
			}
		catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}

		return true;
	}

	/**
	 * Check if a String is not empty
	 * @param str
	 * @return
	 */
	public static boolean validateEmptyString (String str)
	{
		boolean errorFlag = false;
		// True only when the text has a non-whitespace character: "" and "   " give false, while "
		// a " gives true. str must not be null.
		if (str.length() <= 0 || str.trim().length() <= 0)
			{
				errorFlag = true;
			}

		return !errorFlag;
	}

	/**
	 * Check if a String is a valid Email address
	 * @param address
	 * @return 
	 */
	public static boolean checkEmail(String address)
	{
		boolean errorFlag = false;
		String regExprIllegalSing = "";

		// Rejects addresses containing a space, the letters ä, ö, ü or ß, square brackets,
		// parentheses or a colon before any position checks run.
		if (address.trim().matches(regExprIllegalSing) || address.toLowerCase().indexOf(' ') > -1 || address.toLowerCase().indexOf('ä') > -1 || address.toLowerCase().indexOf('ö') > -1 || address.toLowerCase().indexOf('ü') > -1 || address.toLowerCase().indexOf('ß') > -1 || address.toLowerCase().indexOf('[') > -1 || address.toLowerCase().indexOf(']') > -1 || address.toLowerCase().indexOf('(') > -1 || address.toLowerCase().indexOf(')') > -1 || address.toLowerCase().indexOf(':') > -1)
			{
				errorFlag = true;
			}

		if (!errorFlag)
			{
				int atPos = address.indexOf('@');

				// The first @ may be neither the first nor the last character, so "@x.de" and
				// "ann@" fail.
				if (atPos == -1 || atPos == 0 || atPos == address.length()-1)
					{
						errorFlag = true;
					}

				if (!errorFlag)
					{
						// Any further @ after the first one fails the address.
						if (address.substring(atPos + 1, address.length()).indexOf('@') > -1)
							{
								errorFlag = true;
							}

						if (!errorFlag)
							{
								String domain = address.substring(atPos + 1, address.length());

								// The domain part after the @ must have at least two characters.
								if (domain.length() <= 1)
									{
										errorFlag = true;
									}

								if (!errorFlag)
									{
										int dotPos = domain.indexOf('.');

										// Only the first dot of the domain is examined: it must
										// exist and must not end the domain, so "ann@de" and
										// "ann@de." fail here.
										if (dotPos == -1 || dotPos == domain.length()-1)
											{
												errorFlag = true;
											}

										if (!errorFlag)
											{
												// The pattern check runs last, only after every
												// manual check has passed.
												if (!isValidEmailAddress(address))
													{
														errorFlag = true;
													}
											}
									}
							}
					}
			}

		return !errorFlag;
	}

	/**
	 * Check an Email address against a simple address pattern
	 * @param email
	 * @return
	 */
	public static boolean isValidEmailAddress (String email)
	{
	    return Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$").matcher(email).matches();
	}

	/**
	 * Check if a password meets the password rules
	 * @param pass
	 * @return
	 */
	public static boolean checkPassword(String pass)
	{
		String lowerPass = pass.toLowerCase();
		boolean errorFlag = false;
		// Anything shorter than six characters fails at once, before any counting.
		if (pass.length() < 6)
			{
				errorFlag = true;
				return !errorFlag;
			}

		int numberCount = 0;
		int letterCount = 0;

		// Counting runs on the lowercase copy, so uppercase letters count as letters too; only
		// ASCII letters and digits are counted.
		for (int i = 0; i < lowerPass.length(); i++)
			{
				char c = lowerPass.charAt(i);
				if (c >= '0' && c <= '9')
					{
						numberCount++;
					}

				if (c >= 'a' && c <= 'z')
					{
						letterCount++;
					}
			}

		// At least one letter and one digit are required: "abc123" passes, "abcdef" fails, and
		// "ÄÖÜ123" fails because its letters are not ASCII.
		if (letterCount < 1 || numberCount < 1)
			{
				errorFlag = true;
			}

		return !errorFlag;
	}

	/**
	 * Check a Passcode based in the simple Passcode Rules
	 * @param activity
	 * @param passcode
	 * @param confirmPasscode
	 * @return
	 */
	public static boolean checkPasscode(Activity activity, String passcode, String confirmPasscode)
	{
		// The match is checked first, so a mismatched pair shows the mismatch message even when
		// its length is also wrong.
		if (!passcode.equals(confirmPasscode))
			{
				StaticUtils.showErrorDialog(activity, "Registration Failed.", "Passcode does not match.");
				return false;
			}

		// Only the length is checked, so any four characters pass, for example "12a4".
		if (passcode.length() != 4)
			{
				StaticUtils.showErrorDialog(activity, "Registration Failed.", activity.getString(R.string.create_passcode_complete_reg));
				return false;
			}

		return true;
	}
}
