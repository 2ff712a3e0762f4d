/*
 * Provides static helpers that encrypt text into a file and decrypt a file back into text,
 * building a new Encryptor from the given salt on each call. encryptContent pads the text with
 * spaces to a multiple of 16 characters, because the cipher applies no padding of its own.
 */
package com.ralvotec.pg.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class JNIEncryption {

    public static String decryptFile(String salt, String path) {

        final File file = new File(path);

        return new Encryptor(salt).decrypt(file);

    }

    public static void encryptContent(String salt, String text, String dataFile) {
        // Pad the text with spaces to a multiple of the 16-character block size
        int remainder = text.length() % 16;
        // For 20 characters the remainder is 4, so the length becomes 32 and 12 spaces are added;
        // a length that is already a multiple of 16 is left as is.
        int paddedLength = text.length();
        if (remainder != 0) {
            paddedLength += 16;
            paddedLength -= remainder;
        }

        remainder = paddedLength - text.length();

        for (int i = remainder; i > 0; i--) {
            text = text + " ";
        }

        if (text.length() % 16 != 0) {
            return;
        }

        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        FileOutputStream out = null;
        try {
            // The output file is created or truncated before anything is encrypted.
            out = new FileOutputStream(dataFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        try {
            new Encryptor(salt).encrypt(is, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
