package com.ralvotec.pg.utils;

import java.nio.ByteBuffer;
import java.util.Objects;

public class ByteUtils {

    /**
     * Subtracts bytes.
     * @param source byte`s source array.
     * @param srcBegin begin position.
     * @param srcEnd end position.
     * @return subtracted array of bytes.
     */
    public static byte[] subBytes(byte[] source, int srcBegin, int srcEnd) {
        byte destination[];

        destination = new byte[srcEnd - srcBegin];
        getBytes(source, srcBegin, srcEnd, destination, 0);

        return destination;
    }

    /**
     * Subtracts bytes.
     * @param source byte`s source array.
     * @param srcBegin begin position.
     * @return subtracted array of bytes.
     */
    public static byte[] subBytes(byte[] source, int srcBegin) {
        return subBytes(source, srcBegin, source.length);
    }

    /**
     * Subtracts bytes. Doesn`t check out of bounds exception.
     * @param source byte`s source array.
     * @param srcBegin begin position.
     * @param srcEnd end position.
     * @param destination destination array.
     * @param dstBegin begin of destination array.
     */
    private static void getBytes(byte[] source, int srcBegin, int srcEnd, byte[] destination, int dstBegin) {
        System.arraycopy(source, srcBegin, destination, dstBegin,  srcEnd - srcBegin);
    }

    /**
     * Returns size of class by their descriptor.
     * @param dataType class descriptor.
     * @return size in bytes.
     */
    public static int sizeof(Class dataType)
    {
        Objects.requireNonNull(dataType);
        if (dataType == Boolean.TYPE || dataType == Boolean.class)
            return 1;
        if (dataType == Byte.TYPE || dataType == Byte.class)
            return 1;
        if (dataType == Short.TYPE || dataType == Short.class)
            return 2;
        if (dataType == Character.TYPE || dataType == Character.class)
            return 2;
        if (dataType == Integer.TYPE || dataType == Integer.class)
            return 4;
        if (dataType == Long.TYPE || dataType == Long.class)
            return 8;
        if (dataType == Float.TYPE || dataType == Float.class)
            return 4;
        if (dataType == Double.TYPE || dataType == Double.class)
            return 8;

        return 4;
    }

    /**
     * Converts long to byte array.
     * @param x number to convert to byte[].
     * @return array of byte`s representation.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Converts byte array to long.
     * @param bytes array to represent as Long.
     * @return Long representation of bytes[].
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.put(bytes);
        buffer.flip();//need flip
        return buffer.getLong();
    }

}
