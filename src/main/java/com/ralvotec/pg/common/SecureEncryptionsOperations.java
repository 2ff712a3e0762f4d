/*
 * Converts between UTF-8 strings and uppercase hex AES ciphertext, using keys derived from a
 * passphrase. A lazily created singleton holds the Android Context. init must be called before the
 * first PBKDF2 derivation, because that derivation reads or creates a salt file in the app's files
 * directory. Derived keys are cached in static fields on first use, so later calls reuse that key
 * whatever passphrase they pass. encryptData and decryptSecureKey share the PBKDF2 key, while
 * decryptInSecureKey uses a separate key from deriveKeyInsecurely.
 */
package com.ralvotec.pg.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Performs encryption operations.
 */
public class SecureEncryptionsOperations {

    private static final String TAG = "SecureEncryptionsOperations";

    /**
     * Also sizes the salt at 32 bytes and sets the PBKDF2 output to 32 * 8 = 256 bits.
     */
    private static final int KEY_SIZE = 32; // 32 bytes * 8 bits = 256 bits
    /**
     * Used only as the key length handed to deriveKeyInsecurely, giving a 16-byte AES key.
     */
    private static final int IV_SIZE = 16; // 16 bytes which is same 128 bits
    /**
     * Set by init and dereferenced by the salt file helpers, so it must be non-null before
     * secureKey is first derived.
     */
    private Context context;
    private static SecureEncryptionsOperations instance;

    private SecureEncryptionsOperations() {
    }

    public static SecureEncryptionsOperations getInstance() {
        if (instance == null) {
            instance = new SecureEncryptionsOperations();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
        
    /**
     * Expects the hex text produced by encryptData. The key argument matters only while secureKey
     * is still null. Decrypted bytes are read back as UTF-8.
     */
    public String decryptSecureKey(String key, String data) throws Exception {
        byte[] encrypted = toByte(data);
        if (secureKey == null) {
            secureKey = deriveKeySecurely(key, KEY_SIZE);
        }
        byte[] decrypted = decryptData(encrypted, secureKey);
        String ret = new String(decrypted, Charset.forName("UTF-8"));
        return ret;
    }
    
    public String decryptInSecureKey(String key, String data) throws Exception {
        byte[] encrypted = toByte(data);
        // Once cached, insecureKey ignores later key arguments, just as secureKey does.
        if (insecureKey == null) {
            insecureKey = deriveKeyInsecurely(key, IV_SIZE);
        }
        byte[] decrypted = decryptData(encrypted, insecureKey);
        String ret = new String(decrypted, Charset.forName("UTF-8"));
        return ret;
    }

    /**
     * Each pair of characters becomes one byte, and the length is floored, so "0AF" gives len 1
     * and only {0x0A}, with the trailing digit dropped. byteValue wraps, so "FF" parses to 255 and
     * is stored as -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }
    
    public static SecretKey deriveKeyInsecurely(String passphrase, int keySize) {
        byte[] passphraseOrPin = passphrase.getBytes(Charset.forName("UTF-8"));
        // The passphrase's UTF-8 bytes and the requested length go to the derivator, and the
        // returned bytes become the raw AES key.
        byte[] keyBytes = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passphraseOrPin,
                keySize);
        return new SecretKeySpec(keyBytes, "AES");
    }
    
    private static byte[] encryptData(byte[] raw, SecretKey skeySpec) throws Exception {
        boolean encrypt = true;
        return encryptOrDecrypt(raw, skeySpec, encrypt);
    }
    
    private static byte[] decryptData(byte[] encrypted, SecretKey skeySpec) throws Exception {
        boolean encrypt = false;
        byte[] original = encryptOrDecrypt(encrypted, skeySpec, encrypt);
        return original;
    }
    
    /**
     * Counterpart of decryptSecureKey: UTF-8 bytes in, hex text out, using the same cached PBKDF2
     * key.
     */
    public  String encryptData(String key, String data) throws Exception {
        if (secureKey == null) {
            secureKey = deriveKeySecurely(key, KEY_SIZE);
        }
        byte[] encrypted = encryptData(data.getBytes(Charset.forName("UTF-8")), secureKey);
        return toHex(encrypted);
    }
    
    /**
     * A null buffer yields "", and every other byte yields exactly two characters.
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Static, so shared by every caller in the process; this class sets each key once and never
     * clears it.
     */
    public static SecretKey secureKey;
    public static SecretKey insecureKey;

    private static byte[] encryptOrDecrypt(byte[] raw, SecretKey skeySpec, boolean encrypt)
            throws Exception {
        // PKCS5 padding rounds the output up to whole 16-byte blocks, so a 5-byte input gives 16
        // bytes, which is 32 hex characters. When decrypting, doFinal throws if the length is not
        // a multiple of 16 or the padding does not check out.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        cipher.init(mode, skeySpec);
        byte[] result = cipher.doFinal(raw);
        return result;
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask removes sign extension: for b = -1, b >> 4 is still -1, and & 0x0f gives 15, so
        // the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static final String SECURE_ENCRYPTION_INDICATOR_FILE_NAME = "encrypted_with_secure_key";
    private SecretKey deriveKeySecurely(String password, int keySize) {
        // PBKDF2 with 1000 iterations over the persisted salt, so the same password gives the same
        // key across process restarts.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(
                password.toCharArray(), retrieveSalt(),
                1000, keySize * 8);
        byte[] keyBytes;
        try {
            String algo = "PBKDF2WithHmacSHA1";
            
            
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(algo);
            
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            keyBytes = secretKey.getEncoded();
        } catch (Exception e) {
            // Checked exceptions from the factory become unchecked, so callers see a
            // RuntimeException rather than a null key.
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
        return new SecretKeySpec(keyBytes, "AES");
    }
    
    private byte[] retrieveSalt() {
        byte[] salt = new byte[KEY_SIZE];
        // If the "salt" file is lost, a new random salt is made, and text encrypted under the old
        // key no longer decrypts.
        readFromFileOrCreateRandom("salt", salt);
        return salt;
    }
    
    private void readFromFileOrCreateRandom(String fileName, byte[] dest) {
        if (fileExists(fileName)) {
            readBytesFromFile(fileName, dest);
        } else {
            new SecureRandom().nextBytes(dest);
            // Runs only when the file is absent, so the append mode below writes into a fresh
            // file.
            writeToFile(fileName, dest);
        }
    }
    
    private boolean fileExists(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }
    
    private void writeToFile(String fileName, byte[] buffer) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_APPEND );
            outputStream.write(buffer);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write to " + fileName, e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private int readBytesFromFile(String fileName, byte[] buffer) {
        FileInputStream inputStream = null;
        int totalReadBytesCount = 0;
        try {
            inputStream = context.openFileInput(fileName);
            // Loops because read may return fewer bytes than asked. A file shorter than the buffer
            // reaches -1 and throws, so a normal return always equals buffer.length.
            while (totalReadBytesCount < buffer.length) {
                int readBytesCount = inputStream.read(buffer, totalReadBytesCount,
                        buffer.length - totalReadBytesCount);
                if (readBytesCount <= 0) {
                    throw new RuntimeException("Couldn't read from: " + fileName);
                }
                totalReadBytesCount += readBytesCount;
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read from " + fileName, e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return totalReadBytesCount;
    }
}
