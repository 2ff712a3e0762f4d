/*
 * Computes a whole-year age from a birth instant given in epoch milliseconds, measured against the
 * current date in GMT. Both methods build midnight-GMT calendars for the birth and for today, then
 * compare only month and day by forcing both calendars into the same year. One returns the
 * adjusted year difference, and the other reports whether this year's birthday is still ahead.
 */
package com.ralvotec.pg.common;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Age {

	/**
	 * Read only by the else-if branches of both methods, together with _saveState.
	 */
	private boolean _keyDownPressed = false;

	private boolean _saveState = false;
	
	public Age()
	{}
	
	public Age(boolean keyDownPressed, boolean saveState)
	{
	}
	
	/**
	 * Days in each month, starting with January, for a common year; the _l array differs only in
	 * February's 29 for leap years.
	 */
	int[] monthMaxDates = {31,28,31,30,31,30,31,31,30,31,30,31};
	int[] monthMaxDates_l = {31,29,31,30,31,30,31,31,30,31,30,31};
	
    public int calculateAgeUptoToday(long milliseconds)
    {
    	Calendar birthCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		birthCal.setTime(new Date( milliseconds ));
		// Zeroing the time of day makes the birthday itself compare equal rather than later, so
		// the age rises on that day.
		birthCal.set(Calendar.HOUR_OF_DAY, 0);
		birthCal.set(Calendar.MINUTE, 0);
		birthCal.set(Calendar.SECOND, 0);
		birthCal.set(Calendar.MILLISECOND, 0);
		
		Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		
		int currentYear = todayCal.get(Calendar.YEAR);
		int currentMonth = todayCal.get(Calendar.MONTH);
		int currentDate = todayCal.get(Calendar.DAY_OF_MONTH);
		
		int year = birthCal.get(Calendar.YEAR);
		int month = birthCal.get(Calendar.MONTH);
		int date = birthCal.get(Calendar.DAY_OF_MONTH);
		
		// Example: born 2000-06-15, today 2024-03-10 gives 24 here; March 10 falls before June 15
		// once both share year 0, so the next branch lowers it to 23.
		int age = currentYear - year;
		// set the same year on both dates so only month and day are compared
		todayCal.set(Calendar.YEAR, 0);
		birthCal.set(Calendar.YEAR, 0);
		if(todayCal.getTimeInMillis() < birthCal.getTimeInMillis())
		{
			age--;
		}
		else if( (currentMonth < month || (month == currentMonth && currentDate < date)) 
				&&	(_saveState || _keyDownPressed)  )
		{
			age++;
		}
		// A birth date after today gives a negative difference, which is clamped to 0.
		return (age >= 0) ? age : 0;
    }
    
    
    public boolean isAgeDownToday(long milliseconds)
    {
    	
    	Calendar birthCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		birthCal.setTime(new Date( milliseconds ));
		birthCal.set(Calendar.HOUR_OF_DAY, 0);
		birthCal.set(Calendar.MINUTE, 0);
		birthCal.set(Calendar.SECOND, 0);
		birthCal.set(Calendar.MILLISECOND, 0);
		
		Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		
		int currentYear = todayCal.get(Calendar.YEAR);
		int currentMonth = todayCal.get(Calendar.MONTH);
		int currentDate = todayCal.get(Calendar.DAY_OF_MONTH);
		
		int year = birthCal.get(Calendar.YEAR);
		int month = birthCal.get(Calendar.MONTH);
		int date = birthCal.get(Calendar.DAY_OF_MONTH);
		
		boolean bChange = false;
		
		// set the same year on both dates so only month and day are compared
		todayCal.set(Calendar.YEAR, 0);
		birthCal.set(Calendar.YEAR, 0);
		if(todayCal.getTimeInMillis() < birthCal.getTimeInMillis())
		{
			// True means this year's birthday has not yet arrived, the case in which
			// calculateAgeUptoToday subtracts one.
			bChange = true;
		}
		else if( (currentMonth < month || (month == currentMonth && currentDate < date)) 
				&&	(!_saveState || !_keyDownPressed)  )
		{
		}
		
    	return bChange;
    }

}
