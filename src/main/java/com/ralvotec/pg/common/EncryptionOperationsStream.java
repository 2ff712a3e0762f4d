package com.ralvotec.pg.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stream cipher for the camera images: AES/CBC/PKCS5Padding with the key derived like
 * EncryptionOperations, and a random 16-byte IV written in front of the cipher text. Any length is
 * accepted. The output stream is neither flushed nor closed here; the callers do that.
 */
public class EncryptionOperationsStream {

    private static final int KEY_SIZE = 16;
    private static final int IV_SIZE = 16;
    private static final int BUFFER_SIZE = 4096;

    private final SecretKey secretKey;

    public EncryptionOperationsStream(String key) {
        secretKey = SecureEncryptionsOperations.deriveKeyInsecurely(key, KEY_SIZE);
    }

    public void encrypt(InputStream in, OutputStream out) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        out.write(iv);
        pipe(cipher, in, out);
    }

    public void decrypt(InputStream in, OutputStream out) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        int read = 0;
        while (read < IV_SIZE) {
            int n = in.read(iv, read, IV_SIZE - read);
            if (n < 0) {
                throw new IOException("Encrypted stream is too short");
            }
            read += n;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        pipe(cipher, in, out);
    }

    private void pipe(Cipher cipher, InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            byte[] chunk = cipher.update(buffer, 0, n);
            if (chunk != null) {
                out.write(chunk);
            }
        }
        out.write(cipher.doFinal());
    }
}
