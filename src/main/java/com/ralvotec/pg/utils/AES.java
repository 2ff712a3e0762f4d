/*
 * AES helpers in two forms: byte-array methods that run AES/ECB without padding over 16-byte
 * blocks with a key the caller supplies, and string methods that use AES/CBC with PKCS5 padding
 * and return or accept Base64 text. The string pair derives its 256-bit key with
 * PBKDF2-HMAC-SHA256 (65536 iterations) from the device ID and the salt field, with a fixed IV, so
 * text encrypted on one device ID decrypts only with that same ID. ApplicationPreferences stores
 * several values through the string pair.
 */
package com.ralvotec.pg.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static final String salt = "PasswordGenie";
    /**
     * Read once at class initialisation and used as the PBKDF2 password; it is shadowed by a local
     * of the same name inside the string methods.
     */
    private static final String secretKey = Utils.getDeviceID();

    /**
     * Expects input whose length is a positive multiple of 16 and a key of a valid AES length; for
     * 48 bytes, times is 3, the loop runs for blocks at 0 and 16, and doFinal handles the block at
     * 32.
     */
    public static byte[] encrypt( byte[] input, byte[] key )throws Exception{
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] encrypted = new byte[input.length];
        int offset = 0;

        int times = input.length/16;

       // all blocks but the last; the last 16 bytes go through doFinal
        for (int i = 0; i < times - 1; i++){
            offset += cipher.update( input, i * 16, 16, encrypted, offset);
        }
         int position = input.length - 16;
        cipher.doFinal( input, position, 16, encrypted, offset );
        return encrypted;
    }

  /**
   * Mirror of the byte encrypt: the same block walk with the cipher in decrypt mode, so the same
   * length rule applies.
   */
  public static byte[] decrypt( byte[] input, byte[] key )throws Exception{
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        int times = input.length/16;
        cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "AES" ));
        byte[] encrypted = new byte[input.length];
        int offset = 0;
        for (int i = 0; i < times - 1; i++){
            offset += cipher.update( input, i * 16, 16, encrypted, offset);
        }
        int position = input.length - 16;
        cipher.doFinal( input, position, 16, encrypted, offset );
        return encrypted;
    }

    /**
     * Returns Base64 text, or null after printing the error when any step fails.
     */
    public static String encrypt(String strToEncrypt)
    {
        try
        {
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            KeySpec spec = new PBEKeySpec(secretKey.toCharArray(), salt.getBytes(), 65536, 256);
            SecretKey tmp = factory.generateSecret(spec);
            // From here secretKey means the derived AES key, not the device-ID field.
            SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivspec);
            return Base64.encodeToString(cipher.doFinal(strToEncrypt.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Error while encrypting: " + e.toString());
        }
        return null;
    }

    /**
     * Returns null after printing the error when the Base64, the key or the padding does not
     * match.
     */
    public static String decrypt(String strToDecrypt)
    {
        try
        {
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            KeySpec spec = new PBEKeySpec(secretKey.toCharArray(), salt.getBytes(), 65536, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivspec);
            return new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }
}
