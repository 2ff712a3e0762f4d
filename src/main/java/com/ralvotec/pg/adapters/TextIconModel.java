/*
 * A NameIconModel with a matching constructor and nothing added.
 */
package com.ralvotec.pg.adapters;

public class TextIconModel extends NameIconModel {

	public TextIconModel(final String text, final Integer icon) {
		super(text, icon);
	}
}
