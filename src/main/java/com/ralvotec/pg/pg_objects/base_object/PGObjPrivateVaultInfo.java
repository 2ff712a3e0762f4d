/*
 * Extends the generic object with two string identifiers that are carried in both its public
 * serialized form and its private block, which the generic class XORs, encrypts and later
 * decrypts. Each size, save and load override appends the two strings after the generic fields in
 * the same order. clearRedundantDataAfterEncrypt blanks them once encryption is done.
 */
package com.ralvotec.pg.pg_objects.base_object;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjPrivateVaultInfo extends PGGenericObject {
    private String backEndSecretVaultId;
    private String backEndPublicVaultId;

    @Override
    protected int getPrivateDataBufferSize() {
        // The private buffers are allocated at exactly this size, so it must count every field
        // that savePrivateDataToBuffer writes.
        int val = super.getPrivateDataBufferSize() +
                getUtilityObject().getComponentSize(backEndSecretVaultId) +
                getUtilityObject().getComponentSize(backEndPublicVaultId);
        return val;
    }

    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        // Notes come first in the private block, so the two strings are read after them, in the
        // order they were saved.
        super.loadPrivateDataFromBuffer(byteBuffer);
        backEndSecretVaultId = getUtilityObject().loadComponentValueString(byteBuffer);
        backEndPublicVaultId = getUtilityObject().loadComponentValueString(byteBuffer);
    }

    @Override
    protected ByteBuffer savePrivateDataToBuffer() {
        ByteBuffer outDataBuffer = createInternalPrivateBufferForSerialization();

        ByteBuffer superBuffer = super.savePrivateDataToBuffer();
        // Because the size method is overridden, the superclass buffer is also allocated at this
        // full size. The position is then set back to where the notes ended, so the two strings
        // overwrite its zero tail.
        outDataBuffer.put(superBuffer.array());
        ((Buffer) outDataBuffer).position(superBuffer.position());

        getUtilityObject().saveComponentValueString(outDataBuffer, backEndSecretVaultId);
        getUtilityObject().saveComponentValueString(outDataBuffer, backEndPublicVaultId);

        return outDataBuffer;
    }

    @Override
    protected void clearRedundantDataAfterEncrypt() {
        super.clearRedundantDataAfterEncrypt();
        backEndSecretVaultId = "";
        backEndPublicVaultId = "";
    }

    @Override
    protected int internalGetSerializedObjectSize() {
        return super.internalGetSerializedObjectSize() +
                getUtilityObject().getComponentSize(backEndSecretVaultId) +
                getUtilityObject().getComponentSize(backEndPublicVaultId);
    }

    @Override
    protected ByteBuffer internalSerializeObject() {
        ByteBuffer outItemData = createBufferForSerialization();

        ByteBuffer superObject = super.internalSerializeObject();
        // Same approach: the copied superclass bytes end at its position, and the two strings are
        // appended there.
        outItemData.put(superObject.array());
        ((Buffer) outItemData).position(superObject.position());

        getUtilityObject().saveComponentValueString(outItemData, backEndSecretVaultId);
        getUtilityObject().saveComponentValueString(outItemData, backEndPublicVaultId);

        return outItemData;
    }

    @Override
    protected void internalDeSerializeObject() {
        super.internalDeSerializeObject();

        // Read after all generic fields, matching the write order in internalSerializeObject.
        backEndSecretVaultId = getUtilityObject().loadComponentValueString(getItemData());
        backEndPublicVaultId = getUtilityObject().loadComponentValueString(getItemData());
    }

    public String getBackEndSecretVaultId() {
        return backEndSecretVaultId;
    }

    public void setBackEndSecretVaultId(String backEndSecretVaultId) {
        this.backEndSecretVaultId = backEndSecretVaultId;
    }

    public String getBackEndPublicVaultId() {
        return backEndPublicVaultId;
    }

    public void setBackEndPublicVaultId(String backEndPublicVaultId) {
        this.backEndPublicVaultId = backEndPublicVaultId;
    }
}
