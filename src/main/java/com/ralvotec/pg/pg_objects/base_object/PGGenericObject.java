package com.ralvotec.pg.pg_objects.base_object;

import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.utils.AES;
import com.ralvotec.pg.utils.ByteUtils;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * The public part holds ids, flag, names, hashes, parent and the encrypted blob. The private part
 * (notes plus whatever subclasses add) is packed, XOR-scrambled and AES-encrypted into
 * encryptedDataBuffer.
 */
public class PGGenericObject extends PGSerializableObject {
    private PGUUID objectId;
    private PGUUID encryptionKeyId;
    private boolean isEncrypted;

    private String displayName;
    private String notes;
    private long dataHash;
    private long externalDataHash;

    private PGUUID parentGroupId;

    private ByteBuffer encryptedDataBuffer;

    //values for internal internal data size calculations and scrambling
    private byte nXORData = 0x00;
    /**
     * Both values are re-rolled by getInternalPrivateDataBufferSize on every encryptObject call.
     * decryptObject takes its values from the decrypted header instead of these fields.
     */
    private byte dummyBytes = 0x00;
    //^^^^values for internal internal data size calculations and scrambling

    //~~~~~PUBLIC GETTERS AND SETTERS
    //~GETTERS
    public PGUUID getObjectId() {
        return objectId;
    }

    private PGUUID getEncryptionKeyId() {
        return encryptionKeyId;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    protected void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNotes() {
        return notes;
    }

    private long getDataHash() {
        return dataHash;
    }

    public long getExternalDataHash() {
        return externalDataHash;
    }

    public PGUUID getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(PGUUID parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    private ByteBuffer getEncryptedDataBuffer() {
        return encryptedDataBuffer;
    }

    //~SETTERS
    public void setObjectId(PGUUID objectId) {
        this.objectId = objectId;
    }

    public void setEncryptionKeyId(PGUUID encryptionKeyId) {
        this.encryptionKeyId = encryptionKeyId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDataHash(long dataHash) {
        this.dataHash = dataHash;
    }

    public void setExternalDataHash(long externalDataHash) {
        this.externalDataHash = externalDataHash;
    }

    private void setEncryptedDataBuffer(ByteBuffer encryptedDataBuffer) {
        this.encryptedDataBuffer = encryptedDataBuffer;
    }
    //^~~~~PUBLIC GETTERS AND SETTERS

    //constructor
    public PGGenericObject() {
        objectId = new PGUUID("00000000-0000-0000-0000-000000000000");
        encryptionKeyId = new PGUUID("00000000-0000-0000-0000-000000000000");
        parentGroupId = new PGUUID("00000000-0000-0000-0000-000000000000");
    }

    //serialization and de-serialization
    //load object
    public PGGenericObject(ByteBuffer data) {
        // super(data) runs internalDeSerializeObject before this class's field initializers, so
        // nXORData and dummyBytes are reset to 0 afterwards. A field filled while loading must
        // have no initializer, or the loaded value would be overwritten.
        super(data);
    }

    @Override
    protected void internalDeSerializeObject() {
        // The superclass reads the header first. The reads below must follow exactly the order
        // written in internalSerializeObject.
        super.internalDeSerializeObject();

        PGLogger.logError("=====>>> GENERIC OBJECT <<<=====");

        objectId = new PGUUID(getItemData());
        PGLogger.logError("objectId: " + objectId.getUuidAsString() + " ::: " + objectId.isValidData() + " ::: " + getItemData().position());

        encryptionKeyId = new PGUUID(getItemData());
        PGLogger.logError("encryptionKeyId: " + encryptionKeyId.getUuidAsString() + " ::: " + encryptionKeyId.isValidData() + " ::: " + getItemData().position());

        isEncrypted = getUtilityObject().loadComponentValueBoolean(getItemData());
        PGLogger.logError("isEncrypted: " + isEncrypted + " ::: " + getItemData().position());

        displayName = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("displayName: " + displayName + " ::: " + getItemData().position());

        notes = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("notes: " + notes + " ::: " + getItemData().position());

        dataHash = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("dataHash: " + dataHash + " ::: " + getItemData().position());

        externalDataHash = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("externalDataHash: " + externalDataHash + " ::: " + getItemData().position());

        parentGroupId = new PGUUID(getItemData());
        PGLogger.logError("parentGroupId: " + parentGroupId.getUuidAsString() + " ::: " + getItemData().position());

        // ByteBuffer.wrap defaults to big-endian, so the blob is switched to little-endian like
        // every other buffer here.
        encryptedDataBuffer = ByteBuffer.wrap(getUtilityObject().loadComponentBlob(getItemData()));
        encryptedDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        PGLogger.logError("encryptedDataBuffer: " + encryptedDataBuffer + " ::: " + getItemData().position());
    }

    //serialize object
    @Override
    protected ByteBuffer internalSerializeObject() {
        PGLogger.log("=====>>> GENERIC OBJECT - PUBLIC <<<=====");

        // The buffer is sized by internalGetSerializedObjectSize, so every field put here must
        // also be counted there or the put overflows.
        ByteBuffer outItemData = createBufferForSerialization();

        outItemData.put(getObjectId().saveObjectToBuffer().array());
        PGLogger.log("objectId: " + objectId.getUuidAsString() + " ::: " + objectId.isValidData() + " ::: " + outItemData.position());

        outItemData.put(getEncryptionKeyId().saveObjectToBuffer().array());
        PGLogger.log("encryptionKeyId: " + encryptionKeyId.getUuidAsString() + " ::: " + encryptionKeyId.isValidData() + " ::: " + outItemData.position());

        // The flag is stored as a single byte, 1 for true and 0 for false.
        outItemData.put((byte)(isEncrypted()?1:0));
        PGLogger.log("isEncrypted: " + isEncrypted + " ::: " + outItemData.position());

        getUtilityObject().saveComponentValueString(outItemData, getDisplayName());
        PGLogger.log("displayName: " + displayName + " ::: " + outItemData.position());

        getUtilityObject().saveComponentValueString(outItemData, isEncrypted() ? "" : getNotes());
        PGLogger.log("notes: <hidden> ::: " + outItemData.position());

        getUtilityObject().saveComponentValueLong(outItemData, getDataHash());
        PGLogger.log("dataHash: " + dataHash + " ::: " + outItemData.position());

        getUtilityObject().saveComponentValueLong(outItemData, getExternalDataHash());
        PGLogger.log("externalDataHash: " + externalDataHash + " ::: " + outItemData.position());

        outItemData.put(getParentGroupId().saveObjectToBuffer().array());
        PGLogger.log("parentGroupId: " + parentGroupId + " ::: " + outItemData.position());

        getUtilityObject().saveComponentValueBlob(outItemData, getEncryptedDataBuffer());
        PGLogger.log("encryptedDataBuffer: " + encryptedDataBuffer + " ::: " + outItemData.position());

        return outItemData;
    }

    @Override
    protected int internalGetSerializedObjectSize() {
        // This must list the same fields as internalSerializeObject. Subclasses add their own
        // fields on top of this sum.
        return super.internalGetSerializedObjectSize() +
                getUtilityObject().getComponentSize() + //objectId
                getUtilityObject().getComponentSize() + //encryptionKeyId
                getUtilityObject().getComponentSize(isEncrypted) +
                getUtilityObject().getComponentSize(displayName) +
                getUtilityObject().getComponentSize(isEncrypted ? "" : notes) +
                getUtilityObject().getComponentSize(dataHash) +
                getUtilityObject().getComponentSize(externalDataHash) +
                getUtilityObject().getComponentSize() + //parentGroupId
                getUtilityObject().getComponentSize(encryptedDataBuffer);
    }

    //private data buffer size
    //this size depends on which elements are encrypted
    //by default, we encrypt the notes of this object and a derived object can put more elements in this encrypted stream
    protected int getPrivateDataBufferSize() {
        //only notes are encrypted here, derived objects add their own fields
        return 0 +
               getUtilityObject().getComponentSize(notes);
    }

    //private data encryption and decryption
    public void decryptObject(ByteBuffer keyForDecode) throws Exception {
        // Plaintext layout written by encryptObject: header byte, dummy bytes (count is the
        // header's high nibble), nXORData byte (high nibble is key length, low nibble is shift),
        // key bytes, then scrambled private data and zero padding.
        ByteBuffer inputData = ByteBuffer.wrap(AES.decrypt(encryptedDataBuffer.array(), keyForDecode.array()));
        inputData.order(ByteOrder.LITTLE_ENDIAN);
        //lets read the header, skip the dummy bytes and extract how many nXOR bytes we have
        ((Buffer) inputData).position(0);
        // For example, header 0x35 gives 3 dummy bytes, so the nXORData byte sits at index 4.
        byte nBufferSize = (byte) ((inputData.get() & 0xFF) >>> 4);
        ((Buffer) inputData).position(1 + nBufferSize);
        // For example, 0x42 gives a 4-byte key and shift 2, so the data starts at 1 + 3 + 1 + 4 =
        // 9.
        byte separatedValue = inputData.get();
        byte nXORIs = (byte) ((separatedValue & 0xFF) >>> 4);
        byte NShift = (byte) (separatedValue & 0x0F);
        byte[] KeyNXOR = ByteUtils.subBytes(inputData.array(), inputData.position(),
                                            inputData.position() + nXORIs);
        ((Buffer) inputData).position(inputData.position() + nXORIs);
        // A key length of 0 would throw ArithmeticException here. Buffers written by encryptObject
        // never carry 0, because the key length nibble is forced to at least 1.
        int nDattaBlocks = inputData.capacity() / nXORIs;
        //apply nXORIs for first block
        int offset = inputData.position();
        for(int i = 0; i < nXORIs; i++) {
            // XOR is its own inverse, so replaying the exact key sequence from encryptObject
            // restores the bytes. This loop and the one below must stay in step with that method.
            inputData.put(offset + i, (byte) (inputData.get(offset + i) * 1 ^ KeyNXOR[i]));
        }
        offset = inputData.position()+1*nXORIs; //because the first one was already applied
        int transform = 0;
        // Each later block first steps every key byte by NShift << 4, then by NShift, alternating.
        // With shift 2 the key gains 0x20, then 0x02, then 0x20, wrapping at 256.
        for(int i = 1; i <= nDattaBlocks; i++) {
            //calculate block bytes
            if (transform != 0) {
                transform = 0;
            } else {
                transform = 4;
            }
            byte normKey = (byte)(NShift << transform);
            for(int j = 0; j < nXORIs; j++) {
                KeyNXOR[j] += normKey;
            }
            for(int j = 0; j < KeyNXOR.length; j++) {
                // The last block may be partial, so writes stop at the buffer end.
                if (offset + j < inputData.capacity()) {
                    inputData.put(offset + j, (byte) (inputData.get(offset + j) * 1 ^ KeyNXOR[j]));
                }
            }
            // Absolute get and put leave the position at the data start, so block i+1 begins (i+1)
            // * nXORIs bytes past it.
            offset = inputData.position()+(i+1)*nXORIs;
        }
        //move to data block (where object data starts)
        ((Buffer) inputData).position(1 + nBufferSize + 1 + nXORIs);
        //load the decrypted object as private data
        loadPrivateDataFromBuffer(inputData);
    }

    public void encryptObject(ByteBuffer keyForEncode) throws Exception {
        // This call must come first: it rolls dummyBytes and nXORData, which the lines below write
        // into the header.
        ByteBuffer outDataBuffer = ByteBuffer.wrap(new byte[getInternalPrivateDataBufferSize()]);
        outDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        //first object is the first byte that contains info on how many dummy bytes we have in the begining
        outDataBuffer.put(dummyBytes);
        //lets skip the dummy bytes + the first byte(same as header) -> see above
        ((Buffer) outDataBuffer).position(1+(byte)((dummyBytes & 0xFF) >>> 4));
        // The nXORData byte lands right after the skipped dummy bytes, the same position
        // decryptObject reads it from.
        byte separatedValue = nXORData;
        byte nXORIs = (byte)((separatedValue & 0xFF) >>> 4);
        byte NShift = (byte)(separatedValue & 0x0F);
        //write the nXORData in the header
        outDataBuffer.put(nXORData);
        //generate the nXOR bytes and write them out
        byte[] KeyNXOR = new byte[nXORIs];
        // The key bytes are new on each call and travel inside the AES plaintext, so decryptObject
        // needs nothing beyond the AES key.
        Random rand = new Random();
        rand.nextBytes(KeyNXOR);
        outDataBuffer.put(KeyNXOR);
        //read the data block
        byte[] saveDataBuffer = savePrivateDataToBuffer().array();
        // Only whole key-length blocks are counted. With 20 data bytes and a 4-byte key this gives
        // 5 blocks at offsets 4, 8, 12, 16 and 20, and the bounds check skips the one at 20.
        int nDattaBlocks = saveDataBuffer.length / nXORIs;
        int offset = 0;
        //apply nXORIs for first block
        for(int i = 0; i < nXORIs; i++) {
            if (offset + i < saveDataBuffer.length) {
                saveDataBuffer[offset + i] = (byte)(saveDataBuffer[offset + i] ^ KeyNXOR[i]);
            }
        }
        offset = 1*nXORIs; //because the first one was applied 1 step above
        int transform = 0;
        int val = 0;
        for(int i = 1; i <= nDattaBlocks; i++) {
            //calculate block bytes
            if (transform != 0) {
                transform = 0;
            } else {
                transform = 4;
            }
            byte normKey = (byte)(NShift << transform);
            for(int j = 0; j < nXORIs; j++) {
                KeyNXOR[j] += normKey;
            }
            for(int j = 0; j < KeyNXOR.length; j++) {
                if (offset + j < saveDataBuffer.length) {
                    saveDataBuffer[offset + j] = (byte) (saveDataBuffer[offset + j] ^ KeyNXOR[j]);
                }
            }
            val = i+1;
            offset = val*nXORIs;
        }
        //now we add the XPORd bytes to the buffer
        outDataBuffer.put(saveDataBuffer);
        //we now do the real encryption
        ByteBuffer encryptedBuffer = ByteBuffer.wrap(AES.encrypt(outDataBuffer.array(), keyForEncode.array()));
        encryptedBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The new blob replaces the previous one and is what internalSerializeObject writes.
        setEncryptedDataBuffer(encryptedBuffer);
        // These run only after AES.encrypt returns, so an exception leaves the flag, the old blob
        // and the clear fields untouched.
        isEncrypted = true;
        //we now wipe data that is not required anymore
        clearRedundantDataAfterEncrypt();
    }

    /**
     * Sizes the AES plaintext and, as a side effect, rolls the per-call dummy and key parameters.
     */
    private int getInternalPrivateDataBufferSize() {
        //the header byte packs two random nibbles; together they give the number of dummy bytes
        byte nDummyBufferSizeLowNibble = (byte)(new Random().nextInt() & 0x0F);
        byte nDummyBufferSizeHighNibble = (byte)(new Random().nextInt() & 0x0F);
        // dummyBytes holds both nibbles. The reserved count uses their sum while decoding skips
        // only the high nibble, so the reserve always covers what is written.
        dummyBytes = (byte)((nDummyBufferSizeHighNibble << 4) + nDummyBufferSizeLowNibble);
        int firstByteSize = 1;
        //roll the dice and decide how many dummy bytes we will have
        int nDummyBufferSize = 0 + nDummyBufferSizeHighNibble + nDummyBufferSizeLowNibble;
        //add the dummy bytes and the current byte to the size
        nDummyBufferSize += firstByteSize;
        //we have two nibbles for the xor and shift operations on data
        byte nXORL = (byte)(new Random().nextInt() & 0x0F);
        if (nXORL == 0) {
            nXORL = (byte)0x01;
        }
        //pack the two nibbles as one byte
        nXORData = (byte)((nXORL << 4) + (byte)(new Random().nextInt() & 0x0F));
        // For example, nibbles 3 and 5 give 3 + 5 + 1 = 9 here. With a 4-byte key and 20 data
        // bytes, 1 + 9 + 4 + 20 = 34.
        int nDataSize = firstByteSize + nDummyBufferSize + nXORL + getPrivateDataBufferSize();
        if (nDataSize < 32) {
            nDataSize = 32;
        }
        // The size is rounded up to whole blocks, so 34 becomes 48. Unwritten tail bytes stay
        // zero.
        if ((nDataSize % PG_ENCRYPTION_DATA_BLOCK_SIZE) != 0) {
            nDataSize = ((nDataSize / PG_ENCRYPTION_DATA_BLOCK_SIZE) + 1) * PG_ENCRYPTION_DATA_BLOCK_SIZE;
        }
        return nDataSize;
    }

    /**
     * Subclasses call super first and then read their own fields, in the order
     * savePrivateDataToBuffer writes them.
     */
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        PGLogger.logError("=====>>> GENERIC OBJECT - PRIVATE <<<=====");
        notes = getUtilityObject().loadComponentValueString(byteBuffer);
        PGLogger.logError("notes: <hidden> ::: " + byteBuffer.position());
    }

    protected ByteBuffer savePrivateDataToBuffer() {
        // The allocation goes through the overridable getPrivateDataBufferSize, so when a subclass
        // calls this the buffer already has room for the subclass fields.
        ByteBuffer outDataBuffer = createInternalPrivateBufferForSerialization();

        getUtilityObject().saveComponentValueString(outDataBuffer, getNotes());

        return outDataBuffer;
    }

    protected ByteBuffer createBufferForSerialization() {
        ByteBuffer outItemData = ByteBuffer.allocate(internalGetSerializedObjectSize());
        outItemData.order(ByteOrder.LITTLE_ENDIAN);
        return outItemData;
    }

    protected ByteBuffer createInternalPrivateBufferForSerialization() {
        ByteBuffer outDataBuffer = ByteBuffer.allocate(getPrivateDataBufferSize());
        outDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return outDataBuffer;
    }

    //clear private values
    protected void clearRedundantDataAfterEncrypt() {
        //after encryption, we wipe the clear notes, so the memory dump will not have them
        //derived objects wipe their additional fields
        notes = "";
    }

    /**
     * Only displayName is cleared here. Notes are cleared by clearRedundantDataAfterEncrypt.
     */
    public void wipeData() {
        //we wipe the displayName used in object creation process
        displayName = "";
    }

}
