/*
 * Gives every serializable object a fixed header of an int version, a category UUID and an int
 * total size, followed by the bytes its subclasses add. Loading runs from the buffer constructor.
 * The header is read first, then the internalDeSerializeObject hook runs; its overrides call super
 * before reading their own fields, so all reads advance one shared itemData position. Saving
 * builds the header and the body in separate buffers and copies them into a new itemData, header
 * first.
 */
package com.ralvotec.pg.pg_objects.base_object;

import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.utils.ByteUtils;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PGSerializableObject extends PGObject {
    private final SerializableObjectHeader header = new SerializableObjectHeader();

    /**
     * Deserialization runs inside this constructor, so subclass overrides of
     * internalDeSerializeObject execute before the subclass constructors' own bodies.
     */
    PGSerializableObject(ByteBuffer data) {
        super(data);
        //if we have information, then we load the object from it
        loadObjectFromBuffer();
    }

    PGSerializableObject() {
        header.setObjectVersion(1);
    }

    public SerializableObjectHeader getHeader() {
        return header;
    }


    //object serialization
    private void loadObjectFromBuffer() {
        // The header must come first: reading it leaves itemData positioned at the first body
        // field that the hook reads.
        loadSerializableObjectHeader();
        //we have set ItemData to be at the right location
        //so we can now have internal data retrieval
        internalDeSerializeObject();
    }

    /**
     * Empty base hook; overrides must read fields in the same order that internalSerializeObject
     * writes them.
     */
    protected void internalDeSerializeObject() {
    }

    public void saveObjectToBuffer() {
        // getObjectSize also stores the total in the header before the header is saved.
        itemData = ByteBuffer.allocate(getObjectSize());
        itemData.order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer headerBuffer = saveSerializableObjectHeader();
        ByteBuffer objectBuffer = internalSerializeObject();
        // Both buffers are copied whole through array(), so each must be filled to its allocated
        // size, or zero bytes land in the output.
        itemData.put(headerBuffer.array());
        itemData.put(objectBuffer.array());
    }

    private int getObjectSize() {
        int nObjectSize = getSerializableObjectHeaderSize() + internalGetSerializedObjectSize();
        header.setTotalObjectSize(nObjectSize);
        return nObjectSize;
    }

    protected int internalGetSerializedObjectSize() {
        return 0 +
            getSerializableObjectHeaderSize();
    }

    protected ByteBuffer internalSerializeObject() {
        return ByteBuffer.allocate(0);
    }

    /**
     * An int for the version, the UUID's component size and an int for the total size; this must
     * match what the header load and save methods read and write.
     */
    private int getSerializableObjectHeaderSize() {
        return 0 +
                ByteUtils.sizeof(Integer.TYPE) +
                getHeader().getCategoryId().getComponentSize() +
                ByteUtils.sizeof(Integer.TYPE);
    }

    //load header
    private void loadSerializableObjectHeader() {
        PGLogger.logError("=====>>> HEADER <<<=====");
        //sequential building of the object from the buffer
        //we are on the object buffer start, so get the header
        header.setObjectVersion(getUtilityObject().loadComponentValueInt(getItemData()));
        PGLogger.logError("loadSerializableObjectHeader: header.objectVersion: " + header.getObjectVersion() + " ::: " + getItemData().position());
        //time to get the category id
        header.setCategoryId(new PGUUID(getItemData()));
        PGLogger.logError("loadSerializableObjectHeader: categoryId: " + header.getCategoryId().getUuidAsString() + " ::: " + getItemData().position());
        //we are still on the objectBuffer, so we get the totalObjectSize
        header.setTotalObjectSize(getUtilityObject().loadComponentValueInt(getItemData()));
        PGLogger.logError("loadSerializableObjectHeader: totalObjectSize: " + header.getTotalObjectSize() + " ::: " + getItemData().position());
    }

    //save header
    private ByteBuffer saveSerializableObjectHeader() {
        PGLogger.log("=====>>> HEADER <<<=====");
        ByteBuffer outItemData = ByteBuffer.allocate(getSerializableObjectHeaderSize());
        outItemData.order(ByteOrder.LITTLE_ENDIAN);
        getUtilityObject().saveComponentValueInt(outItemData, getHeader().getObjectVersion());
        PGLogger.log("loadSerializableObjectHeader: header.objectVersion: " + getHeader().getObjectVersion() + " ::: " + outItemData.position());
        outItemData.put(getHeader().getCategoryId().saveObjectToBuffer().array());
        PGLogger.log("loadSerializableObjectHeader: categoryId: " + getHeader().getCategoryId().getUuidAsString() + " ::: " + outItemData.position());
        // Calls getObjectSize again, which recomputes the total and stores it in the header, so
        // the following log shows the value written.
        getUtilityObject().saveComponentValueInt(outItemData, getObjectSize());
        PGLogger.log("loadSerializableObjectHeader: totalObjectSize: " + getHeader().getTotalObjectSize() + " ::: " + outItemData.position());
        return outItemData;
    }
}
