/*
 * Serializable holder for a contact's email strings and CustomContactInfoPhone entries, each kept
 * in its own list; flexjson annotations mark both getters for inclusion.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

@JSON(include = false)
public class CustomContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<String> email = new ArrayList<String>();
	private ArrayList<CustomContactInfoPhone> phone = new ArrayList<CustomContactInfoPhone>();
    @JSON(include = true)
	public ArrayList<String> getEmail() {
		return email;
	}
	public void setEmail(ArrayList<String> email) {
		this.email = email;
	}
    @JSON(include = true)
	public ArrayList<CustomContactInfoPhone> getPhone() {
		return phone;
	}
	public void setPhone(ArrayList<CustomContactInfoPhone> phone) {
		this.phone = phone;
	}
	public void addEmail(String item) {
		// The setter accepts null, so each add method first recreates its list; an add after
		// setEmail(null) still succeeds.
		if (email ==null)
			email = new ArrayList<String>();		
		email.add(item);
	}
	public void addContactInfoPhone(CustomContactInfoPhone item) {
		if (phone==null)
			phone = new ArrayList<CustomContactInfoPhone>();
		phone.add(item);
	}

}
