/*
 * Form-encodes a string. Letters, digits and - _ . * are copied, spaces become '+', and every
 * other character is written as percent-escaped bytes in the given charset.
 */
package com.ralvotec.pg.common;

import java.io.UnsupportedEncodingException;

public class MyURLEncoder {
    public static String encode(String s) {
        String result;

        try {
            result = encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, the input is returned unencoded.
            result = s;
        }

        return result;
    }

    public static String encode(String s, String enc)
            throws UnsupportedEncodingException {

        StringBuffer out = new StringBuffer();
        int length = s.length();
        int i = 0;
        int start = 0;

        while (true) {
            if (i < length && isSafe(s.charAt(i))) {
                i++;
                continue;
            }

            // Appends the run of safe characters scanned since start.
            out.append(s.substring(start, i));

            if (i >= length) {
                return out.toString();
            }

            if (s.charAt(i) != ' ') {
                // collect the run of characters that need percent-encoding
                for (start = i; start < length; start++) {
                    char c = s.charAt(start);
                    if (c == ' ' || isSafe(c)) {
                        break;
                    }
                }

                byte[] ba = s.substring(i, start).getBytes(enc);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Bytes below 0x10 get a leading zero, so a newline becomes %0a rather than
                    // %a.
                    if ((ba[j] & 0xff) < 0x10) {
                        out.append('0');
                    }
                    // Hex digits are lowercase, so "a b/é" in UTF-8 becomes "a+b%2f%c3%a9".
                    out.append(Integer.toHexString(ba[j] & 0xff).toLowerCase());
                }
            } else {
                out.append('+');
                i++;
                start = i;
            }

            i = start;
        }
    }

    private MyURLEncoder() {
    };

    /**
     * Returns whether the given character can be left unencoded.
     */
    private static boolean isSafe(char c) {
        if ((c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9')) {
            return true;
        }
        switch(c) {
            case '-':
            case '_':
            case '.':
            case '*':
                return true;
            default:
                return false;
        }
    }
}
