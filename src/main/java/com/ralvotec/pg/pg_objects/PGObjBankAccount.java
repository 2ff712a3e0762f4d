/*
 * Models a bank account item as five text fields laid after the base object's serialized data. The
 * full object layout writes the account name and then account number, PIN, branch and phone. The
 * private-data layout writes only those last four, after the base class's private bytes. For each
 * layout, the load, save and size methods must list the same fields in the same order, because
 * values are read back purely by position.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjBankAccount extends PGGenericObject {

    private String bankAccountName;
    private String accountNumber;
    private String pinNumber;
    private String branch;
    private String phoneNumber;

    /**
     * Builds the object from stored bytes by handing them to the base class; this constructor sets
     * no field itself.
     */
    public PGObjBankAccount(ByteBuffer itemData) {
        super(itemData);
    }

    /**
     * A new account gets the BANK_ACCOUNTS category and a fresh PGUUID as object id, while all
     * five text fields start as null.
     */
    public PGObjBankAccount(){
        this.getHeader().setCategoryId(new PGUUID(PGGeneralCategories.BANK_ACCOUNTS)) ;
        this.setObjectId(new PGUUID());
    }

    public String getBankAccountName() { return this.bankAccountName; }
    public void setBankAccountName(String value) { this.bankAccountName = value; }

    public String getAccountNumber() { return this.accountNumber; }
    public void setAccountNumber(String value) { this.accountNumber = value; }

    public String getPinNumber() { return this.pinNumber; }
    public void setPinNumber(String value) { this.pinNumber = value; }

    public String getBranch() { return this.branch; }
    public void setBranch(String value) { this.branch = value; }

    public String getPhoneNumber() { return this.phoneNumber; }
    public void setPhoneNumber(String value) { this.phoneNumber = value; }

    /**
     * Reads the five strings from the item buffer after the base class's own read, in exactly the
     * order internalSerializeObject writes them; a mismatch shifts every later field.
     */
    @Override
    protected void internalDeSerializeObject() {
        super.internalDeSerializeObject();

        this.bankAccountName = this.getUtilityObject().loadComponentValueString(this.getItemData());

        this.accountNumber = this.getUtilityObject().loadComponentValueString(this.getItemData());

        this.pinNumber = this.getUtilityObject().loadComponentValueString(this.getItemData());

        this.branch = this.getUtilityObject().loadComponentValueString(this.getItemData());

        this.phoneNumber = this.getUtilityObject().loadComponentValueString(this.getItemData());

    }

    @Override
    protected ByteBuffer internalSerializeObject() {
        ByteBuffer b = this.createBufferForSerialization();
        ByteBuffer oBank = super.internalSerializeObject();
        // array() hands over the base buffer's whole backing array, so put leaves b at that
        // array's length. If the base wrote 32 bytes into a 40-byte array, b sits at 40, and the
        // reset below moves it back to 32 so the account name follows the base data directly. b
        // needs room for the whole array, or put throws BufferOverflowException.
        b.put(oBank.array());
        ((Buffer) b).position(oBank.position());

        this.getUtilityObject().saveComponentValueString(b, this.bankAccountName);

        this.getUtilityObject().saveComponentValueString(b, this.accountNumber);

        this.getUtilityObject().saveComponentValueString(b, this.pinNumber);

        this.getUtilityObject().saveComponentValueString(b, this.branch);

        this.getUtilityObject().saveComponentValueString(b, this.phoneNumber);

        return b;
    }

    /**
     * Fills the four private fields from the given buffer right after the base class's private
     * data. The account name is not in this layout and keeps whatever value it already had.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        super.loadPrivateDataFromBuffer(byteBuffer);
        this.accountNumber = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.pinNumber = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.branch = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.phoneNumber = this.getUtilityObject().loadComponentValueString(byteBuffer);
    }

    /**
     * Uses the same copy-then-reposition step as internalSerializeObject; the field order must
     * match loadPrivateDataFromBuffer.
     */
    @Override
    protected ByteBuffer savePrivateDataToBuffer() {

        ByteBuffer b = this.createInternalPrivateBufferForSerialization();

        ByteBuffer oBank = super.savePrivateDataToBuffer();
        b.put(oBank.array());
        ((Buffer) b).position(oBank.position());


        this.getUtilityObject().saveComponentValueString(b, this.accountNumber);
        this.getUtilityObject().saveComponentValueString(b, this.pinNumber);
        this.getUtilityObject().saveComponentValueString(b, this.branch);
        this.getUtilityObject().saveComponentValueString(b, this.phoneNumber);

        return b;
    }

    /**
     * Must list the same four fields as savePrivateDataToBuffer, so the reported size describes
     * what is actually written.
     */
    @Override
    protected int getPrivateDataBufferSize() {
        int size;
        size = super.getPrivateDataBufferSize();
        size += this.getUtilityObject().getComponentSize(this.accountNumber);
        size += this.getUtilityObject().getComponentSize(this.pinNumber);
        size += this.getUtilityObject().getComponentSize(this.branch);
        size += this.getUtilityObject().getComponentSize(this.phoneNumber);
        return size;
    }

    /**
     * Blanks the four private fields to empty strings, not null, and leaves the account name
     * untouched.
     */
    @Override
    protected void clearRedundantDataAfterEncrypt() {
        super.clearRedundantDataAfterEncrypt();
        this.accountNumber = "";
        this.pinNumber = "";
        this.branch = "";
        this.phoneNumber = "";
    }

    /**
     * Counts all five fields, one more than the private size, because the full layout also carries
     * the account name.
     */
    @Override
    protected int internalGetSerializedObjectSize() {
        int size;
        size = super.internalGetSerializedObjectSize();
        size += this.getUtilityObject().getComponentSize(this.bankAccountName);
        size += this.getUtilityObject().getComponentSize(this.accountNumber);
        size += this.getUtilityObject().getComponentSize(this.pinNumber);
        size += this.getUtilityObject().getComponentSize(this.branch);
        size += this.getUtilityObject().getComponentSize(this.phoneNumber);
        return size;
    }

    /**
     * After the base class's wipe, resets every field to an empty string, including the account
     * name that clearRedundantDataAfterEncrypt keeps.
     */
    @Override
    public void wipeData() {
        super.wipeData();

        this.bankAccountName = "";
        this.accountNumber = "";
        this.pinNumber = "";
        this.branch = "";
        this.phoneNumber = "";
    }
}
