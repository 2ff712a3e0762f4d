/*
 * Wraps a java.util.UUID with a validity flag and its serialized form: an int length that must be
 * 16, the 16 UUID bytes, then one flag byte. New values come from a random UUID or a parsed
 * string, stored in little-endian order, and the ByteBuffer constructor reads the form back.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGObject;
import com.ralvotec.pg.utils.ByteUtils;
import com.ralvotec.pg.utils.UuidHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class PGUUID extends PGObject {

    private static final String TAG = PGUUID.class.getSimpleName();

    public static final int MAX_UUID_SIZE = 16;
    public static final int UUID_BUFFER_SIZE_REQUIREMENT = 21;
    /**
     * Filled with the UUID bytes by the two value constructors and left zeroed when the object is
     * read from a buffer.
     */
    private final ByteBuffer data = ByteBuffer.allocate(MAX_UUID_SIZE);

    private UUID uuid;
    private String uuidAsString;
    private boolean validData;

    public PGUUID() {
        super();
        uuid = UUID.randomUUID();
        uuidAsString = uuid.toString();
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.put(UuidHelper.getBytesFromUUID(uuid));
        validData = true;
    }

    public PGUUID(String uuidVal) {
        super();
        uuid = UUID.fromString(uuidVal);
        uuidAsString = uuid.toString();
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.put(UuidHelper.getBytesFromUUID(uuid));
        validData = true;
    }

    public PGUUID(ByteBuffer buffer) {
        super(buffer);
        loadObjectFromBuffer(buffer);
    }

    public String getUuidAsString() {
        return uuidAsString;
    }

    public boolean isValidData() {
        return validData;
    }

    private void loadObjectFromBuffer(ByteBuffer buffer) {

        // A buffer too short for the length, or a length other than 16, returns early, leaving
        // uuid and uuidAsString null and validData false.
        if (buffer.remaining() < ByteUtils.sizeof(int.class)) {
            return;
        }

        int length = buffer.getInt();
        if (length != MAX_UUID_SIZE) {
            return;
        }

        byte[] bytes = getUtilityObject().loadComponentBlob(buffer, buffer.position(), length);
        // Now need to convert bytes to little endian longs.
        ByteBuffer sourceBuffer = ByteBuffer.wrap(bytes);
        ByteBuffer targetBuffer = UuidHelper.convertToLittleEndian(sourceBuffer);

        long restoredHigh = targetBuffer.getLong();
        long restoredLow = targetBuffer.getLong();
        uuid = new UUID(restoredHigh, restoredLow);

        ((Buffer) buffer).position(buffer.position() + MAX_UUID_SIZE);
        uuidAsString = uuid.toString();

        // Only a flag byte of exactly 1 marks the data as valid.
        validData = buffer.get() == 1;
    }

    public ByteBuffer saveObjectToBuffer() {

        // The returned buffer is not flipped: its position sits at the end, and getAsBytes uses
        // the whole backing array.
        ByteBuffer byteBuffer = ByteBuffer.allocate(getComponentSize());
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        int length = MAX_UUID_SIZE;
        byteBuffer.putInt(length);

        byte[] bytes = UuidHelper.getBytesFromUUID(uuid);
        byteBuffer.put(bytes);

        byteBuffer.put((byte) (isValidData() ? 1 : 0));

        return byteBuffer;
    }

    public byte[] getAsBytes() {
        return saveObjectToBuffer().array();
    }

    public int getComponentSize() {
        int size = 0;
        size += ByteUtils.sizeof(int.class);
        size += MAX_UUID_SIZE;
        size += ByteUtils.sizeof(byte.class);
        return size;
    }

    public void clear() {
        // Leaves uuid untouched, so a later save still writes the same UUID bytes, now with a flag
        // of 0.
        validData = false;
        uuidAsString = "";
    }

    public ByteBuffer getData() {
        return data;
    }
}
