/*
 * Prescription record on the generic object framework holding five strings: type, number, doctor,
 * pharmacy and phone number. A new instance gets a fixed category id and a fresh object id, while
 * the ByteBuffer constructor passes stored data to the base class. The public and private layouts
 * are both the base class's bytes followed by all five strings in the same order, and each size
 * method adds those same five strings. The class does not override clearRedundantDataAfterEncrypt,
 * so none of its five strings is blanked here after encryption.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjPrescription extends PGGenericObject {
	private String prescriptionType;
	private String prescriptionNum;
	private String doctor;
	private String pharmacy;
	private String phoneNo;
	
	
	public PGObjPrescription(ByteBuffer data) {
		super(data);
	}
	
	public PGObjPrescription() {
		super();
		
		// Fixed category id that tags each newly created object as a prescription.
		this.getHeader().setCategoryId(new PGUUID("7F635865-CE63-429A-A517-6F204016B6CE"));
		this.setObjectId(new PGUUID());
	}

	public String getPrescriptionType() {
		return prescriptionType;
	}
	public void setPrescriptionType(String prescriptionType) {
		this.prescriptionType = prescriptionType;
	}
	
	public String getPrescriptionNum() {
		return prescriptionNum;
	}
	public void setPrescriptionNum(String prescriptionNum) {
		this.prescriptionNum = prescriptionNum;
	}
	
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	
	public String getPharmacy() {
		return pharmacy;
	}
	public void setPharmacy(String pharmacy) {
		this.pharmacy = pharmacy;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	

	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		
		// Each read consumes one string from the shared item data and advances it, so swapping two
		// lines would, for example, put the stored doctor into pharmacy.
		prescriptionType = getUtilityObject().loadComponentValueString(this.getItemData());
		prescriptionNum = getUtilityObject().loadComponentValueString(this.getItemData());
		doctor = getUtilityObject().loadComponentValueString(this.getItemData());
		pharmacy = getUtilityObject().loadComponentValueString(this.getItemData());
		phoneNo = getUtilityObject().loadComponentValueString(this.getItemData());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		// Reads the private layout written by savePrivateDataToBuffer: base fields first, then the
		// five strings in write order.
		prescriptionType = getUtilityObject().loadComponentValueString(byteBuffer);
		prescriptionNum = getUtilityObject().loadComponentValueString(byteBuffer);
		doctor = getUtilityObject().loadComponentValueString(byteBuffer);
		pharmacy = getUtilityObject().loadComponentValueString(byteBuffer);
		phoneNo = getUtilityObject().loadComponentValueString(byteBuffer);
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();
		
		// Serialize GenericObject
		ByteBuffer buffer1 = super.internalSerializeObject();
		// Copy the full base array, then set the position back to where the base stopped writing
		// so the five strings follow the base data directly.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjPrescription
		getUtilityObject().saveComponentValueString(buffer, prescriptionType);
		getUtilityObject().saveComponentValueString(buffer, prescriptionNum);
		getUtilityObject().saveComponentValueString(buffer, doctor);
		getUtilityObject().saveComponentValueString(buffer, pharmacy);
		getUtilityObject().saveComponentValueString(buffer, phoneNo);
		
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		int size = super.internalGetSerializedObjectSize();
		
		// Must count exactly the strings internalSerializeObject writes, kept in step with any
		// field added or removed there.
		size += getUtilityObject().getComponentSize(prescriptionType);
		size += getUtilityObject().getComponentSize(prescriptionNum);
		size += getUtilityObject().getComponentSize(doctor);
		size += getUtilityObject().getComponentSize(pharmacy);
		size += getUtilityObject().getComponentSize(phoneNo);
		
		return size;
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.savePrivateDataToBuffer();
		// Same copy-then-reposition step as the public layout, applied to the base private data.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjPrescription
		getUtilityObject().saveComponentValueString(buffer, prescriptionType);
		getUtilityObject().saveComponentValueString(buffer, prescriptionNum);
		getUtilityObject().saveComponentValueString(buffer, doctor);
		getUtilityObject().saveComponentValueString(buffer, pharmacy);
		getUtilityObject().saveComponentValueString(buffer, phoneNo);
		
		return buffer;
	}

	@Override
	protected int getPrivateDataBufferSize() {
		int size = super.getPrivateDataBufferSize();
		
		size += getUtilityObject().getComponentSize(prescriptionType);
		size += getUtilityObject().getComponentSize(prescriptionNum);
		size += getUtilityObject().getComponentSize(doctor);
		size += getUtilityObject().getComponentSize(pharmacy);
		size += getUtilityObject().getComponentSize(phoneNo);
		
		return size;
	}

}
