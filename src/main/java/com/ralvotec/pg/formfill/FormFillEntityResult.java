/*
 * Callback carrying an entity id, its uuid and whether to edit, delete or copy it.
 */
package com.ralvotec.pg.formfill;

public interface FormFillEntityResult {
	public enum FormFillOperationType {EDIT, DELETE, COPY}; 
	
	public void onResult(long entityId, String uuid, FormFillOperationType operationType);
}
