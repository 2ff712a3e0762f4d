/*
 * Holds one row of the reminder list: the title shown by name, the header text, the content, and
 * the birthday date and id. getBdayReminders fills it with an empty content, a header of the
 * formatted date or "Today", and the year-normalized birthday date.
 */
package com.ralvotec.pg.reminders;

import java.util.Date;

public class ReminderEntity {

	private String m_reminderTitle;
	private String m_reminderContent;
	private String m_reminderHeader;
	/**
	 * The sort key used by ToReminderEntityComparator. For entities from getBdayReminders its year
	 * is 0, or the following year for a birthday already past.
	 */
	private Date m_birthdayDate;
	/**
	 * Stays 0 when the no-argument or four-argument constructor is used.
	 */
	private long _bdayId;
	
	public ReminderEntity() {
		
	}
	
	public ReminderEntity(String titleText, String contentText, String headerText, Date bdayDate) {
		m_reminderTitle = titleText;
		m_reminderContent = contentText;
		m_reminderHeader = headerText;
		this.m_birthdayDate = bdayDate;
	}

	public ReminderEntity(final String titleText, final String contentText, final String headerText, 
							final Date bdayDate, final long birthdayID) {
		m_reminderTitle = titleText;
		m_reminderContent = contentText;
		m_reminderHeader = headerText;
		this.m_birthdayDate = bdayDate;
		_bdayId = birthdayID;
	}

	public String getM_reminderTitle() {
		return m_reminderTitle;
	}

	public Date getM_birthdayDate() {
		return m_birthdayDate;
	}

	public void setM_birthdayDate(Date m_birthdayDate) {
		this.m_birthdayDate = m_birthdayDate;
	}

	public void setM_reminderTitle(String m_reminderTitle) {
		this.m_reminderTitle = m_reminderTitle;
	}

	public String getM_reminderContent() {
		return m_reminderContent;
	}

	public void setM_reminderContent(String m_reminderContent) {
		this.m_reminderContent = m_reminderContent;
	}

	public String getM_reminderHeader() {
		return m_reminderHeader;
	}

	public void setM_reminderHeader(String m_reminderHeader) {
		this.m_reminderHeader = m_reminderHeader;
	}
	
	public long get_bdayId() {
		return _bdayId;
	}

	public void set_bdayId(long bdayId) {
		this._bdayId = bdayId;
	}
	
}
