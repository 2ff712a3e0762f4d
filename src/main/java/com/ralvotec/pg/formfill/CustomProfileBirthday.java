/*
 * Holds the birthday year, month and day for flexjson; each starts empty, so an unset birthday
 * writes three empty strings.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * The "birthday" part of the profile section; all three parts are kept as text.
 */
@JSON(include = false)
public class CustomProfileBirthday implements Serializable {

	private static final long serialVersionUID = 1L;
	private String year = "";
	private String month = "";
	private String day = "";
    @JSON(include = true)
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
    @JSON(include = true)
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
    @JSON(include = true)
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
}
