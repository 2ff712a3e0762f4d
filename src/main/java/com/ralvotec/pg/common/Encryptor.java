/*
 * Encrypts and decrypts data with AES in ECB mode without padding, using a key cut from the first
 * 32 UTF-8 bytes of a secret string. The constructor builds the key once, and each encrypt or
 * decrypt call then creates a fresh Cipher, so an instance holds no cipher state between calls.
 * Stream input is copied through pipeAll in 4096-byte chunks, wrapped in a CipherInputStream for
 * decrypting or a CipherOutputStream for encrypting. No padding is applied, so callers must supply
 * data whose length is a multiple of 16 bytes.
 */
package com.ralvotec.pg.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    private static final int NORMAL_BUFFER_SIZE = 4096;

    private final SecretKey secretKey;

    /**
     * Any failure while deriving the key, including a secret shorter than 32 bytes, reaches the
     * caller as a RuntimeException.
     */
    public Encryptor(String secretKey) {
        try {
            this.secretKey = generateSecretKey(secretKey);
        } catch (Exception e) {
            throw new RuntimeException("Could not initialize encryptor", e);
        }
    }

    private Cipher generateEncryptionCipher() {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        } catch (Exception e) {
            throw new RuntimeException("Could not initialize encryption cipher", e);
        }

        return cipher;
    }

    private Cipher generateDecryptionCipher() {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            throw new RuntimeException("Could not initialize decryptin cipher", e);
        }

        return cipher;
    }

    // Uses the first 32 bytes of the UTF-8 secret as the AES key
    private SecretKey generateSecretKey(String secret)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            byte[] keyBytes = secret.getBytes("UTF-8");
            byte[] keyBuffer = new byte[32];
            // arraycopy needs at least 32 source bytes: a 40-byte secret keeps bytes 0 to 31,
            // while a 20-byte secret throws IndexOutOfBoundsException, which the constructor
            // wraps.
            System.arraycopy(keyBytes, 0, keyBuffer, 0, 32);
            return new SecretKeySpec(keyBuffer, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void decrypt(InputStream in, OutputStream out) {
        CipherInputStream cin = new CipherInputStream(in, generateDecryptionCipher());

        try {
            // I/O errors are printed and swallowed, so the caller only sees whatever output was
            // written before the error.
            pipeAll(cin, out, NORMAL_BUFFER_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String decrypt(File pictureFile) {
        try {

            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            byte[] encryptedBytes = readFile(pictureFile);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The whole file is decrypted in one call; a length that is not a multiple of 16 bytes
            // makes doFinal throw, which is caught below and yields an empty string.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // The decrypted bytes are turned into text with the platform default charset.
            return new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] readFile(File fileToTest) throws IOException {
        RandomAccessFile f = new RandomAccessFile(fileToTest, "r");
        try {
            long longlength = f.length();
            // Casting and comparing detects files of 2^31 bytes or more, whose length does not fit
            // in an int.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);

            return data;
        } finally {
            f.close();
        }
    }

    public void encrypt(InputStream in, OutputStream out) throws IOException {
        pipeAll(in, new CipherOutputStream(out, generateEncryptionCipher()), NORMAL_BUFFER_SIZE);
    }


    private void pipeAll(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        while (true) {
            int read = in.read(buf, 0, buf.length);
            // A negative count marks the end of the stream; a read of zero bytes simply loops
            // again.
            if (read < 0) return;
            out.write(buf, 0, read);
        }
    }
}
