/*
 * Represents one row of the saved_logins table, the header of a saved login: profile, profile id,
 * notes, url, description and folder. The text columns are enciphered in memory and deciphered on
 * read, while id and folder_id stay plain. The username, password, last-modified time and reset
 * reminder are not held here. They are looked up per call in saved_logins_data by this row's id
 * and a designation number. The INI helpers combine the header fields and those looked-up values.
 * They build a section name, a duplicate-check key, a save-moment string and a full INISection for
 * export.
 */
package com.ralvotec.pg.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.INISection;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class SavedLoginsOpenHelperModel implements PGOpenHelperModel {
	//fields names
	public static final String ID = "id";
	public static final String PROFILE = "profile";
	public static final String PROFILE_ID = "profile_id";
	public static final String NOTES = "notes";
	public static final String URL = "url";
	public static final String DESCRIPTION = "description";
	public static final String FOLDER_ID = "folder_id";

	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/saved_logins");

	private long id;
	private String profile = "";
	private String profile_id = "";
	private String notes = "";
	private String url = "";
	private String description = "";
	/**
	 * Defaults to -1, which matches the column default in getCreateSQL; toINISection exports it as
	 * groupFolder.
	 */
	private long folder_id = -1;

	/**
	 * Matches fieldsTypes index by index; folder_id at index 6 is the only LONG_FIELD column
	 * besides the autoincrement id.
	 */
	private String[] fieldsNames = {ID, PROFILE, PROFILE_ID, NOTES, URL, DESCRIPTION, FOLDER_ID};

	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD,
								 STRING_FIELD, STRING_FIELD, STRING_FIELD,
								 LONG_FIELD};

	public static final String TABLE_NAME = "saved_logins";

    private String tableName = TABLE_NAME;

	public PGOpenHelperModel createNewObject() {
        return new SavedLoginsOpenHelperModel();
    }

	public String getCreateSQL() {
		// Unlike the data table, the text columns here allow NULL, and folder_id defaults to -1.
		return "CREATE TABLE \"" + TABLE_NAME + "\" (\"" + ID + "\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
				",\"" + PROFILE + "\" TEXT, " +
				"\"" + PROFILE_ID + "\" TEXT, " +
				"\"" + NOTES + "\" TEXT, " +
				"\"" + URL + "\" TEXT, " +
				"\"" + DESCRIPTION + "\" TEXT, " +
				FOLDER_ID + " LONG DEFAULT -1" +
				");";
	}

    public String getTableName() {
        return this.tableName;
    }

    public String[] getFieldsNames() {
        return this.fieldsNames;
    }

    public boolean isFieldEncrypted(String name) {
        // Only id and folder_id are stored unencrypted; every other name, unknown ones included,
        // returns true.
        boolean retValue = !name.equals(ID);
        retValue = (name.equals(FOLDER_ID))? false : retValue;
        return retValue;
    }

    public int[] getFieldsTypes() {
        return this.fieldsTypes;

    }

    public long getLongField(String name) {
        if (name.equals(ID))
            return id;
		if (name.equals(FOLDER_ID))
			return folder_id;

		// Other names, including the text columns, read as 0.
		return 0;
    }

    public double getDoubleField(String name) {
        return 0;
    }

    public String getStringField(String name) {
		// Deciphers with the Configuration password; unknown names and deciphering failures both
		// yield null.
		try {
			if (name.equals(PROFILE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), profile);
			if (name.equals(PROFILE_ID))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), profile_id);
			if (name.equals(NOTES))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			if (name.equals(URL))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), url);
			if (name.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return null;
    }

    public byte[] getBlobField(String name) {
        return null;
    }

    public void setLongField(String name, long value) {
        if (name.equals(ID))
            id = value;
		if (name.equals(FOLDER_ID))
			folder_id = value;
    }

    public void setDoubleField(String name, double value) {
    }

    public void setStringField(String name, String value) {
		// Enciphers before storing; on failure the exception is printed and the old value stays,
		// and unknown names change nothing.
		try {
			if (name.equals(PROFILE))
				profile = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(PROFILE_ID))
				profile_id = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(NOTES))
				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(URL))
				url = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(DESCRIPTION))
			description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void setBlobField(String name, byte[] value) {
    }

    public Uri getUri() {
        return URI;
    }

	/**
	 * String representation of object
	 */
	public String toString() {
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), profile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "N/A";
	}

	@SuppressWarnings("unused")
	public String getUsername(Activity activ) {
		// Designation 1 marks the username row in saved_logins_data; each call runs a fresh
		// database query.
		return getAStringItemField(activ, 1L);
	}

	@SuppressWarnings("unused")
	public String getPassword(Activity activ) {
		return getAStringItemField(activ, 2L);
	}

	/**
	 * returns INI section for this object
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getInternalINISection() {
		String retValue = "";

		// The internal section name is the deciphered profile alone, with no url appended.
		retValue = getInternalINISectionForGivenProfile(getStringField(PROFILE));

		return retValue;
	}

	/**
	 * creates pattern to check against for duplicate
	 * @param activ
	 * @return
	 */
	public String getPatternForDuplicate(Activity activ) {
		String retValue = "";
		String sec = getStringField(PROFILE);
		String site = getStringField(URL);
		String user = getUsername(activ);
		String pass = getPassword(activ);
		// Concatenates trimmed profile, url, username and password with no separator; e.g. ' work
		// ', 'site1', 'ann', 'pw' give 'worksite1annpw'. trim needs every part non-null, and
		// building the key runs two data-table queries.
		retValue = sec.trim().concat(site.trim()).concat(user.trim()).concat(pass.trim());

		return retValue;
	}

	/**
	 * returns INI section for this object
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getINISection() {
		String retValue = "";

		retValue = getINISectionForGivenProfile(getStringField(PROFILE));

		return retValue;
	}

	/**
	 * returns INI Section associated with the specific profile
	 * @param profileVal
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getINISectionForGivenProfile(String profileVal) {
		String retValue = "";

		String site = getStringField(URL);
		// Joins with one space, e.g. 'work' and url 'site1' give 'work site1'; the url always
		// comes from this object, even when profileVal names another profile.
		retValue = profileVal + " " + site;

		return retValue;
	}

	/**
	 * returns internal INI Section associated with the specific profile
	 * @param profileVal
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getInternalINISectionForGivenProfile(String profileVal) {
		String retValue = "";

		retValue = profileVal;

		return retValue;
	}

	/**
	 * returns last modified value for profile
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getLastModified(Activity activ) {
		String retValue = "";

		// Designation 3 holds the last-modified time as a decimal count of seconds. Without that
		// row the current time is used, milliseconds divided by 1000, so 5999 ms gives 5. A
		// non-numeric stored value makes Long.valueOf throw NumberFormatException.
		String lmVal = getAStringItemField(activ, 3L);
		if (TextUtils.isEmpty(lmVal)) {
			long now = (new Date()).getTime() / 1000;
			lmVal = String.valueOf(now);
		}
		//now let's convert here to date
		retValue = StaticUtils.getDate(Long.valueOf(lmVal), "MM/dd/yyyy");

		return retValue;
	}

	/**
	 * returns last modified value for profile in seconds
	 * @return
	 */
	@SuppressWarnings("unused")
	public long getLastModifiedInSeconds(Activity activ) {
		long retValue = 0;

		String lmVal = getAStringItemField(activ, 3L);
		if (TextUtils.isEmpty(lmVal)) {
			long now = (new Date()).getTime() / 1000;
			lmVal = String.valueOf(now);
		}
		// Uses the same fallback as getLastModified, but returns the raw seconds instead of a
		// formatted date.
		retValue = Long.valueOf(lmVal);

		return retValue;
	}

	/**
	 * returns password reset index
	 * @return
	 */
	public String getPasswordResetIndex(Activity activ) {
		String retValue = "";

		// Designation 4 stores the reminder index; a missing row or an empty value falls back to
		// the default from StaticUtils.
		String pswrIndex = getAStringItemField(activ, 4L);
		if (TextUtils.isEmpty(pswrIndex)) {
			//we have no saved value => let's use the default reminder
			retValue = StaticUtils.getPswResetReminder(activ);
		} else {
			retValue = pswrIndex;
		}

		return retValue;
	}

	/**
	 * returns the save moment for this entry
	 * @param activ
	 * @return
	 */
	public String getSaveMoment(Activity activ) {
		String retValue = "";

		// Two lookups follow, designation 3 for the seconds and designation 4 for the reminder
		// index, and each has its own fallback.
		String lmVal = getAStringItemField(activ, 3L);
		if (TextUtils.isEmpty(lmVal)) {
			long now = (new Date()).getTime() / 1000;
			lmVal = String.valueOf(now);
		}
		String pswReminder = getAStringItemField(activ, 4L);
		if (TextUtils.isEmpty(pswReminder)) {
			//let's use setting value
			pswReminder = StaticUtils.getPswResetReminder(activ);
		}
		// Maps the reminder index to days: 1 to 30, 2 to 60, 3 to 90, 4 to 180, 5 to 365. Any
		// other number leaves 0, and non-numeric text makes Integer.valueOf throw.
		int rem = 0;
		switch(Integer.valueOf(pswReminder)) {
			case 1:
				rem = 30;
				break;
			case 2:
				rem = 60;
				break;
			case 3:
				rem = 90;
				break;
			case 4:
				rem = 180;
				break;
			case 5:
				rem = 365;
				break;
		}

		// E.g. seconds 1200 and index 3 give 'last_modified:1200;pswreset_reminder:90'.
		retValue = "last_modified:".concat(lmVal).concat(";pswreset_reminder:").concat(String.valueOf(rem));

		return retValue;
	}

	/**
	 * converts to INI section
	 * @return
	 */
	@SuppressWarnings("unused")
	public INISection toINISection(Activity activ) {
		// Exports exactly two items, the username as item 1 with designation 1 and the password as
		// item 2 with designation 2, matching numberOfFields. Properties rejects null values, so
		// every deciphered string here must be non-null. Building the section runs four data-table
		// queries: two in getSaveMoment and one each for username and password.
		Properties props = new Properties();
		props.put("url", this.getStringField(URL));
		props.put("profile", this.getStringField(PROFILE));
		props.put("saveMoment", getSaveMoment(activ));
		props.put("submitType", "0");
		props.put("displaySecurityAnswer", "0");
		props.put("display", "0");
		props.put("description", this.getStringField(DESCRIPTION));
		props.put("notes", this.getStringField(NOTES));
		props.put("iconName", "");
		props.put("formKey", "");
		props.put("formUrl", "");
		props.put("frameKey", "");
		props.put("extra", "imported=true");
		props.put("methodName", "");
		props.put("groupFolder", Long.toString(this.getLongField(FOLDER_ID)));
		props.put("numberOfFields", "2");
		props.put("item_1_name", "pgUnknownName");
		props.put("item_1_type", "text");
		props.put("item_1_designation", "1");
		props.put("item_1_value", getUsername(activ));
		props.put("item_1_id", "");
		props.put("item_1_extra", "");
		props.put("item_1_url", "");
		props.put("item_2_name", "pgUnknownPassword");
		props.put("item_2_type", "password");
		props.put("item_2_designation", "2");
		props.put("item_2_value", getPassword(activ));
		props.put("item_2_id", "");
		props.put("item_2_extra", "");
		props.put("item_2_url", "");

		// The section name is the profile and url joined by a space, as built in
		// getINISectionForGivenProfile.
		INISection retValue = new INISection(this.getINISection(), props);

		return retValue;
	}

	/**
	 * returns the value of the first item field with the given designation
	 * @param activ
	 * @param designationNum
	 * @return
	 */
	private String getAStringItemField(Activity activ, long designationNum) {
		String retValue = "";

		// A new controller on the data model is built on every call, so each lookup is a separate
		// query.
		PGOpenHelperController dbController = new PGOpenHelperController(activ, new SavedLoginsDataOpenHelperModel());
		// Example clause: id 7 and designation 2 give 'saved_login_id=7 and field_designation=2';
		// both values are numbers, so they are not quoted.
		java.util.List<PGOpenHelperModel> lst = dbController.select(SavedLoginsDataOpenHelperModel.SAVED_LOGIN_ID + "=" +
						this.getLongField(ID) + " and " + SavedLoginsDataOpenHelperModel.FIELD_DESIGNATION + "=" +
						designationNum, null);
		Iterator<PGOpenHelperModel> it = lst.iterator();
		// Only the first returned row is used and the break stops after it; with no rows the empty
		// string is returned.
		while (it.hasNext()) {
			SavedLoginsDataOpenHelperModel dataRow = (SavedLoginsDataOpenHelperModel)it.next();
			retValue = dataRow.getStringField(SavedLoginsDataOpenHelperModel.FIELD_VALUE);
			break;
		}

		return retValue;
	}
}
