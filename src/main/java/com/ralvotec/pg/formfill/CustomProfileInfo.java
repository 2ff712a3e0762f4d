/*
 * Groups the name, address and birthday objects with four text fields for flexjson. The nested
 * objects become nested JSON objects under their getter names.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * Data of the "profile" section. name, address and birthday start as empty objects, so callers
 * can read them straight away.
 */
@JSON(include = false)
public class CustomProfileInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private CustomProfileName name = new CustomProfileName();
	private CustomProfileAddress address = new CustomProfileAddress();
	private CustomProfileBirthday birthday = new CustomProfileBirthday();
	/**
	 * The text fields start empty, not null.
	 */
	private String username = "";
	private String ssn = "";
	private String gender = "";
	private String company = "";
    @JSON(include = true)
	public CustomProfileName getName() {
		return name;
	}
	/**
	 * Stores whatever it is given, null included, and replaces the default object. The same holds
	 * for setAddress and setBirthday.
	 */
	public void setName(CustomProfileName name) {
		this.name = name;
	}
    @JSON(include = true)
	public CustomProfileAddress getAddress() {
		return address;
	}
	public void setAddress(CustomProfileAddress address) {
		this.address = address;
	}
    @JSON(include = true)
	public CustomProfileBirthday getBirthday() {
		return birthday;
	}
	public void setBirthday(CustomProfileBirthday birthday) {
		this.birthday = birthday;
	}
    @JSON(include = true)
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
    @JSON(include = true)
	public String getSsn() {
		return ssn;
	}
	public void setSsn(String ssn) {
		this.ssn = ssn;
	}
    @JSON(include = true)
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
    @JSON(include = true)
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
}
