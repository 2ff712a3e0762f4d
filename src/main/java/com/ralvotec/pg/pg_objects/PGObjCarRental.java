/*
 * Models a car rental item with three text fields: company name, number and phone. The same three
 * fields appear in both layouts. The full object layout writes them after the base class's data,
 * and the private-data layout writes them after the base class's private bytes. For each layout,
 * the load, save and size methods must list the fields in the same order, since reading is purely
 * positional.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjCarRental extends PGGenericObject {

    private String companyName;
    private String number;
    private String phone;

    public PGObjCarRental(ByteBuffer itemData) {
        super(itemData);
    }

    /**
     * A new rental gets the CAR_RENTALS category and a fresh object id, and its three fields start
     * as null.
     */
    public PGObjCarRental(){
        this.getHeader().setCategoryId(new PGUUID(PGGeneralCategories.CAR_RENTALS)) ;
        this.setObjectId(new PGUUID());
    }

    public String getCompanyName() { return this.companyName; }
    public void setCompanyName(String value) { this.companyName = value; }

    public String getNumber() { return this.number; }
    public void setNumber(String value) { this.number = value; }

    public String getPhone() { return this.phone; }
    public void setPhone(String value) { this.phone = value; }

    @Override
    protected void internalDeSerializeObject() {
        super.internalDeSerializeObject();
        this.companyName = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.number = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.phone = this.getUtilityObject().loadComponentValueString(this.getItemData());
    }

    /**
     * Writes through the getters rather than the fields. A subclass that overrides a getter
     * therefore changes what is saved here, but not what savePrivateDataToBuffer writes, since
     * that method reads the fields directly.
     */
    @Override
    protected ByteBuffer internalSerializeObject() {
        ByteBuffer b = this.createBufferForSerialization();
        ByteBuffer oCarRent = super.internalSerializeObject();
        b.put(oCarRent.array());
        ((Buffer) b).position(oCarRent.position());

        this.getUtilityObject().saveComponentValueString(b, this.getCompanyName());
        this.getUtilityObject().saveComponentValueString(b, this.getNumber());
        this.getUtilityObject().saveComponentValueString(b, this.getPhone());

        return b;
    }

    /**
     * Reads company name, number and phone in the order savePrivateDataToBuffer writes them, and
     * logs each value with the buffer position after it.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        super.loadPrivateDataFromBuffer(byteBuffer);
        PGLogger.logError("====>>> CAR RENTAL PRIVATE <====");
        this.companyName = this.getUtilityObject().loadComponentValueString(byteBuffer);
        PGLogger.logError("companyName: " + this.companyName + " ::: " + byteBuffer.position());

        this.number = this.getUtilityObject().loadComponentValueString(byteBuffer);
        PGLogger.logError("number: " + this.number + " ::: " + byteBuffer.position());

        this.phone = this.getUtilityObject().loadComponentValueString(byteBuffer);
        PGLogger.logError("phone: " + this.phone + " ::: " + byteBuffer.position());

    }

    @Override
    protected ByteBuffer savePrivateDataToBuffer() {

        ByteBuffer b = this.createInternalPrivateBufferForSerialization();

        ByteBuffer oCarRent = super.savePrivateDataToBuffer();
        b.put(oCarRent.array());
        ((Buffer) b).position(oCarRent.position());


        this.getUtilityObject().saveComponentValueString(b, this.companyName);
        this.getUtilityObject().saveComponentValueString(b, this.number);
        this.getUtilityObject().saveComponentValueString(b, this.phone);

        return b;
    }

    /**
     * Sizes the same three strings that savePrivateDataToBuffer writes, on top of the base class's
     * private size.
     */
    @Override
    protected int getPrivateDataBufferSize() {
        int size;
        size = super.getPrivateDataBufferSize();
        size += this.getUtilityObject().getComponentSize(this.companyName);
        size += this.getUtilityObject().getComponentSize(this.number);
        size += this.getUtilityObject().getComponentSize(this.phone);
        return size;
    }


    /**
     * The full layout holds the same three strings as the private layout, so the only difference
     * between this sum and getPrivateDataBufferSize is the base-class part.
     */
    @Override
    protected int internalGetSerializedObjectSize() {
        int size;
        size = super.internalGetSerializedObjectSize();
        size += this.getUtilityObject().getComponentSize(this.companyName);
        size += this.getUtilityObject().getComponentSize(this.number);
        size += this.getUtilityObject().getComponentSize(this.phone);
        return size;
    }

}
