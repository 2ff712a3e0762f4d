/*
 * Holds the parts of a person's name as text for flexjson, with a flag for whether the name is
 * blank.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;

/**
 * The "name" part of the profile section. empty is true when first, middle and last are all
 * blank.
 */
@JSON(include = false)
public class CustomProfileName implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	private String first = "";
	private String middle = "";
	private String last = "";
	/**
	 * Nothing here recomputes the flag: the setters for first, middle and last leave it as it is,
	 * so code that edits the name must set it too.
	 */
	private Boolean empty = true;
    @JSON(include = true)
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
    @JSON(include = true)
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
    @JSON(include = true)
	public String getMiddle() {
		return middle;
	}
	public void setMiddle(String middle) {
		this.middle = middle;
	}
    @JSON(include = true)
	public String getLast() {
		return last;
	}
	public void setLast(String last) {
		this.last = last;
	}
    @JSON(include = true)
	public Boolean getEmpty() {
		return empty;
	}
	public void setEmpty(Boolean empty) {
		this.empty = empty;
	}
}
