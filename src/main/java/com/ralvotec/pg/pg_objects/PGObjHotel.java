/*
 * Holds a hotel loyalty record of three strings: hotel name, member number and customer service
 * number. The item data carries all three. The private data carries the customer service number
 * and then the member number, and those two are blanked after encryption, so only the hotel name
 * stays in plain form. Each load mirrors its save, and the two size methods count exactly the
 * fields written.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjHotel extends PGGenericObject {

	private String hotelName;
	private String memberNumber;
	private String customerServiceNum;

	public PGObjHotel(ByteBuffer buffer) {
		super(buffer);
	}

	public PGObjHotel() {
		super();

		// Now build the base object data and category
		getHeader().setCategoryId(new PGUUID("4935C6A2-F798-4DF9-AB19-492995C04D7F"));
		setObjectId(new PGUUID());

	}

	@Override
	protected void internalDeSerializeObject() {
		
		// Reads hotel name, member number, then customer service number, the order
		// internalSerializeObject writes them.
		super.internalDeSerializeObject();
		hotelName = 	getUtilityObject().loadComponentValueString(getItemData());
		memberNumber =  getUtilityObject().loadComponentValueString(getItemData());
		customerServiceNum =  getUtilityObject().loadComponentValueString(getItemData());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		// Private order is customer service number, then member number, matching
		// savePrivateDataToBuffer; the hotel name is not read here.
		super.loadPrivateDataFromBuffer(byteBuffer);
		customerServiceNum =  getUtilityObject().loadComponentValueString(byteBuffer);
		memberNumber =  getUtilityObject().loadComponentValueString(byteBuffer);
	}

	@Override
	protected ByteBuffer internalSerializeObject() {

		ByteBuffer buffer = createBufferForSerialization();

		// Copies the base output and resumes writing at the base position, so the three strings
		// follow the base bytes.
		ByteBuffer baseClassBuffer = super.internalSerializeObject();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, hotelName);
		getUtilityObject().saveComponentValueString(buffer, memberNumber);
		getUtilityObject().saveComponentValueString(buffer, customerServiceNum);
		
		return buffer;
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();

		ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueString(buffer, customerServiceNum);
		getUtilityObject().saveComponentValueString(buffer, memberNumber);
		
		return buffer;
	}


	@Override
	protected int internalGetSerializedObjectSize() {
		return super.internalGetSerializedObjectSize() +
				getUtilityObject().getComponentSize(hotelName) +
				getUtilityObject().getComponentSize(memberNumber) +
				getUtilityObject().getComponentSize(customerServiceNum);
	}

	@Override
	protected int getPrivateDataBufferSize() {
		// Counts only the two fields that savePrivateDataToBuffer writes.
		return super.getPrivateDataBufferSize() + 
				getUtilityObject().getComponentSize(memberNumber) +
				getUtilityObject().getComponentSize(customerServiceNum);
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {
		// Blanks only the two private fields, so the hotel name stays readable after encryption.
		super.clearRedundantDataAfterEncrypt();
		memberNumber = "";
		customerServiceNum = "";
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getCustomerServiceNum() {
		return customerServiceNum;
	}

	public void setCustomerServiceNum(String customerServiceNum) {
		this.customerServiceNum = customerServiceNum;
	}

	public String getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}

}
