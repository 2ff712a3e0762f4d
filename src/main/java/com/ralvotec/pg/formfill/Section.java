package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * One section of a form-fill profile. id is "profile", "contact", "cc" or "banks", and data holds
 * the matching CustomProfileInfo, CustomContactInfo, CustomCreditCardList or
 * CustomBankAccountList. SectionObjectFactory builds it when reading.
 */
@JSON(include = false)
public class Section implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private Boolean empty = true;
	private Object data = null;
    @JSON(include = true)
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    @JSON(include = true)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    @JSON(include = true)
	public Boolean getEmpty() {
		return empty;
	}
	public void setEmpty(Boolean empty) {
		this.empty = empty;
	}
    @JSON(include = true)
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
