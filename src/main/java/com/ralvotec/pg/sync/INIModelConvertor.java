/*
 * Converts one INI section for a saved login into a SavedLoginsFullRecord. The record gets a login
 * row with the profile fields and folder id, then two generated data rows, then custom rows copied
 * from numbered item keys. The generated rows use designation 3 for a last-modified value in
 * seconds and designation 4 for a password reset reminder index. Every data row gets
 * saved_login_id -1. Missing string keys default to a single space and groupFolder defaults to -1.
 */
package com.ralvotec.pg.sync;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotec.pg.common.INISection;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsFullRecord;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;

import java.util.Date;

public class INIModelConvertor extends INISection {

	public INIModelConvertor(String _name) {
		super(_name);
	}

    public static SavedLoginsFullRecord toModel(Context context, INISection section) {

		SavedLoginsFullRecord record = new SavedLoginsFullRecord();
		SavedLoginsOpenHelperModel login = new SavedLoginsOpenHelperModel();
		login.setStringField("profile_id", section.name);
		login.setStringField("profile", section.getStringValue("profile", " "));
		login.setStringField("description", section.getStringValue("description", " "));
		login.setStringField("notes", section.getStringValue("notes", " "));
		login.setStringField("url", section.getStringValue("url", " "));
		login.setLongField("folder_id", section.getLongValue("groupFolder", -1));
		record.setLogin(login);

		SavedLoginsDataOpenHelperModel customField1 = new SavedLoginsDataOpenHelperModel();
		customField1.setLongField("saved_login_id", -1);
		customField1.setStringField("field_name", "pgLastModified");
		customField1.setStringField("field_id", "pgUnknownID");
		customField1.setStringField("field_type", "long");

		SavedLoginsDataOpenHelperModel customField2 = new SavedLoginsDataOpenHelperModel();
		customField2.setLongField("saved_login_id", -1);
		customField2.setStringField("field_name", "pgPasswordResetIndex");
		customField2.setStringField("field_id", "pgUnknownID");
		customField2.setStringField("field_type", "text");

		try {
			// The default is a single space, which TextUtils.isEmpty does not count as empty.
			String saveMoment = section.getStringValue("saveMoment", " ");
			if (TextUtils.isEmpty(saveMoment)) {
				customField1.setStringField("field_value", String.valueOf(new Date().getTime() / 1000));
				customField1.setLongField("field_designation", 3L);
				customField2.setStringField("field_value", StaticUtils.getPswResetReminder(context));
				customField2.setLongField("field_designation", 4L);
			} else {
				// Only the text before the first '=' is parsed. A value made only of '='
				// characters splits into an empty array and takes the else branch below.
				String [] kvSaveMoment = saveMoment.split("=");
				if (kvSaveMoment.length > 0) {
					String [] sms = kvSaveMoment[0].split(";");
					// Two or more ';' parts are read as "<label>:<timestamp>;<label>:<days>". For
					// example, "a:1700000000;b:90" stores "1700000000" and index 3. A part without
					// ':' or a non-numeric day count throws, and the catch below takes over.
					if (sms.length > 1) {
						String [] measApproxTime = sms[0].split(":");
						String saveTimestamp = measApproxTime[1];
						String [] resetReminderTime = sms[1].split(":");
						int lastResetReminderTime = Integer.valueOf(resetReminderTime[1]);
						int pswResetReminderIndex;
						// Reminder days map to indexes 30→1, 60→2, 90→3 and 180→4; both 365 and
						// 366 map to 5, and any other count maps to 0.
						switch (lastResetReminderTime) {
							case 30:
								pswResetReminderIndex = 1;
								break;
							case 60:
								pswResetReminderIndex = 2;
								break;
							case 90:
								pswResetReminderIndex = 3;
								break;
							case 180:
								pswResetReminderIndex = 4;
								break;
							case 365:
								pswResetReminderIndex = 5;
								break;
							case 366:
								pswResetReminderIndex = 5;
								break;
							default:
								pswResetReminderIndex = 0;
								break;
						}
						customField1.setStringField("field_value", saveTimestamp);
						customField1.setLongField("field_designation", 3L);
						customField2.setStringField("field_value", String.valueOf(pswResetReminderIndex));
						customField2.setLongField("field_designation", 4L);
					} else {
						// A single part is kept as the timestamp only if it parses as a long;
						// otherwise the current time in seconds is used.
						String saveTimestamp = sms[0];
						if(!isLong(saveTimestamp)){
							saveTimestamp = String.valueOf(new Date().getTime() / 1000);
						}
						customField1.setStringField("field_value", saveTimestamp);
						customField1.setLongField("field_designation", 3L);
						customField2.setStringField("field_value", StaticUtils.getPswResetReminder(context));
						customField2.setLongField("field_designation", 4L);
					}
				} else {
					customField1.setStringField("field_value", String.valueOf(new Date().getTime() / 1000));
					customField1.setLongField("field_designation", 3L);
					customField2.setStringField("field_value", StaticUtils.getPswResetReminder(context));
					customField2.setLongField("field_designation", 4L);
				}
			}
			record.addItem(customField1);
			record.addItem(customField2);
		} catch (Exception e) {
			e.printStackTrace();
			customField1.setStringField("field_value", String.valueOf(new Date().getTime() / 1000));
			customField1.setLongField("field_designation", 3L);
			customField2.setStringField("field_value", StaticUtils.getPswResetReminder(context));
			customField2.setLongField("field_designation", 4L);
			record.addItem(customField1);
			record.addItem(customField2);
		}

		int i = 1;
		// Items are read from item_1 up to item_49 and reading stops at the first missing name.
		// Only designations 1 and 2 are copied, and other designations are skipped without ending
		// the loop. For example, item_1 with designation 1, item_2 with designation 0 and no
		// item_3 give one row.
		while(i < 50 && section.items.getProperty("item_" + Integer.toString(i) + "_name") != null) {
			long designation = section.getLongValue("item_" + Integer.toString(i) + "_designation", 0);
			if(designation == 1L || designation == 2L) {
				SavedLoginsDataOpenHelperModel customField = new SavedLoginsDataOpenHelperModel();
				customField.setLongField("saved_login_id", -1);
				customField.setStringField("field_name", section.getStringValue("item_" + Integer.toString(i) + "_name", " "));
				customField.setStringField("field_id", section.getStringValue("item_" + Integer.toString(i) + "_id", " "));
				customField.setStringField("field_type", section.getStringValue("item_" + Integer.toString(i) + "_type", " "));
				customField.setStringField("field_value", section.getStringValue("item_" + Integer.toString(i) + "_value", " "));
				customField.setLongField("field_designation", designation);
				record.addItem(customField);
			}
			i++;
		}

		return record;
	}

	/**
	 * Long.parseLong accepts an optional sign, so "-5" counts as a long, while "12a" and an empty
	 * string do not.
	 */
	private static boolean isLong(String numberString) {
		try {
			Long.parseLong(numberString);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
