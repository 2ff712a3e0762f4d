/*
 * Bookmark record that stores a name and a url on top of the generic object data. The public and
 * private layouts each start with the base class's bytes; the public layout adds the name and a
 * url slot, and the private one adds the url alone. Loading the public data logs the name and item
 * data positions as errors, and the private load logs its position after reading url.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Bookmark record. name is public and url is private. The public data writes both strings, url
 * only while the object is not encrypted; the private data writes only url.
 */
public class PGObjWebBookmark extends PGGenericObject {
	// Public
	private String name;
	// Private
	private String url;

	
	public PGObjWebBookmark(ByteBuffer data) {
		super(data);
	}
	
	public PGObjWebBookmark() {
		super();
		
		this.getHeader().setCategoryId(new PGUUID("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D"));
		this.setObjectId(new PGUUID());
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		PGLogger.logError("=====>>> OBJECT <<<=====");
		
		name = getUtilityObject().loadComponentValueString(this.getItemData());
		PGLogger.logError("name: " + name + " ::: " + this.getItemData().position());
		
		// The url slot is read in every case, so an object saved while encrypted yields an empty
		// url here.
		url = getUtilityObject().loadComponentValueString(this.getItemData());
		PGLogger.logError("url ::: " + this.getItemData().position());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		url = getUtilityObject().loadComponentValueString(byteBuffer);
		PGLogger.logError("DECRYPTED: url ::: " + byteBuffer.position());
	}


	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();
		
		// Serialize GenericObject
		ByteBuffer buffer1 = super.internalSerializeObject();
		// The base's whole array is copied, then the position is reset to the base's end so name
		// and url follow the base data.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		PGLogger.log("=====>>> OBJECT - PUBLIC <<<=====");
		
		// Serialize PGObjWebBookmark
		getUtilityObject().saveComponentValueString(buffer, name);
		PGLogger.log("name: " + name + " ::: " + buffer.position());
		// Writing an empty string instead of skipping the slot keeps the layout fixed, so
		// internalDeSerializeObject can always read two strings.
		getUtilityObject().saveComponentValueString(buffer, isEncrypted() ? "" : url);
		PGLogger.log("url ::: " + buffer.position());
		
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		int size = super.internalGetSerializedObjectSize();
		
		size += getUtilityObject().getComponentSize(name);
		// Uses the same encrypted test as internalSerializeObject so the counted size matches the
		// url slot that is written.
		size += getUtilityObject().getComponentSize(isEncrypted() ? "" : url);		
		
		return size;
	}


	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.savePrivateDataToBuffer();
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		PGLogger.log("=====>>> OBJECT - PRIVATE <<<=====");
		
		// Serialize PGObjWebBookmark
		getUtilityObject().saveComponentValueString(buffer, url);
		PGLogger.log("url ::: " + buffer.position());
		
		return buffer;
	}
	
	@Override
	protected int getPrivateDataBufferSize() {
		int size = super.getPrivateDataBufferSize();
		
		// encrypted data
		size += getUtilityObject().getComponentSize(url);
		
		return size;
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {
		// Adds nothing to the base step; name and url keep their values.
		super.clearRedundantDataAfterEncrypt();
	}
}
