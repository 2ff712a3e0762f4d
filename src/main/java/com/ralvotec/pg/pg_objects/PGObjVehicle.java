/*
 * Vehicle record with a vehicle name and three more strings: licence plate, VIN and year. The
 * public layout is the base class's bytes followed by all four strings, while the private layout
 * carries only the plate, VIN and year after the base bytes. Load methods read each layout back in
 * its write order, and each size method counts the same strings its save method writes. After
 * encryption the plate, VIN and year are set to empty strings, while vehicleName keeps its value.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjVehicle extends PGGenericObject {
	// Public
	private String vehicleName;
	// Private
	private String licencePlateNum;
	private String vin;
	private String year;
	
	
	//----------------------------------------------------------------------------------------------------------
	//												PUBLIC
	//----------------------------------------------------------------------------------------------------------
	public PGObjVehicle(ByteBuffer data) {
		super(data);
	}
	
	public PGObjVehicle() {
		super();
		
		// Fixed category id that tags each newly created object as a vehicle.
		this.getHeader().setCategoryId(new PGUUID("C2C3BF25-659E-4FB6-91BB-28ADC4575315"));
		this.setObjectId(new PGUUID());
	}

	
	public String getVehicleName() {
		return vehicleName;
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
	
	public String getLicencePlateNum() {
		return licencePlateNum;
	}
	public void setLicencePlateNum(String licencePlateNum) {
		this.licencePlateNum = licencePlateNum;
	}
	
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
	
	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		
		// Four reads from the shared item data after the base fields, in internalSerializeObject's
		// order.
		vehicleName = getUtilityObject().loadComponentValueString(this.getItemData());
		licencePlateNum = getUtilityObject().loadComponentValueString(this.getItemData());
		vin = getUtilityObject().loadComponentValueString(this.getItemData());
		year = getUtilityObject().loadComponentValueString(this.getItemData());
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		// The private layout has no vehicleName, so reading starts at the licence plate right
		// after the base's private fields.
		licencePlateNum = getUtilityObject().loadComponentValueString(byteBuffer);
		vin = getUtilityObject().loadComponentValueString(byteBuffer);
		year = getUtilityObject().loadComponentValueString(byteBuffer);
	}


	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();
		
		// Serialize GenericObject
		ByteBuffer buffer1 = super.internalSerializeObject();
		// The whole base array is copied, then the position is reset to where the base stopped
		// writing so the four strings follow the base data.
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjVehicle
		getUtilityObject().saveComponentValueString(buffer, vehicleName);
		getUtilityObject().saveComponentValueString(buffer, licencePlateNum);
		getUtilityObject().saveComponentValueString(buffer, vin);
		getUtilityObject().saveComponentValueString(buffer, year);
		
		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		int size = super.internalGetSerializedObjectSize();
		
		size += getUtilityObject().getComponentSize(vehicleName);
		size += getUtilityObject().getComponentSize(licencePlateNum);		
		size += getUtilityObject().getComponentSize(vin);
		size += getUtilityObject().getComponentSize(year);
		
		return size;
	}


	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();
		
		// Serialize PGGenericObject
		ByteBuffer buffer1 = super.savePrivateDataToBuffer();
		buffer.put(buffer1.array());
		((Buffer) buffer).position(buffer1.position());
		
		// Serialize PGObjVehicle
		getUtilityObject().saveComponentValueString(buffer, licencePlateNum);
		getUtilityObject().saveComponentValueString(buffer, vin);
		getUtilityObject().saveComponentValueString(buffer, year);
				
		return buffer;
	}
	
	@Override
	protected int getPrivateDataBufferSize() {
		int size = super.getPrivateDataBufferSize();
		
		// encrypted data
		size += getUtilityObject().getComponentSize(licencePlateNum);
		size += getUtilityObject().getComponentSize(vin);
		size += getUtilityObject().getComponentSize(year);
		
		return size;
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {
		super.clearRedundantDataAfterEncrypt();
		
		// Blanking these three changes what internalSerializeObject writes for them in the public
		// layout afterwards.
		licencePlateNum = "";
		vin = "";
		year = "";
	}
}
