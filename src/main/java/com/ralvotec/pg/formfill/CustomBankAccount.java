package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * One account of the "banks" section. link_db_id is the id of a linked wallet account, 0 for
 * none. It is written as text: SectionObjectFactory passes on only text, boolean, list and map
 * values.
 */
@JSON(include = false)
public class CustomBankAccount implements Serializable {

	private static final long serialVersionUID = 1L;
	private String link_db_id = "0";
	private String description = "";
	private String number = "";
	private String routing_number = "";
	private String pin = "";
	private String branch = "";
    @JSON(include = true)
	public String getLink_db_id() {
		return link_db_id;
	}
	public void setLink_db_id(String link_db_id) {
		this.link_db_id = link_db_id;
	}
	public void setLink_db_id(int link_db_id) {
		this.link_db_id = String.valueOf(link_db_id);
	}
    @JSON(include = true)
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
    @JSON(include = true)
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
    @JSON(include = true)
	public String getRouting_number() {
		return routing_number;
	}
	public void setRouting_number(String routing_number) {
		this.routing_number = routing_number;
	}
    @JSON(include = true)
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
    @JSON(include = true)
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
}
