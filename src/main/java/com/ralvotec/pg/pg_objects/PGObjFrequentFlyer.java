/*
 * Holds a frequent-flyer record of four strings and moves them through the base object's two
 * channels. The item data carries all four, while the private data carries the customer service
 * number, number and username. After encryption, clearRedundantDataAfterEncrypt blanks those
 * three, leaving only the airline in plain form. Each load must read in the same order its save
 * writes, and each size method must count exactly the fields its save writes.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjFrequentFlyer extends PGGenericObject {

	private String airline;
	private String number;
	private String username;
	private String customerServiceNum;

	public PGObjFrequentFlyer(ByteBuffer buffer) {
		super(buffer);

	}

	public PGObjFrequentFlyer() {
		super();
		// Now build the base object data and category
		getHeader().setCategoryId(new PGUUID("D264571A-B2F0-4E89-BD61-E4B32E34CC62"));
		setObjectId(new PGUUID());
	}

	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	
	public String getCustomerServiceNum() {
		return customerServiceNum;
	}
	public void setCustomerServiceNum(String customerServiceNum) {
		this.customerServiceNum = customerServiceNum;
	}
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Item-data order is airline, number, username, then customer service number, matching
	 * internalSerializeObject.
	 */
	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		airline = 	getUtilityObject().loadComponentValueString(getItemData());
		number = 	getUtilityObject().loadComponentValueString(getItemData());
		username = 	getUtilityObject().loadComponentValueString(getItemData());
		customerServiceNum =    getUtilityObject().loadComponentValueString(getItemData());
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		// The buffer is sized by internalGetSerializedObjectSize. The base bytes are copied in and
		// writing resumes at the base position, so the four strings follow the base bytes.
		ByteBuffer buffer = createBufferForSerialization();

		ByteBuffer baseClassBuffer = super.internalSerializeObject();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());
		
		getUtilityObject().saveComponentValueString(buffer, airline);
		getUtilityObject().saveComponentValueString(buffer, number);
		getUtilityObject().saveComponentValueString(buffer, username);
		getUtilityObject().saveComponentValueString(buffer, customerServiceNum);
		return buffer;
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		// Private order is customer service number, number, then username, which differs from the
		// item-data order. savePrivateDataToBuffer uses the same order, so a change to one must be
		// made to the other.
		super.loadPrivateDataFromBuffer(byteBuffer);
	
		customerServiceNum =  getUtilityObject().loadComponentValueString(byteBuffer);
		number = 	getUtilityObject().loadComponentValueString(byteBuffer);
		username =  getUtilityObject().loadComponentValueString(byteBuffer);
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();

		ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, customerServiceNum);
		getUtilityObject().saveComponentValueString(buffer, number);
		getUtilityObject().saveComponentValueString(buffer, username);
		
		return buffer;
	}

	@Override
	protected int getPrivateDataBufferSize() {
		// Leaves out airline, because the private data never carries it.
		return super.getPrivateDataBufferSize() +
				getUtilityObject().getComponentSize(number) + 
				getUtilityObject().getComponentSize(username) +
				getUtilityObject().getComponentSize(customerServiceNum); 
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		return super.internalGetSerializedObjectSize() +
				getUtilityObject().getComponentSize(airline) +
				getUtilityObject().getComponentSize(number) +
				getUtilityObject().getComponentSize(username) +
				getUtilityObject().getComponentSize(customerServiceNum);
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {

		// The base cleanup runs first; the three private fields are then set to empty strings, not
		// null.
		super.clearRedundantDataAfterEncrypt();
		number = "";
		username = "";
		customerServiceNum = "";
	}
	
}
