/*
 * Vault record that holds a secret and a public backend vault id as strings. Its public and
 * private layouts both consist of the base class's bytes followed by the secret id and then the
 * public id, and each size method counts those two strings. Save and load log a section banner and
 * the buffer position after each field, which shows where each string ends in the byte stream.
 * After encryption both ids are set to empty strings.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjPrivateVaultInfo extends PGGenericObject {
	// Private
	private String backendSecretVaultId;
	private String backendPublicVaultId;
	
	
	public PGObjPrivateVaultInfo(ByteBuffer data) {
		super(data);
	}
	
	public PGObjPrivateVaultInfo() {
		super();
		
		// Fixed category id for every newly created vault info object, alongside a fresh object
		// id.
		getHeader().setCategoryId(new PGUUID("F28B1865-6232-478C-AE42-5812B9AAF87E"));
		setObjectId(new PGUUID());
	}


	@Override
	protected int getPrivateDataBufferSize() {
		int size = super.getPrivateDataBufferSize();
		
		size += getUtilityObject().getComponentSize(backendSecretVaultId);
		size += getUtilityObject().getComponentSize(backendPublicVaultId);
		
		return size;
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.savePrivateDataToBuffer();
		// The base's whole backing array is copied, then the position is reset to the base's end
		// so the two ids are written right after the base private data.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());

		PGLogger.log("=====>>> OBJECT - PRIVATE <<<=====");
		
		// Serialize PGObjPrivateVaultInfo
		getUtilityObject().saveComponentValueString(buffer, backendSecretVaultId);
		// Logs only the buffer position after the field, not the id value.
		PGLogger.log("backendSecretVaultId ::: " + buffer.position());

		getUtilityObject().saveComponentValueString(buffer, backendPublicVaultId);
		PGLogger.log("backendPublicVaultId ::: " + buffer.position());
		
		return buffer;		
	}
	
	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		super.loadPrivateDataFromBuffer(byteBuffer);

		PGLogger.log("=====>>> OBJECT - PRIVATE <<<=====");

		// Load PGObjPrivateVaultInfo
		backendSecretVaultId = getUtilityObject().loadComponentValueString(byteBuffer);
		PGLogger.log("backendSecretVaultId ::: " + byteBuffer.position());

		backendPublicVaultId = getUtilityObject().loadComponentValueString(byteBuffer);
		PGLogger.log("backendPublicVaultId ::: " + byteBuffer.position());

	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.internalSerializeObject();
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		PGLogger.log("=====>>> OBJECT - PUBLIC <<<=====");
		
		// Serialize PGObjPrivateVaultInfo
		getUtilityObject().saveComponentValueString(buffer, backendSecretVaultId);
		PGLogger.log("backendSecretVaultId ::: " + buffer.position());

		getUtilityObject().saveComponentValueString(buffer, backendPublicVaultId);
		PGLogger.log("backendPublicVaultId ::: " + buffer.position());
		
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		int size = super.internalGetSerializedObjectSize();
		
		size += getUtilityObject().getComponentSize(backendSecretVaultId);
		size += getUtilityObject().getComponentSize(backendPublicVaultId);
		
		return size;
	}
	
	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		
		PGLogger.log("=====>>> OBJECT - PUBLIC <<<=====");

		// Reads continue on the shared item data after the base fields, in the order
		// internalSerializeObject writes them.
		backendSecretVaultId = getUtilityObject().loadComponentValueString(this.getItemData());
		PGLogger.log("backendSecretVaultId ::: " + this.getItemData().position());

		backendPublicVaultId = getUtilityObject().loadComponentValueString(this.getItemData());
		PGLogger.log("backendPublicVaultId ::: " + this.getItemData().position());
	}

	public String getBackendSecretVaultId() {
		return backendSecretVaultId;
	}

	public void setBackendSecretVaultId(String backendSecretVaultId) {
		this.backendSecretVaultId = backendSecretVaultId;
	}

	public String getBackendPublicVaultId() {
		return backendPublicVaultId;
	}

	public void setBackendPublicVaultId(String backendPublicVaultId) {
		this.backendPublicVaultId = backendPublicVaultId;
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {
		super.clearRedundantDataAfterEncrypt();
		
		// Both ids become empty strings, so a later internalSerializeObject writes empty strings
		// in their place.
		backendPublicVaultId = "";
		backendSecretVaultId = "";
	}
}
