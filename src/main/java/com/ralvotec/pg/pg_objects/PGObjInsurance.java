/*
 * Holds an insurance record: a company name, an int type, a number and a phone. The type is meant
 * to be one of the constants 0 to 5, and setType does no range check. The item data carries all
 * four fields as string, int, string, string. The private data carries the type, number and phone
 * but not the company name. Each load logs values or buffer positions through PGLogger.logError
 * after each read.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjInsurance extends PGGenericObject {

	/**
	 * Values stored in type; any other int is also accepted and written unchanged.
	 */
	public static final int INSURANCE_TYPE_AUTO = 0;
	public static final int INSURANCE_TYPE_HOME = 1;
	public static final int INSURANCE_TYPE_RENTERS = 2;
	public static final int INSURANCE_TYPE_MEDICAL = 3;
	public static final int INSURANCE_TYPE_DENTAL = 4;
	public static final int INSURANCE_TYPE_OTHERINS = 5;
	
	public PGObjInsurance(ByteBuffer buffer) {
		super(buffer);

	}

	public PGObjInsurance() {
		super();
		
		// Now build the base object data and category
		getHeader().setCategoryId(new PGUUID("BCA2B893-EEE6-4906-B5BA-B9884240D7F1"));
		setObjectId(new PGUUID());
	}

	private String companyName;
	private int type;
	private String number;
	private String phone;
	
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	protected void internalDeSerializeObject() {
		// Reads company name, type, number, then phone, the order internalSerializeObject writes
		// them.
		super.internalDeSerializeObject();
		companyName = getUtilityObject().loadComponentValueString((getItemData()));
		PGLogger.logError("companyName: " + companyName + " " + getItemData().position());
		type = getUtilityObject().loadComponentValueInt(getItemData());
		PGLogger.logError("type: " + type + " " + getItemData().position());
		number = getUtilityObject().loadComponentValueString(getItemData());
		PGLogger.logError("number: " + getItemData().position());
		phone = getUtilityObject().loadComponentValueString(getItemData());
		PGLogger.logError("phone: " + getItemData().position());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		// Private order is type, number, then phone, matching savePrivateDataToBuffer; the company
		// name comes only from the item data.
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		PGLogger.logError("======>>>> INSURANCE <=======");
		
		type = getUtilityObject().loadComponentValueInt(byteBuffer);
		PGLogger.logError("type: " + type + " " + byteBuffer.position());
		number = getUtilityObject().loadComponentValueString(byteBuffer);
		PGLogger.logError("number: " + byteBuffer.position());
		phone = getUtilityObject().loadComponentValueString(byteBuffer);
		PGLogger.logError("phone: " + byteBuffer.position());		
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		// Copies the base bytes and resumes writing at the base position. The int type sits
		// between two strings, so the load must read an int in that exact place.
		ByteBuffer buffer = createBufferForSerialization();

		ByteBuffer baseClassBuffer = super.internalSerializeObject();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, companyName);
		getUtilityObject().saveComponentValueInt(buffer, type);
		getUtilityObject().saveComponentValueString(buffer, number);
		getUtilityObject().saveComponentValueString(buffer, phone);
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		// Must match the four components that internalSerializeObject writes, including the int
		// type.
		return super.internalGetSerializedObjectSize() +
				getUtilityObject().getComponentSize(companyName) +
				getUtilityObject().getComponentSize(type) + 
				getUtilityObject().getComponentSize(number) +
				getUtilityObject().getComponentSize(phone);
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		// Writes the same three fields, in the same order, that loadPrivateDataFromBuffer reads.
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();

		ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueInt(buffer, type);
		getUtilityObject().saveComponentValueString(buffer, number);
		getUtilityObject().saveComponentValueString(buffer, phone);
		
		return buffer;
	}

	@Override
	protected int getPrivateDataBufferSize() {
		// Counts type, number and phone, the three fields that savePrivateDataToBuffer writes.
		return super.getPrivateDataBufferSize() +
				getUtilityObject().getComponentSize(type) +
				getUtilityObject().getComponentSize(number) +
				getUtilityObject().getComponentSize(phone); 
	}

	/**
	 * Adds nothing to the base step, so type, number and phone keep their values after encryption.
	 */
	@Override
	protected void clearRedundantDataAfterEncrypt() {

		super.clearRedundantDataAfterEncrypt();
	}
	
}
