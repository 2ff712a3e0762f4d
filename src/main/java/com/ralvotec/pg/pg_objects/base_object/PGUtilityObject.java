/*
 * Reads and writes binary record fields through ByteBuffer. Ints, longs and one-byte booleans have
 * a fixed size, and strings and blobs are stored as an int length followed by that many bytes. The
 * cursor-style readers consume bytes from the buffer's position and return an empty or zero value
 * when too few bytes remain. The writers append at the position, and the getComponentSize
 * overloads let a caller size a buffer before writing fields in the order they will later be read.
 */
package com.ralvotec.pg.pg_objects.base_object;

import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.utils.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class PGUtilityObject {

    /**
     * Reads the first four bytes at offset as a little-endian int. The slice makes offset position
     * zero and leaves the caller's array untouched.
     */
    public int loadComponentValueInt(byte[] buffer, int offset, int size) {
        ByteBuffer testByteBuffer = ByteBuffer.wrap(buffer, offset, size).slice();
        testByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return testByteBuffer.getInt();
    }

    public String loadComponentValueString(byte[] buffer, int offset, int size) {
        ByteBuffer testByteBuffer = ByteBuffer.wrap(buffer, offset, size).slice();
        testByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byte[] bytes = new byte[testByteBuffer.remaining()];
        testByteBuffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Consumes a length-prefixed UTF-8 string. If the int cannot be read, nothing is consumed. A
     * negative or too-large length still consumes the prefix and yields an empty string. Example:
     * if 6 bytes remain after the prefix and the length is 6, all six are decoded and the position
     * ends at the limit.
     */
    public String loadComponentValueString(ByteBuffer byteBuffer) {
        int textLen;
        if (byteBuffer.remaining() < ByteUtils.sizeof(int.class)) {
            return "";
        }

        textLen = byteBuffer.getInt();
        if (!((textLen >= 0) && (textLen <= byteBuffer.remaining()))) {
            return "";
        }

        ByteBuffer stringBuffer = ByteBuffer.wrap(byteBuffer.array(), byteBuffer.position(), textLen).slice();
        stringBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byte[] bytes = new byte[stringBuffer.remaining()];
        // The slice is a separate view, so the source position is advanced by hand to step over
        // the text.
        stringBuffer.get(bytes);
        ((Buffer) byteBuffer).position(byteBuffer.position() + textLen);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Uses the same layout as the string reader, but the length is not range-checked. A negative
     * or too-large length makes wrap throw, which is caught and returns an empty array after the
     * prefix has been consumed.
     */
    public byte[] loadComponentBlob(ByteBuffer byteBuffer) {
        int textLen;

        if (byteBuffer.remaining() < ByteUtils.sizeof(int.class)) {
            return new byte[0];
        }

        textLen = byteBuffer.getInt();
        try {
            ByteBuffer stringBuffer = ByteBuffer.wrap(byteBuffer.array(), byteBuffer.position(), textLen).slice();
            stringBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byte[] bytes = new byte[stringBuffer.remaining()];
            stringBuffer.get(bytes);
            ((Buffer) byteBuffer).position(byteBuffer.position() + textLen);
            return bytes;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public long loadComponentValueLong(ByteBuffer byteBuffer) {
        if (byteBuffer.remaining() < ByteUtils.sizeof(long.class)) {
            return 0;
        }

        return byteBuffer.getLong();
    }

    public boolean loadComponentValueBoolean(ByteBuffer byteBuffer) {
        byte boolValueByte;
        if (byteBuffer.remaining() < ByteUtils.sizeof(byte.class)) {
            return false;
        }
        // Any non-zero byte reads as true, so the 1 written by saveComponentValueBoolean reads
        // back as true.
        boolValueByte = byteBuffer.get();
        return boolValueByte != 0;
    }

    public int loadComponentValueInt(ByteBuffer byteBuffer) {
        if (!(byteBuffer.remaining() >= ByteUtils.sizeof(int.class))) {
            return 0;
        }
        return byteBuffer.getInt();
    }

    /**
     * Copies size bytes from the backing array at an absolute offset, ignoring the buffer's
     * position and leaving it unchanged.
     */
    public byte[] loadComponentBlob(ByteBuffer byteBuffer, int offset, int size) {
        ByteBuffer testByteBuffer = ByteBuffer.wrap(byteBuffer.array(), offset, size).slice();
        byte[] bytes = new byte[testByteBuffer.remaining()];
        testByteBuffer.get(bytes);
        return bytes;
    }

    public void saveComponentValueInt(ByteBuffer byteBuffer, int value) {
        byteBuffer.putInt(value);
    }


    public void saveComponentValueBoolean(ByteBuffer byteBuffer, boolean value) {
        byteBuffer.put(value ? (byte) 1 : 0);
    }

    /**
     * Writes the UTF-8 byte count, not the char count, then the bytes. Null writes only a zero
     * length, which loadComponentValueString reads back as an empty string.
     */
    public void saveComponentValueString(ByteBuffer byteBuffer, String value) {
        if (value != null) {
            byteBuffer.putInt(value.getBytes(StandardCharsets.UTF_8).length);
            byteBuffer.put(value.getBytes(StandardCharsets.UTF_8));
        } else {
            byteBuffer.putInt(0);
        }
    }


    public void saveComponentValueLong(ByteBuffer byteBuffer, long value) {
        byteBuffer.putLong(value);
    }


    /**
     * Writes limit() as the length and copies that many bytes from the backing array, so value
     * must be array-backed; its position is ignored.
     */
    public void saveComponentValueBlob(ByteBuffer byteBuffer, ByteBuffer value) {
        if (value != null) {
            byteBuffer.putInt(value.limit());
            byteBuffer.put(value.array(), value.arrayOffset(), value.limit());
        } else {
            byteBuffer.putInt(0);
        }
    }

    public int getComponentSize(String value) {
        if (value != null) {
            return ByteUtils.sizeof(int.class) + value.getBytes(StandardCharsets.UTF_8).length;
        } else {
            return ByteUtils.sizeof(int.class);
        }
    }

    /**
     * The boxed overloads call getClass, so a null argument throws NullPointerException, unlike
     * the String and ByteBuffer overloads.
     */
    public int getComponentSize(Integer value) {
        return ByteUtils.sizeof(value.getClass());
    }

    public int getComponentSize(Boolean value) {
        return ByteUtils.sizeof(value.getClass());
    }

    /**
     * Sums an int, a PGUUID of its maximum size and one byte, independent of any value.
     */
    public int getComponentSize() {
        int size = 0;
        size += ByteUtils.sizeof(int.class);
        size += PGUUID.MAX_UUID_SIZE;
        size += ByteUtils.sizeof(byte.class); // stored as byte
        return size;
    }

    public int getComponentSize(Long value) {
        return ByteUtils.sizeof(value.getClass());
    }

    public int getComponentSize(ByteBuffer value) {
        if (value != null) {
            return ByteUtils.sizeof(int.class) + value.capacity();
        } else {
            return ByteUtils.sizeof(int.class);
        }
    }
    /**
     * Writes the whole backing array of the given buffer with no length prefix, regardless of its
     * position or limit.
     */
    public void saveComponentValuePguuid(ByteBuffer byteBuffer, ByteBuffer saveObjectToBuffer) {
        byteBuffer.put(saveObjectToBuffer.array());
    }
}
