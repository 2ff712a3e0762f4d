package com.ralvotec.pg.common;

import java.io.UnsupportedEncodingException;

/**
 * Encodes an URL as a String
 */
public class URLEncoder {
    static final private String hex="0123456789abcdef";

    private URLEncoder() {
    	//Utility class.
    }

    /**
     * Encodes an URL into a string using the "file.encoding" system property,
     * or "8859_1" when it is not set.
     * @param s the String to encode.
     * @return The encoded String.
     */
    public static String encode(String s) {
        try {
            return encode( s, System.getProperty("file.encoding", "8859_1") );
        } catch ( UnsupportedEncodingException uee ) {}
        
        return s;
    }
    
    /**
     * Encodes an URL into a String
     * @param s the String to encode.
     * @param enc the name of a supported character encoding.
     * @return The encoded String.
     * @exception UnsupportedEncodingException
     */    
    public static String encode(String s, String enc) throws UnsupportedEncodingException {

        boolean needToChange = false;
        int numChars = s.length();
        StringBuffer sb = new StringBuffer(numChars);
        int i = 0;

        char c;
        byte[] buffer;

        while (i < numChars) {

            c = s.charAt(i);

            if (isSafe(c)) {
                sb.append( c ) ;
                i++;
            } else {
                /*
                 * A space becomes '+', any other run of unsafe
                 * characters is escaped as %xy per byte
                 */
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                    sb.append(c);
                    i++;
                } else {
                    
                    // Get the bytes which will be escaped   
                    int startPos = i;
                    while ( i < numChars ) {
                        c = s.charAt(i);
                        
                        if ( c == ' ' || isSafe(c) ) {
                            break;
                        }   
                        i++;   
                    }
                    
                    buffer = s.substring(startPos, i).getBytes( enc );
                    
                    for ( int j = 0; j < buffer.length; j++ ) {
                        sb.append('%');
                        sb.append(hex.charAt((buffer[j] & 0xf0) >> 4));
                        sb.append(hex.charAt(buffer[j] & 0xf));
                    }

                    needToChange = true;
                }
            }
        }

        return (needToChange? sb.toString() : s);
    }
    
    private static boolean isSafe(char c) {
        return ( c >= 'a' && c <= 'z' ) || ( c>='A' && c<='Z' ) || 
                ( c >= '0' && c <= '9' ) || c == '-' || c == '_' || c == '.' || c == '*';
    }
}
