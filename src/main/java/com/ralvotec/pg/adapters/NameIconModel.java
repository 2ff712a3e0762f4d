/*
 * Holds a display text, an icon resource id and a numeric tag; toString returns the text.
 */
package com.ralvotec.pg.adapters;

public class NameIconModel {

	public String text;
	public long tag = 0;

	public final int icon;

	public NameIconModel(final String text, final Integer icon) {
		this.text = text;
		this.icon = icon.intValue();
	}

	@Override
	public String toString() {
		return text;
	}
}
