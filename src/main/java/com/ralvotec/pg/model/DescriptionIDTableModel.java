/*
 * Holds a row id and table name with display text. toString returns display, so printing or
 * listing the object shows that text.
 */
package com.ralvotec.pg.model;

public class DescriptionIDTableModel {
	
	public long id = -1; // id - primary key
	public String tableName = ""; 
	public String display = ""; 
	public String extra = ""; 
	public String additionalData = "";
	
	public DescriptionIDTableModel () {
		
	}
	
	public DescriptionIDTableModel (long id) {
		
		this.id = id;
	}
	
	public DescriptionIDTableModel (String tableName) {
		
		this.tableName = tableName;
	}
	
	public String toString() {
		
		return display;
	}
}
