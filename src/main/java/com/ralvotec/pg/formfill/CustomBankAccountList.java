/*
 * Serializable holder for a list of CustomBankAccount entries; flexjson annotations mark the list
 * getter as the part to include.
 */
package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

@JSON(include = false)
public class CustomBankAccountList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<CustomBankAccount> list = new ArrayList<CustomBankAccount>();
	
    public void setList(ArrayList<CustomBankAccount> list) {
		this.list = list;
	}
    @JSON(include = true)
	public ArrayList<CustomBankAccount> getList() {
		return list;
	}
   	public void addBankAccountToList(CustomBankAccount item) {
		// setList can store null, so the list is recreated before the add instead of failing.
		if (list ==null)
			list = new ArrayList<CustomBankAccount>();		
		list.add(item);
	}   
}
