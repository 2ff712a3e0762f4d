/*
 * Passport record on the generic object framework, holding a holder name, country and passport
 * number as strings. A new instance gets a fixed category id and a fresh object id, while the
 * ByteBuffer constructor passes stored data to the base class. The public and private data are
 * each written as the base class's bytes followed by the three strings in one fixed order. The
 * load methods read them back in that same order after the base class has read its part, and each
 * size method counts the same three strings its save method writes.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjPassport extends PGGenericObject {
	// Public
	private String holderName;
	// Private
	private String country;
	private String passportNumber;
	
	
	//----------------------------------------------------------------------------------------------------------
	//												PUBLIC
	//----------------------------------------------------------------------------------------------------------
	public PGObjPassport(ByteBuffer data) {
		super(data);
	}
	
	public PGObjPassport() {
		super();
		
		// The category id marks every newly built object as a passport; the ByteBuffer constructor
		// leaves setting it to the base class.
		this.getHeader().setCategoryId(new PGUUID("E74B85BC-8533-4464-8B36-5670287BE3CE"));
		this.setObjectId(new PGUUID());
	}
	
	
	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		
		// Reading continues from where the base class left the item data, so these three reads
		// must stay in the order internalSerializeObject writes them.
		holderName = getUtilityObject().loadComponentValueString(this.getItemData());
		country = getUtilityObject().loadComponentValueString(this.getItemData());
		passportNumber = getUtilityObject().loadComponentValueString(this.getItemData());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		holderName = getUtilityObject().loadComponentValueString(byteBuffer);
		country = getUtilityObject().loadComponentValueString(byteBuffer);
		passportNumber = getUtilityObject().loadComponentValueString(byteBuffer);
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();
		
		// Serialize GenericObject
		ByteBuffer buffer1 = super.internalSerializeObject();
		// The whole backing array of the base buffer is copied, then the position is moved back to
		// where the base class stopped writing, so the strings below start right after the base
		// data.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjPassport
		getUtilityObject().saveComponentValueString(buffer, holderName);
		getUtilityObject().saveComponentValueString(buffer, country);
		getUtilityObject().saveComponentValueString(buffer, passportNumber);
		
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		int size = super.internalGetSerializedObjectSize();
		
		size += getUtilityObject().getComponentSize(holderName);
		size += getUtilityObject().getComponentSize(country);
		size += getUtilityObject().getComponentSize(passportNumber);
		
		return size;
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.savePrivateDataToBuffer();
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjPassport
		getUtilityObject().saveComponentValueString(buffer, holderName);
		getUtilityObject().saveComponentValueString(buffer, country);
		getUtilityObject().saveComponentValueString(buffer, passportNumber);
		
		return buffer;
	}
	
	@Override
	protected int getPrivateDataBufferSize() {
		int size = super.getPrivateDataBufferSize();
		
		// encrypted data
		size += getUtilityObject().getComponentSize(holderName);
		size += getUtilityObject().getComponentSize(country);
		size += getUtilityObject().getComponentSize(passportNumber);
		
		return size;
	}
	
	@Override
	protected void clearRedundantDataAfterEncrypt() {
		super.clearRedundantDataAfterEncrypt();
		
		// Only country and passportNumber are blanked; holderName keeps its value after
		// encryption.
		country = "";
		passportNumber = "";
	}
}
