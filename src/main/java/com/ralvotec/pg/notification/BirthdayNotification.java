/*
 * Runs on its own thread to read stored birthday reminders, decide which of them are due today,
 * and post Android notifications grouped by the days left until the birthday. run calls
 * checkForBirthdaysToday, which loads reminders with notified below 2 through getBirthdayEntities.
 * It compares each birthday's month and day with today's, using dates normalized by
 * setTimeToMidnight, and collects BDayNotifyEntity items. displayNotification sorts these into
 * buckets for 0 to 5 days, starts a background write of the new notified value for each record,
 * and posts one notification per non-empty bucket. A Context must be set before run, or the thread
 * does nothing.
 */
package com.ralvotec.pg.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BdayReminderOpenHelperModel;
import com.ralvotec.pg.reminders.RemindersActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BirthdayNotification extends Thread implements Runnable {
	/**
	 * Used for database access, the encryption password lookup and notifications; run returns at
	 * once while it is null, as it is for an instance built by getInstance.
	 */
	private Context m_activity;

	private static BirthdayNotification instance;
	private BirthdayNotification(){}

	private BirthdayNotification(Context activity){
		this.m_activity = activity;

	}

	/**
	 * Drops any earlier instance and starts a new thread, so each call runs one fresh check; the
	 * returned object is already started, and calling start on it again throws
	 * IllegalThreadStateException.
	 */
	public static BirthdayNotification initInstance(Context activity){
		instance = null;
		instance =  new BirthdayNotification(activity);
		instance.start();
		return instance;
	}

	/**
	 * Builds a context-less instance on first use; setActivity must be called before start for run
	 * to do any work.
	 */
	public static BirthdayNotification getInstance(){
		if(instance == null) 
			instance = new BirthdayNotification();
		return instance;
	}

	public void setActivity(Context act){
		m_activity = act;
	}

	@Override
	public void run() {
		if(m_activity == null)
			return;
		// Any exception ends the thread silently, with no notifications and no log output.
		try {
			checkForBirthdaysToday();
		} catch (Exception ex) {
		}
	}


	/**
	 * This method is used to check whether birthday for person exists and birthday date is today or not.
	 * 
	 * @return void
	 **/
	public void checkForBirthdaysToday() {
		
		List<PGOpenHelperModel> localBirthdays = getBirthdayEntities();
		if (localBirthdays == null)
			return;

		List<BDayNotifyEntity> notifyEntities = new ArrayList<BDayNotifyEntity>();
		PGOpenHelperModel birthdayEntity = null;
		// Today at local midnight with year 0, so only month and day count when compared with
		// birthdays normalized the same way.
		Date todayDate = setTimeToMidnight(null, true); 
		for (int ii = 0; ii < localBirthdays.size(); ++ii) {
			birthdayEntity = localBirthdays.get(ii);
			int flags = (int) birthdayEntity.getLongField("flags");
			// Bit 0x01 marks the reminder active; bit 0x02 later decides whether the age is
			// appended to the text.
			boolean isActive = ((flags & 0x01) == 0x01) ? true : false;
			if (!isActive)
				continue;

			// Days of lead before the birthday; -1 turns reminders off for this record.
			int reminderDaysBefore = (int) birthdayEntity.getLongField("reminders");
			if (reminderDaysBefore == -1)
				continue;

			// bdate holds epoch milliseconds as text; a non-numeric value throws here and aborts
			// the whole check through run's catch.
			Long birthdayMillis = Long.valueOf(birthdayEntity.getStringField("bdate"));
			Date bdayDate = new Date(birthdayMillis);

			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
			cal.setTime(bdayDate);
			int year = cal.get(Calendar.YEAR);

			Date bdayThisYear = setTimeToMidnight(bdayDate, false);
			// A day already passed this year moves one year ahead, so a reminder window can reach
			// past the year's end.
			if (todayDate.after(bdayThisYear)) {
				Calendar calNext = Calendar.getInstance();
				calNext.setTime(bdayThisYear);
				calNext.add(Calendar.YEAR, 1);
				bdayThisYear = calNext.getTime();
			}
			Date cleanBdayThisYear = (Date) bdayThisYear.clone();

			Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
			cal1.setTime(cleanBdayThisYear);
			// Subtracts the lead, e.g. a birthday on 10 May with reminders 3 gives a reminder date
			// of 7 May.
			cal1.add(Calendar.DAY_OF_YEAR, -reminderDaysBefore);
			Date reminderDate = cal1.getTime();

			int notified = (int) birthdayEntity.getLongField("notified");
			// 0 means nothing was sent yet; otherwise (1, given the query's notified<2) only the
			// on-the-day notification remains.
			if(notified == 0){
				// Today must lie between the reminder date and the birthday, inclusive; with the
				// example above this holds on 7, 8, 9 and 10 May until notified is updated.
				if(todayDate.after(reminderDate) || todayDate.equals(reminderDate)){
					if(todayDate.after(bdayThisYear))
						continue; // reminder after bday
					// reminder before bday
					long msDiff = bdayThisYear.getTime() - todayDate.getTime();
					// Whole days left by integer division, e.g. 259200000 ms / 86400000 = 3.
					int daysUntilBday = (int) (msDiff / (1000 * 60 * 60 * 24));

					String birthdayUUID = birthdayEntity.getStringField("uuid");

					// Stays an empty string if encryption fails; the value becomes the uuid key
					// for the later notified update.
					String encryptedBirthdayUUID = "";
					try {
						encryptedBirthdayUUID = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(m_activity),
								birthdayUUID);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String birthdayDescription = birthdayEntity.getStringField("description");
					int years = getDiffYears(birthdayMillis);
					// A stored GMT year of 1604 makes the age -1, which displayNotification shows
					// as a dash.
					if (year == 1604) {
						years = -1;
					}
					
					notifyEntities.add(new BDayNotifyEntity(encryptedBirthdayUUID, birthdayDescription, 
							years, reminderDaysBefore, daysUntilBday, (flags & 0x02) == 0x02));
				}
			}
			else{
				// Fires only on the birthday itself; lead and days left are passed as 0, so the
				// entry lands in today's bucket and notified becomes 2.
				if(todayDate.equals(bdayThisYear)){
					// already reminded before, notify again on the day itself
					String birthdayUUID = birthdayEntity.getStringField("uuid");
					String encryptedBirthdayUUID = "";
					try {
						encryptedBirthdayUUID = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(m_activity),
								birthdayUUID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String birthdayDescription = birthdayEntity.getStringField("description");
					int years = getDiffYears(birthdayMillis);
					if (year == 1604) {
						years = -1;
					}
					notifyEntities.add(new BDayNotifyEntity(encryptedBirthdayUUID, birthdayDescription, 
							years, 0, 0, (flags & 0x02) == 0x02));
				}
			}
		}

		// prepare notifications messages
		if (notifyEntities.size() > 0)
			displayNotification(notifyEntities);
	}

	/**
	 * Age as the plain difference of GMT calendar years, so a birth year Y checked in year Y+24
	 * gives 24 whether or not the birthday has passed yet.
	 */
	private int getDiffYears(Long birthdayMillis) {
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		Calendar bdayCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		bdayCalendar.setTimeInMillis(birthdayMillis);
		int years = (today.get(Calendar.YEAR) - bdayCalendar.get(Calendar.YEAR));
		bdayCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
		return years;
	}

	/**
	 * This method is used to set the time part of the date to midnight and the year to 0, so that dates
	 * can be compared by day of the year. The original date remains the same.
	 * 
	 * @param date
	 * @param today
	 * @return date
	 * 
	 **/
	private Date setTimeToMidnight(Date date, boolean today) {
		Calendar calendar = null;
		if (today) {
			// Today uses the device's local time zone.
			calendar = Calendar.getInstance();
		} else {
			// The birthday is read as a GMT calendar day, then rebuilt as that day at local
			// midnight, so the stored day survives any device time zone.
			Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
			gmtCal.setTime(date);
			int month = gmtCal.get(Calendar.MONTH);
			int year = gmtCal.get(Calendar.YEAR);
			int day = gmtCal.get(Calendar.DAY_OF_MONTH);
			calendar = Calendar.getInstance();
			calendar.set(year, month, day, 0, 0, 0);
		}
		// Both branches need this; set(year, month, day, 0, 0, 0) leaves the milliseconds from
		// getInstance, which would break equals checks.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Year 0 leaves month and day as the only difference; both sides of a comparison must be
		// normalized this way.
		calendar.set(Calendar.YEAR, 0);

		return calendar.getTime();
	}

	/**
	 * This method is used to get all birthday entites.
	 * 
	 * @return List<BirthdayEntity> return the birthdays which are not yet fully notified, sorted by description
	 **/
	private List<PGOpenHelperModel> getBirthdayEntities() {
		// Starts empty, so the caller gets an empty list rather than null when the table has no
		// rows or the query throws.
		List<PGOpenHelperModel> bdReminders = new ArrayList<PGOpenHelperModel>();
		try {
			PGOpenHelperController bdReminderController = new PGOpenHelperController(m_activity, new BdayReminderOpenHelperModel(m_activity));
			if (bdReminderController.getCount() > 0) {
				final String where = " notified<2 ";
				bdReminders = bdReminderController.select(m_activity, where, "description");
				// Sorts again by lowercase description, making the order ignore case.
				Collections.sort(bdReminders, new ToStringComparator());
			}
			bdReminderController.close();
		} catch (Exception ex) {
			System.out.print(ex.getMessage());
			ex.printStackTrace();

		}
		return bdReminders;
	}

	class ToStringComparator implements Comparator<PGOpenHelperModel> {
		public int compare(PGOpenHelperModel obj1, PGOpenHelperModel obj2) {
			// Orders reminders by description, ignoring case.
			return obj1.getStringField("description").toLowerCase().compareTo(obj2.getStringField("description").toLowerCase());
		}
	}

	
	/* 0: On the day
	 * 1: 1 day before
	 * 2: 2 days before
	 * 3: 3 days before
	 * 4: 4 days before
	 * 5: 5 days before
	 */
	
	/**
	 * This method is used to display notifications for birthdays grouped by the days left until them.
	 * 
	 * @param notifyEntities
	 *            is list of BDayNotifyEntity
	 * @return void
	 */
	private void displayNotification(List<BDayNotifyEntity> notifyEntities) {
		// One buffer per lead of 0 to 5 days; entries with more days left are still marked
		// notified but never shown.
		StringBuffer notification = new StringBuffer();
		StringBuffer notification1 = new StringBuffer();
		StringBuffer notification2 = new StringBuffer();
		StringBuffer notification3 = new StringBuffer();
		StringBuffer notification4 = new StringBuffer();
		StringBuffer notification5 = new StringBuffer();
		int daysToBday = 0;
		String strYears = "";
		String description = "";
		int notifiedFlag = 0; // 1 -> reminded before the day, 2 -> reminded on the day
		for(BDayNotifyEntity nEntity : notifyEntities){
			int age = nEntity.get_ageYears();
			strYears = (age != -1) ? String.valueOf(age) : "-";
			description = nEntity.get_description(); 
			boolean addAge = nEntity.get_displayAgeReminder();
			if(addAge){
				// E.g. description X with age 30 becomes "X (30)", or "X (-)" when the age is -1.
				description = description.concat(" (").concat(strYears).concat(")"); 
			}
			// prepare data
			daysToBday = nEntity.get_daysForBday();
			// Day 0 sets notified to 2, which drops the row from the notified<2 query; any other
			// lead sets 1, leaving only the on-the-day reminder.
			switch (daysToBday) {
			case 0:
				notifiedFlag = 2;
				notification.append(description);
				notification.append("\n\r");
				break;
			case 1:
				notifiedFlag = 1;
				notification1.append(description);
				notification1.append("\n\r");
				break;
			case 2:
				notifiedFlag = 1;
				notification2.append(description);
				notification2.append("\n\r");
				break;
			case 3:
				notifiedFlag = 1;
				notification3.append(description);
				notification3.append("\n\r");
				break;
			case 4:
				notifiedFlag = 1;
				notification4.append(description);
				notification4.append("\n\r");
				break;
			case 5:
				notifiedFlag = 1;
				notification5.append(description);
				notification5.append("\n\r");
				break;
			default:
				notifiedFlag = 1;
				break;
			}
			String bdayRecord = nEntity.get_id();
			// Each update runs on its own thread, so it may still be pending when the
			// notifications below are posted.
			updateBdayNotifiedField(nEntity.get_reminders(), notifiedFlag, bdayRecord); 
		}
		// show notifications
		String msgForToday = notification.toString().trim();
		String msgForOneDay = notification1.toString().trim();
		String msgForTwoDays = notification2.toString().trim();
		String msgForThreeDays = notification3.toString().trim();
		String msgForFourDays = notification4.toString().trim();
		String msgForFiveDays = notification5.toString().trim();
		if (!TextUtils.isEmpty(msgForToday)){
			showNotification("Birthdays Today", msgForToday);
		}
		if (!TextUtils.isEmpty(msgForOneDay)){
			showNotification("Birthdays in one day", msgForOneDay);
		}
		if (!TextUtils.isEmpty(msgForTwoDays)){
			showNotification("Birthdays in two days", msgForTwoDays);
		}
		if (!TextUtils.isEmpty(msgForThreeDays)){
			showNotification("Birthdays in three days", msgForThreeDays);
		}
		if (!TextUtils.isEmpty(msgForFourDays)){
			showNotification("Birthdays in four days", msgForFourDays);
		}
		if (!TextUtils.isEmpty(msgForFiveDays)){
			showNotification("Birthdays in five days", msgForFiveDays);
		}
		
	}
	
	
	private void showNotification(String notificationTitle, String contentText) {
		// Tapping the notification opens RemindersActivity.
		final Intent intent = new Intent(m_activity, RemindersActivity.class);
		final NotificationManager notificationManager = (NotificationManager) m_activity.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(m_activity);

		notificationBuilder.setSmallIcon(R.drawable.pg);
		notificationBuilder.setContentTitle(notificationTitle);
		notificationBuilder.setContentText(contentText);
		NotificationCompat.BigTextStyle outBigStyle = new NotificationCompat.BigTextStyle();
		outBigStyle.bigText(contentText);
		notificationBuilder.setStyle(outBigStyle);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		
		final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(m_activity);
		taskStackBuilder.addNextIntent(intent);

		// Request code 0 with FLAG_UPDATE_CURRENT gives all buckets one shared PendingIntent.
		final PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pendingIntent);

		Notification notification = notificationBuilder.build();
		
		// The notification is removed when tapped.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

		// The id comes from the text's hash, so the same list of names replaces its earlier
		// notification rather than stacking.
		int numNotificationId = contentText.toString().hashCode();
		notificationManager.cancel(numNotificationId);
		notificationManager.notify(numNotificationId, notification);
	}
	
	/**
	 * Writes desiredValue into notified for rows whose uuid matches, on a separate thread so the
	 * notification loop does not wait on the database; any exception is ignored.
	 */
	private void updateBdayNotifiedField(final int flagNbr, final int desiredValue,
			final String bdayUuid) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					PGOpenHelperController bdReminderController = new PGOpenHelperController(m_activity, new BdayReminderOpenHelperModel(m_activity));
					if (bdReminderController.getCount() > 0) {
						
						if (flagNbr == 0) {
							bdReminderController.updateLongFieldByCriteria("notified", desiredValue, " uuid= " + "'" + bdayUuid + "'");
						} else {
							bdReminderController.updateLongFieldByCriteria("notified", desiredValue, " uuid= " + "'" + bdayUuid + "'");
						}
					}
					bdReminderController.close();
				} catch (Exception ex) {
					;
				}
			}
		};
		thread.start();

	}
}
