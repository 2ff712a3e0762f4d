/*
 * Holds the data of a folder: a group id, a parent group id, an int deleted flag and a name, with
 * plain getters and setters. Unlike the sibling classes, it extends PGObject and adds no
 * serialization of its own.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGObject;

import java.nio.ByteBuffer;

public class PGObjFolder extends PGObject {

	public PGObjFolder(ByteBuffer buffer) {
		super(buffer);
	}
	
	public PGObjFolder() {
		super();
		// Only this constructor gives the parent a default; the buffer constructor leaves it
		// unassigned here.
		parentGroupId = new PGUUID("00000000-0000-0000-0000-000000000000");
	}
	
	private static final long HAS_PARENT			= 1;
	private PGUUID groupId;
	private PGUUID parentGroupId;
	private int deleted;
	private String folderName;

	public PGUUID getGroupId() {
		return groupId;
	}
	public void setGroupId(PGUUID groupId) {
		this.groupId = groupId;
	}
	
	public PGUUID getParentGroupId() {
		return parentGroupId;
	}
	public void setParentGroupId(PGUUID parentGroupId) {
		this.parentGroupId = parentGroupId;
	}
	
	public int getDeleted() {
		return deleted;
	}
	
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
}
