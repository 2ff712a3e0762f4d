package com.ralvotec.pg.adapters;

/**
 * One custom field row: label is the field name, text its value and id the field id.
 */
public class LabelTextModel {

	public String text;
	public String label;
	public long id;

	public LabelTextModel(final String text, final String label, final long id) {
		this.text = text;
		this.label = label;
		this.id = id;
	}

	/**
	 * A field with no stored value starts with empty text.
	 */
	public LabelTextModel(final String label, final long id) {
		this("", label, id);
	}
}
