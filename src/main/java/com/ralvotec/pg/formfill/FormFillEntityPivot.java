/*
 * Carries one profile's editable state between screens as a Serializable object: the profile's
 * name and description, a few name and identity fields, and one object per section. Unlike the
 * section classes, it has no flexjson annotations.
 */
package com.ralvotec.pg.formfill;

import java.io.Serializable;

/**
 * Working copy of one profile shared by the editor tabs (Bundle key "formfillPivot"). The top
 * fields are the "new profile" tab; the four section objects start empty, never null.
 */
public class FormFillEntityPivot implements Serializable {

	/**
	 * Java serialization of this class needs every field to be Serializable, so any new field type
	 * added here must implement Serializable too.
	 */
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String description = "";
	/**
	 * These sit beside profileInfo, whose own name and ssn hold the same kind of values; nothing
	 * here copies between them.
	 */
	private String first = "";
	private String middle = "";
	private String last = "";
	private String username = "";
	private String ssn = "";
	private CustomProfileInfo profileInfo = new CustomProfileInfo();
	private CustomContactInfo contactInfoItem = new CustomContactInfo();
	private CustomCreditCardList creditCardList = new CustomCreditCardList();
	private CustomBankAccountList bankAccountList = new CustomBankAccountList();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getMiddle() {
		return middle;
	}
	public void setMiddle(String middle) {
		this.middle = middle;
	}
	public String getLast() {
		return last;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSsn() {
		return ssn;
	}
	public void setSsn(String ssn) {
		this.ssn = ssn;
	}
	public CustomProfileInfo getProfileInfo() {
		return profileInfo;
	}
	/**
	 * Takes null and replaces the empty default object; the other section setters behave the same
	 * way.
	 */
	public void setProfileInfo(CustomProfileInfo profileInfo) {
		this.profileInfo = profileInfo;
	}
	public CustomContactInfo getContactInfoItem() {
		return contactInfoItem;
	}
	public void setContactInfoItem(CustomContactInfo contactInfoItem) {
		this.contactInfoItem = contactInfoItem;
	}
	public CustomCreditCardList getCreditCardList() {
		return creditCardList;
	}
	public void setCreditCardList(CustomCreditCardList creditCardList) {
		this.creditCardList = creditCardList;
	}
	public CustomBankAccountList getBankAccountList() {
		return bankAccountList;
	}
	public void setBankAccountList(CustomBankAccountList bankAccountList) {
		this.bankAccountList = bankAccountList;
	}
}
