package com.ralvotec.pg.formfill;

/**
 * One row of the existing-entry picker. tag is the row id handed to the result listener (-1 for
 * the "no entries" placeholder); icon is 0 when none is given.
 */
public class NameEntityDialogModel {

	private final String description;
	public final int icon;
	public long tag = 0;
	public long entityId = 0;

	public NameEntityDialogModel(final String description, final int icon) {
		this.description = description;
		this.icon = icon;
	}

	public NameEntityDialogModel(final String description) {
		this(description, 0);
	}

	public String getDescription() {
		return description;
	}

	public long getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return description;
	}
}
