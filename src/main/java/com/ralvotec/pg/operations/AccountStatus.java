/*
 * Parses a newline-separated account response into device and license state, and saves each
 * recognised response encrypted under the settings key "apks" so that a later unusable response
 * can fall back to it. The constructor does all the parsing, and the query methods only read the
 * fields it sets; isValid also reads the purchase type from shared preferences. A single-line code
 * (1101, 1102, 4, 1602 or 1601) sets one status and returns. A five-line response starting with
 * "1" fills the device fields, and anything else replays the saved response.
 */
package com.ralvotec.pg.operations;

import android.content.Context;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.entities.PurchaseType;

public class AccountStatus {
	
	public static final int INVALID_KEY = 4;
	
	public static final int LICENSE_DELETED = 1;
	public static final int DEVICE_ACTIVE = 0;
	public static final int DEVICE_INACTIVE = 1;
	
	public static final int MOBILE_FULL = 2;
	public static final int MOBILE_TRIAL = 1;
	public static final int DESKTOP_FULL = 0;
	public static final int DESKTOP_TRIAL = 3;
	
	public static final int DELETED_LICENSE = 1601;
	public static final int DELETED_KEY = 1602;
	
	public static final int LICENSE_OK = 0;
	
	public static final int LOGIN_FAILED = 1101;
	
	private static final int DELETED_ACCOUNT_INVALID = 9100;
	/**
	 * Static, so a code set by one instance is shared by every later instance in the process; the
	 * constructor sets it only to INVALID_KEY, DELETED_KEY or DELETED_LICENSE.
	 */
	private static int licenseStatus = LICENSE_OK;
	
	/**
	 * Holds line two of a five-line response, or the code LOGIN_FAILED (1101) after a failed
	 * login.
	 */
	private int deviceStatus = DEVICE_ACTIVE;
	
	private int deviceType = MOBILE_TRIAL;
	
	private int remainingDays = 30;
	
	private int expireBuffer = 0;
	private Context context;
	
	private static String LOGIN_FAILED_CODE = "1101";
	
	public AccountStatus(Context context, String accountinfo) {
	   
		this.context = context;
		// A null, empty or unrecognised response with no usable saved copy leaves the defaults:
		// active, mobile trial, 30 days and no buffer.
		if (accountinfo == null) {
			accountinfo = "";
		}
		// Only the first line is checked for error codes, so any lines after a code such as "1602"
		// are ignored but still saved.
		String status = accountinfo.split("\n")[0];
		if (status.equals("1101")) {
			deviceStatus = LOGIN_FAILED;
			save(context, accountinfo);
			return;
		}
		
		if (status.equals("1102")) {
			deviceStatus = DEVICE_INACTIVE;
			save(context, accountinfo);
			return;
		}
		
		if (status.equals(INVALID_KEY+"")) {
			licenseStatus = INVALID_KEY;
			save(context, accountinfo);
			return;
		}
		if (status.equals(DELETED_KEY+"")) {
			licenseStatus = DELETED_KEY;
			save(context, accountinfo);
			return;
		}
		if (status.equals(DELETED_LICENSE+"")) {
			licenseStatus = DELETED_LICENSE;
			save(context, accountinfo);
			return;
		}
		
		// Unrecognised response: fall back to the last saved one
		String[] stats = accountinfo.split("\n");
		// Example: "1\n0\n2\n0\n5" takes the else branch and gives active, MOBILE_FULL, 0 days and
		// buffer 5. Any other shape is not saved and reads the stored copy instead.
		if (stats.length != 5 || !stats[0].equals("1")) {
			// load returns null when nothing is stored and "" when decryption fails; "" splits to
			// one empty line, matches nothing and keeps the defaults.
			String savedValue = load(context);
			if (savedValue != null) {
				stats = savedValue.split("\n");
				status = stats[0];
				
				if (status.equals("1101")) {
					deviceStatus = LOGIN_FAILED;
					return;
				}
				
				if (status.equals("1102")) {
					deviceStatus = DEVICE_INACTIVE;
					return;
				}
				
				if (status.equals(INVALID_KEY+"")) {
					licenseStatus = INVALID_KEY;
					return;
				}
				if (status.equals(DELETED_KEY+"")) {
					licenseStatus = DELETED_KEY;
					return;
				}
				if (status.equals(DELETED_LICENSE+"")) {
					licenseStatus = DELETED_LICENSE;
					return;
				}
				
			
				if (stats.length == 5 && stats[0].equals("1")) {
					deviceStatus = Integer.parseInt(stats[1]);
					deviceType = Integer.parseInt(stats[2]);
					remainingDays = Integer.parseInt(stats[3]);
					expireBuffer = Integer.parseInt(stats[4]);
					return;
				}
				else {
					return;
				}
			}
			
		}
		else {
			deviceStatus = Integer.parseInt(stats[1]);
			deviceType = Integer.parseInt(stats[2]);
			remainingDays = Integer.parseInt(stats[3]);
			expireBuffer = Integer.parseInt(stats[4]);
			// Saving comes after all four parses, so a non-numeric field throws
			// NumberFormatException before the response is stored.
			save(context, accountinfo);
			return;
		}
		
	}
	
	/**
	 * True only for a full mobile license whose days have run out while buffer days remain.
	 */
	public boolean isGracePeriodValid() {
		if (deviceType == MOBILE_FULL && remainingDays == 0 && expireBuffer > 0) {
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Trial devices depend on remaining days alone. Otherwise the purchase type (-1 when unset)
	 * decides: for either Google Play type, a full mobile license with zero or negative days is
	 * invalid. Every other case is valid, including desktop types and unknown purchase types.
	 */
	public boolean isValid() {
		
		if (deviceType == MOBILE_TRIAL) {
			if (remainingDays <= 0) {
				return false;
			}
			else {
				return true;
			}
		}
		long purchaseType = ApplicationSettings.getInstance().getLongPref(context, ApplicationSettings.KEY_PURCHASE_TYPE, -1);
		if (purchaseType == PurchaseType.SUBSCRIPTION_GOOGLE_PLAY) {
			if (deviceType == MOBILE_FULL && remainingDays <= 0) {
				return false;
			} 
			else {
				return true;
			}
		} else if (purchaseType == PurchaseType.RETAIL_GOOGLE_PLAY) {
			if (deviceType == MOBILE_FULL && remainingDays <= 0) {
				return false;
			} 
			else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	public boolean isTrialVersion() {
		if (deviceStatus == DEVICE_ACTIVE) {
			if (deviceType == MOBILE_TRIAL) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	public int getRemainingDays() {
		return remainingDays;
	}
	
	public int getExpireBuffer() {
		return expireBuffer;
	}
	
	/**
	 * A failed login counts both as deleted here and as invalid in isInvalidLicense.
	 */
	public boolean isLicenseDeleted() {
		if (deviceStatus == DEVICE_INACTIVE) {
			return true;
		}
		
		if (licenseStatus == LICENSE_DELETED) {
			return true;
		}
		
		if (deviceStatus == LOGIN_FAILED) {
			return true;
		}
		
		return false;
		
	}
	
	public boolean isInvalidLicense() {
		
		if (licenseStatus == DELETED_KEY) {
			return true;
		}
		if (licenseStatus == INVALID_KEY) {
			return true;
		}
		if (licenseStatus == DELETED_LICENSE) {
			return true;
		}
		
		if (deviceStatus == LOGIN_FAILED) {
			return true;
		}
		
		return false;
		
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public int getDeviceStatus() {
		return deviceStatus;
	}
	
	
	/**
	 * Exceptions are printed and swallowed, so the caller keeps the parsed values whether or not
	 * storing succeeds.
	 */
	private void save(Context context, String message) {
		
		try {
			ApplicationSettings.getInstance().put(context, "apks", EncryptionOperations.encrypt("ENCRYPTION_KEY_PLACEHOLDER", message));
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	
	private String load(Context context) {
		
		String ret = ApplicationSettings.getInstance().get(context, "apks");
		if (ret == null) {
			return null;
		}
		else {
			try {
				ret = EncryptionOperations.decrypt("ENCRYPTION_KEY_PLACEHOLDER", ret);
			} catch (Exception e) {
				
				e.printStackTrace();
				ret = "";
			}
			return ret;
		}
		
	}
}
