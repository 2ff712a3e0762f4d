package com.ralvotec.pg.common;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Text cipher of the legacy data: AES/ECB/PKCS5Padding with a 128-bit key derived from the key
 * text by the old SHA1PRNG seeding, output as upper-case hex. The same key and text always give
 * the same hex, which the settings cache and the encrypted SQL lookups rely on.
 */
public class EncryptionOperations {

    private static final int KEY_SIZE = 16;

    public static String encrypt(String key, String plain) throws Exception {
        byte[] result = cipher(key, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(Charset.forName("UTF-8")));
        return SecureEncryptionsOperations.toHex(result);
    }

    /**
     * Empty input decrypts to "", as the device's cipher provider does for a decryption that gets
     * no input: model fields never set (still "") read back as empty text.
     */
    public static String decrypt(String key, String hexCipher) throws Exception {
        byte[] encrypted = SecureEncryptionsOperations.toByte(hexCipher);
        if (encrypted.length == 0) {
            return "";
        }
        byte[] result = cipher(key, Cipher.DECRYPT_MODE).doFinal(encrypted);
        return new String(result, Charset.forName("UTF-8"));
    }

    private static Cipher cipher(String key, int mode) throws Exception {
        SecretKey secretKey = SecureEncryptionsOperations.deriveKeyInsecurely(key, KEY_SIZE);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
