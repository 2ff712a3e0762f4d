package com.ralvotec.pg.notification;

public class BDayNotifyEntity {

	private String _id;
	private String _description;
	private int _ageYears;
	private int _reminders;
	private int _daysForBday;
	private boolean _displayAgeReminder;
	
	
	public boolean get_displayAgeReminder() {
		return _displayAgeReminder;
	}
	public void set_displayAgeReminder(boolean _displayAgeReminder) {
		this._displayAgeReminder = _displayAgeReminder;
	}
	public int get_daysForBday() {
		return _daysForBday;
	}
	public void set_daysForBday(int _daysForBday) {
		this._daysForBday = _daysForBday;
	}
	public int get_reminders() {
		return _reminders;
	}
	public void set_reminders(int _reminders) {
		this._reminders = _reminders;
	}
	public int get_ageYears() {
		return _ageYears;
	}
	public void set_ageYears(int _ageYears) {
		this._ageYears = _ageYears;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_description() {
		return _description;
	}
	public void set_description(String _description) {
		this._description = _description;
	}
	public BDayNotifyEntity()
	{
		
	}
	public BDayNotifyEntity(String id, String description, int ageYears, int reminders, int daysForBday, boolean displayAgeReminder)
	{
		_id = id;
		_description = description;
		_ageYears = ageYears;
		_reminders = reminders;
		_daysForBday = daysForBday;
		_displayAgeReminder = displayAgeReminder;
	}
}
