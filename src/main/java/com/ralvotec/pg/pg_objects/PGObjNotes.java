/*
 * Holds a single free-text description. It writes the description to both the item data and the
 * private data, after the base class's bytes in each. Each load reads it back from the same place,
 * and both size methods add its component size to the base size. No encryption cleanup override
 * exists here, so this class does not blank the description.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjNotes extends PGGenericObject {

	public PGObjNotes(ByteBuffer buffer) {
		super(buffer);
	}

	public PGObjNotes() {
		super();
		// Now build the base object data and category
		getHeader().setCategoryId(new PGUUID("83F5D891-78FB-49B9-8FB8-4E0F58056C11"));
		setObjectId(new PGUUID());
	}

	private String description;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		description = getUtilityObject().loadComponentValueString(getItemData());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		// The description follows the base private data, the same place savePrivateDataToBuffer
		// writes it.
		super.loadPrivateDataFromBuffer(byteBuffer);

		description = getUtilityObject().loadComponentValueString(byteBuffer);
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		// Copies the base output and resumes writing at the base position, so the description
		// follows the base bytes.
		ByteBuffer buffer = createBufferForSerialization();

		ByteBuffer baseClassBuffer = super.internalSerializeObject();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, description);
		return buffer;
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();

		ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, description);
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		return super.internalGetSerializedObjectSize() +
				getUtilityObject().getComponentSize(description);
	}


	@Override
	protected int getPrivateDataBufferSize() {
		// Adds the description once, matching the single string that savePrivateDataToBuffer
		// writes.
		return super.getPrivateDataBufferSize() +
				getUtilityObject().getComponentSize(description);
	}
}
