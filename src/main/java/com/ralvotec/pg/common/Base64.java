package com.ralvotec.pg.common;

/**
 * Base64 with the older helper API used by the gateway handlers, backed by android.util.Base64.
 */
public class Base64 {

    private static final int LINE_LENGTH = 76;

    /**
     * With lineSep, "\r\n" is put after every 76 characters, but not at the end.
     */
    public static String encodeToString(byte[] data, boolean lineSep) {
        String encoded = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        if (!lineSep || encoded.length() <= LINE_LENGTH) {
            return encoded;
        }
        StringBuilder sb = new StringBuilder(encoded.length() + encoded.length() / LINE_LENGTH * 2);
        for (int i = 0; i < encoded.length(); i += LINE_LENGTH) {
            if (i > 0) {
                sb.append("\r\n");
            }
            sb.append(encoded, i, Math.min(i + LINE_LENGTH, encoded.length()));
        }
        return sb.toString();
    }

    /**
     * Line breaks and other characters outside the alphabet are skipped. Throws
     * IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
