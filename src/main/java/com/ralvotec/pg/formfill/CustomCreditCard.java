/*
 * Holds one credit card's fields as text, each starting empty, for flexjson to write and read.
 * Because the class is marked include=false and each getter include=true, only these getters
 * become JSON keys.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * One card of the "cc" section. link_db_id is the id of a linked wallet card, 0 for none. It is
 * written as text: SectionObjectFactory passes on only text, boolean, list and map values.
 */
@JSON(include = false)
public class CustomCreditCard implements Serializable {

	private static final long serialVersionUID = 1L;
	private String link_db_id = "0";
	private String description = "";
	private String name = "";
	private String cc_type = "";
	private String cc_number = "";
	private String cc_security = "";
	/**
	 * Kept as text, so a month written as "05" keeps its leading zero.
	 */
	private String cc_exp_month = "";
	private String cc_exp_year = "";
    /**
     * Each getter names a JSON key, so renaming one changes the stored format.
     */
    @JSON(include = true)
	public String getLink_db_id() {
		return link_db_id;
	}
	public void setLink_db_id(String link_db_id) {
		this.link_db_id = link_db_id;
	}
	/**
	 * Example: setLink_db_id(42) stores "42"; this overload lets callers pass an int id without
	 * converting it first.
	 */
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    @JSON(include = true)
	public String getCc_type() {
		return cc_type;
	}
	public void setCc_type(String cc_type) {
		this.cc_type = cc_type;
	}
    @JSON(include = true)
	public String getCc_number() {
		return cc_number;
	}
	public void setCc_number(String cc_number) {
		this.cc_number = cc_number;
	}
    @JSON(include = true)
	public String getCc_security() {
		return cc_security;
	}
	public void setCc_security(String cc_security) {
		this.cc_security = cc_security;
	}
    @JSON(include = true)
	public String getCc_exp_month() {
		return cc_exp_month;
	}
	public void setCc_exp_month(String cc_exp_month) {
		this.cc_exp_month = cc_exp_month;
	}
    @JSON(include = true)
	public String getCc_exp_year() {
		return cc_exp_year;
	}
	public void setCc_exp_year(String cc_exp_year) {
		this.cc_exp_year = cc_exp_year;
	}
}
