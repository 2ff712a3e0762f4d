/*
 * Handles the repeating alarm set by StarterService and ignores broadcasts without hasAlarmManager
 * set to true. It copies each active birthday that has no reminder row yet into the reminder
 * table, then starts a BirthdayNotification check.
 */
package com.ralvotec.pg.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.BdayReminderOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;

import java.util.List;

public class PGBirthdayAlarmReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra("hasAlarmManager", false))
			return;
		if (context != null) {
			try {
				checkForBdaysEntities(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void checkForBdaysEntities(Context parent) {
		// get all current bdays entities
		PGOpenHelperController bdayOpenHelperController = new PGOpenHelperController(parent, new BirthdayOpenHelperModel());
		// Stays null when the table is empty or the query fails, which ends the method before any
		// reminder is added.
		List<PGOpenHelperModel> currentBdayEntities = null;
		try {
			if(bdayOpenHelperController.getCount() > 0){
				currentBdayEntities = bdayOpenHelperController.select(parent, null, "description");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bdayOpenHelperController.close();
		if(currentBdayEntities == null)
			return;

		PGOpenHelperController bdayReminderController = new PGOpenHelperController(parent, new BdayReminderOpenHelperModel(parent));
		bdayReminderController.setForceSet(true);
		
		for(PGOpenHelperModel pgOpenHelperModelBday : currentBdayEntities){
			try {
				String uuid = pgOpenHelperModelBday.getStringField("uuid");
				// Existence is checked against the encrypted uuid, the same form
				// BirthdayNotification uses as the key for its notified update.
				boolean exists = bdayReminderController.itemExists("uuid", 
						EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(parent), uuid));
				if(!exists){
					// Only birthdays with bit 0x01 get a reminder row; inactive ones are checked
					// again on every alarm.
					boolean isActive = (((int)pgOpenHelperModelBday.getLongField("flags") & 0x01) == 0x01) ? true : false;
					if (isActive){
						// add to reminders
						BdayReminderOpenHelperModel bdayRemModel = new BdayReminderOpenHelperModel(parent);
						bdayRemModel.setStringField("description", 
								pgOpenHelperModelBday.getStringField("description"));
						bdayRemModel.setStringField("bdate", 
								pgOpenHelperModelBday.getStringField("bdate"));
						bdayRemModel.setLongField("flags", 
								pgOpenHelperModelBday.getLongField("flags"));
						bdayRemModel.setLongField("reminders", 
								pgOpenHelperModelBday.getLongField("reminders"));
						// notified is copied from the birthday row, so a new reminder starts from
						// that state.
						bdayRemModel.setLongField("notified", 
								pgOpenHelperModelBday.getLongField("notified"));
						
						bdayRemModel.setStringField("uuid", 
								pgOpenHelperModelBday.getStringField("uuid"));
						bdayReminderController.insert(bdayRemModel);
						Log.d("PGDEBUG", "checkForBdaysEntities alarm --> bdayReminder added");
					}

				}
			} catch (Exception e) {
				// A failure on one birthday skips it, and the loop goes on with the rest.
				e.printStackTrace();
			}
		}
		bdayReminderController.close();
		Log.d("PGDEBUG", "checkForBdaysEntities --> START BirthdayNotification.initInstance(parent);");
		// Starts only after all inserts are done, so the check sees the reminders just added.
		BirthdayNotification.initInstance(parent);
	}
}
