/*
 * Builds the list of birthday reminders due today. It reads every birthday row through
 * PGOpenHelperController, ordered by description. It keeps rows that have bit 0 of flags set and a
 * reminders value other than -1, then keeps only those whose notice window contains today. All
 * dates are normalized by setTimeToMidnight to local midnight with the year set to 0, so only
 * month and day decide. The result is never null and is sorted by the coming birthday date.
 */
package com.ralvotec.pg.reminders;

import android.app.Activity;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BdayRemindersList {

	public static ArrayList<ReminderEntity> getBdayReminders(final Activity act) {
		List<PGOpenHelperModel> birhdaysLst = null;
		// The controller is closed after the try block even when the count or select fails,
		// because the catch swallows the exception.
		PGOpenHelperController openHelperCntrl = new PGOpenHelperController(act, new BirthdayOpenHelperModel());
		try {
			// With an empty table or a failed query, birhdaysLst stays null and an empty list is
			// returned.
			if (openHelperCntrl.getCount() > 0) {
				birhdaysLst = openHelperCntrl.select(null, "description");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		openHelperCntrl.close();
		
		if (birhdaysLst == null) {
			return new ArrayList<ReminderEntity>();
		} else {
			ArrayList<ReminderEntity> toRet = new ArrayList<ReminderEntity>();
			Date curr_date = setTimeToMidnight(null, true);
			for (PGOpenHelperModel model : birhdaysLst) {
				if (((int)model.getLongField("flags") & 1) != 1) {
					continue;
				} else {
					// reminders is the number of days before the birthday at which the notice
					// starts; -1 turns the reminder off.
					int daysToNotify = (int) ((Long)model.getLongField("reminders")).longValue();
					if (daysToNotify != -1) {
						// bdate holds epoch milliseconds as text. A non-numeric value throws
						// NumberFormatException out of this method, because this line is outside
						// the try block.
						Long bday = Long.valueOf(model.getStringField("bdate"));
						
						Date bday_date = new Date((bday).longValue());

						Calendar bday_cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
						bday_cal.setTime(bday_date);
						// Normalized the same way as curr_date so the after and equals tests
						// compare only month and day.
						bday_date = setTimeToMidnight(bday_date, false);
						// A birthday already past this year is taken in the next year, so a notice
						// window that starts in December still reaches a birthday in January.
						if (curr_date.after(bday_date)) {
							Calendar next_cal = Calendar.getInstance();
							next_cal.setTime(bday_date);
							next_cal.add(Calendar.YEAR, 1);
							bday_date = next_cal.getTime();
						}
						Date cal_date = (Date) bday_date.clone();
						
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
						cal.setTime(cal_date);
						// Example: today is Dec 28 and the birthday is Jan 3, moved to the next
						// year, with reminders = 7. The alert date is Dec 27, today is after it
						// and not after the birthday, so the row is included. With reminders = 0,
						// the alert date equals the birthday, so the row shows only on that day.
						cal.add(Calendar.DAY_OF_YEAR, -daysToNotify);
						
						Date alertDate = cal.getTime();
						
						boolean isGreatr = curr_date.after(alertDate);
						boolean isEqual = curr_date.equals(alertDate);
						if ((isGreatr || isEqual) && !curr_date.after(bday_date)) {
							String m_bdayTitle = model.getStringField("description");
							long m_birthdayID = model.getLongField("id");
							
							// The month name follows the default locale, for example "January 03".
							DateFormat dateFormat = new SimpleDateFormat("MMMM dd");
							// Both dates are local midnights and the birthday is not before today,
							// so the result is 0 or more; integer division truncates any partial
							// day.
							long diff_cur_curbday = (bday_date.getTime() - curr_date.getTime()) / (24 * 60 * 60 * 1000); 
							
							String formatedDate = dateFormat.format(bday_date);
							if (diff_cur_curbday == 0) {
								formatedDate = "Today";
							}
							toRet.add(new ReminderEntity(m_bdayTitle, "", formatedDate, bday_date, m_birthdayID));
						}
					}
				}
			}
			if (toRet.size() > 0) {
				// Years are 0, or the next year for a birthday already past, so this orders by date to come.
				Collections.sort(toRet, new ToReminderEntityComparator());
				return toRet;
			} else {
				return new ArrayList<ReminderEntity>();
			}
		}
	}
	
	private static int getDiffYears(Long valbday) {
	    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
	    Calendar bday = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
	    bday.setTimeInMillis(valbday);
	    int curyear = cal.get(Calendar.YEAR);
	    int bdayyear = bday.get(Calendar.YEAR);
	    int diff = curyear - bdayyear;
	
	    bday.set(Calendar.YEAR, cal.get(Calendar.YEAR));
	    return diff;
	}
	
	/**
	 * Sets hours, minutes, seconds, milliseconds and year to 0 and returns the calendar time,
	 * so that only month and day are compared
	 */
	private static Date setTimeToMidnight(Date aDate, boolean bCurrentDate) {
		// When bCurrentDate is true, aDate is ignored and the current local time is used.
		Calendar calLocal = null;
		if (bCurrentDate) {
			calLocal = Calendar.getInstance();
		} else {
			// The birthday's day is read in UTC and rebuilt in the local zone. A birthday stored
			// at UTC midnight therefore keeps its own day in zones west of UTC, where local time
			// would land on the previous day.
			Calendar calUTC = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
			calUTC.setTime(aDate);
			int mth = calUTC.get(Calendar.MONTH);        
	        int year = calUTC.get(Calendar.YEAR);
	        int day = calUTC.get(Calendar.DAY_OF_MONTH);
	        
	        calLocal = Calendar.getInstance();
	        calLocal.set(year, mth, day, 0, 0, 0);
		}
		calLocal.set(Calendar.HOUR_OF_DAY, 0);
		calLocal.set(Calendar.MINUTE, 0);
		calLocal.set(Calendar.SECOND, 0);
		calLocal.set(Calendar.MILLISECOND, 0); 
		// The year is cleared last, after the time fields, so the result differs from another
		// normalized date only in month and day, or by the year added later for a passed birthday.
		calLocal.set(Calendar.YEAR, 0);
		return calLocal.getTime();
	}
	
	// Sorts reminders by birthday date
	static class ToReminderEntityComparator implements Comparator<ReminderEntity> {
		/**
		 * Sorts in ascending date order. Both entities need a non-null date, which is always true
		 * for entities built by getBdayReminders.
		 */
		public int compare(ReminderEntity left, ReminderEntity right) {
			return left.getM_birthdayDate().compareTo(right.getM_birthdayDate());
		}
	}
}
