package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One phone of the contact section. type is "home", "mobile", "work" or "fax"; phone holds the
 * segments country code, area code, number and extension, in that order.
 */
@JSON(include = false)
public class CustomContactInfoPhone implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";
	private ArrayList<String> phone = new ArrayList<String>();
    @JSON(include = true)
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
    @JSON(include = true)
	public ArrayList<String> getPhone() {
		return phone;
	}
	public void setPhone(ArrayList<String> phone) {
		this.phone = phone;
	}
	/**
	 * Recreates the list after setPhone(null), so adding never fails on null.
	 */
	public void addPhone(String segment) {
		if (phone == null)
			phone = new ArrayList<String>();
		phone.add(segment);
	}
}
