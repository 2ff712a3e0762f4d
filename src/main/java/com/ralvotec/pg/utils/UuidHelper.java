/*
 * Turns a UUID into 16 bytes in the mixed-endian GUID layout: the first 4-byte and two 2-byte
 * fields become little-endian and the last 8 bytes keep their order.
 */
package com.ralvotec.pg.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class UuidHelper {
    public static byte[] getBytesFromUUID(final UUID uuid) {

        final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        byteBuffer.position(0);

        final ByteBuffer little = convertToLittleEndian(byteBuffer);
        return little.array();
    }

    /**
     * Reads 16 bytes from bb's position and advances it; for example
     * 00112233-4455-6677-8899-aabbccddeeff gives 33 22 11 00 55 44 77 66 88 99 aa bb cc dd ee ff.
     */
    public static ByteBuffer convertToLittleEndian(final ByteBuffer bb) {
        final ByteBuffer out = ByteBuffer.allocate(16)
                .order(ByteOrder.LITTLE_ENDIAN).putInt(bb.getInt())
                .putShort(bb.getShort()).putShort(bb.getShort())
                .order(ByteOrder.BIG_ENDIAN).putLong(bb.getLong());
        ((Buffer) out).rewind();
        return out;
    }
}
