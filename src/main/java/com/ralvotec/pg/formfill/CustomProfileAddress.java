/*
 * Holds the postal address fields as text for flexjson, using the same per-getter include pattern
 * as the other profile parts.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * The "address" part of the profile section. empty stays true until set, also when stored data
 * lacks it, so only an address stored with empty=false is shown.
 */
@JSON(include = false)
public class CustomProfileAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fields start empty rather than null, so a fresh address writes empty strings.
	 */
	private String addr1 = "";
	private String addr2 = "";
	private String city = "";
	private String county = "";
	private String country = "";
	private String state = "";
	private String zip = "";
	/**
	 * A boxed Boolean, so setEmpty(null) is accepted and getEmpty can then return null; callers
	 * that unbox it should allow for that.
	 */
	private Boolean empty = true;
    @JSON(include = true)
	public String getAddr1() {
		return addr1;
	}
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}
    @JSON(include = true)
	public String getAddr2() {
		return addr2;
	}
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}
    @JSON(include = true)
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
    @JSON(include = true)
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
    @JSON(include = true)
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
    @JSON(include = true)
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
    @JSON(include = true)
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
    /**
     * Included in the JSON, so the flag is stored beside the fields and never worked out from
     * them.
     */
    @JSON(include = true)
	public Boolean getEmpty() {
		return empty;
	}
	public void setEmpty(Boolean empty) {
		this.empty = empty;
	}
}
