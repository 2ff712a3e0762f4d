package com.ralvotec.pg.formfill;

/**
 * One row of the profile list: the profile name, its row id and uuid. toString gives the name,
 * which the list sorts by.
 */
public class FormFillEntityModel {

	private final String description;
	private long entityId = 0;
	private String uuid = "";

	public FormFillEntityModel(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		return description;
	}
}
