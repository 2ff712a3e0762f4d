package com.ralvotec.pg.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * Decodes an URL encoded String.
 */
public class URLDecoder {
    
    /**
     * Translates a String that is URL encoded and MIME of type "application/x-www-form-urlencoded" 
     * into string using UTF-8 decoding.
     * @param s the String to decode.
     * @return The decoded String.
     */
    public static String decode(String s) {
    	try {
            return decode(s, "UTF-8");
        } catch ( UnsupportedEncodingException uee ) {
        	uee.printStackTrace();
        	if ( TextUtils.isEmpty(s) ) {
        	    return "";
        	} else {
        		return s;
            }
        } catch ( Exception e ) {
        	e.printStackTrace();
        	if ( TextUtils.isEmpty(s) ) {
        	    return "";
        	} else {
        		return s;
            }
        }
    }

    /**
     * Translates a String that is URL encoded and MIME of type "application/x-www-form-urlencoded" 
     * into string using the specified encoding scheme.
     * @param s the String to decode.
     * @param enc the name of a supported character encoding.
     * @return The decoded String.
     * @exception UnsupportedEncodingException
     */
    public static String decode(String s, String enc) throws UnsupportedEncodingException {

        String plusDecoded = s.replace('+', ' ');
        int numChars = plusDecoded.length();
        StringBuffer sb = new StringBuffer(numChars);
        byte[] bytes = null;
        int i = 0;

        while (true) {
            int pos = plusDecoded.indexOf('%', i);
            if (pos < 0) {
                break;
            }
            sb.append(plusDecoded.substring(i, pos));

            // Find the end of the run of consecutive %xy sequences
            int end;
            for (end = pos; end + 2 < numChars && plusDecoded.charAt(end) == '%'; end += 3) {
            }
            if (bytes == null || bytes.length < (end - pos) / 3) {
                bytes = new byte[(end - pos) / 3];
            }

            int count = 0;
            while (pos < end) {
                try {
                    if (plusDecoded.charAt(pos + 1) == '-') {
                        break;
                    }
                    bytes[count] = (byte) Integer.parseInt(plusDecoded.substring(pos + 1, pos + 3), 16);
                } catch (NumberFormatException e) {
                    break;
                }
                count++;
                pos += 3;
            }
            sb.append(new String(bytes, 0, count, enc));

            // An invalid or incomplete escape keeps its '%' as is
            if (pos < numChars && s.charAt(pos) == '%') {
                sb.append('%');
                pos++;
            }
            i = pos;
        }

        if (i < plusDecoded.length()) {
            sb.append(plusDecoded.substring(i));
        }
        return sb.toString();
    }
}
