/*
 * Serializable holder for a list of CustomCreditCard entries; flexjson annotations mark the list
 * getter as the part to include.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

@JSON(include = false)
public class CustomCreditCardList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<CustomCreditCard> list = new ArrayList<CustomCreditCard>();
    @JSON(include = true)
	public ArrayList<CustomCreditCard> getList() {
		return list;
	}

	public void setList(ArrayList<CustomCreditCard> list) {
		this.list = list;
	}
	public void addCCToList(CustomCreditCard item) {
		// Recreates the list if setList stored null, so adding never fails on a null list.
		if (list ==null)
			list = new ArrayList<CustomCreditCard>();
		list.add(item);
	}
}
