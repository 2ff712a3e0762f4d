/*
 * Stand-in for the argon2kt library (com.lambdapioneer.argon2kt), whose native code runs only on
 * Android. Only what PGObjEncryptionKey uses is here; the Argon2 work is handed on to BouncyCastle's
 * Argon2BytesGenerator (Argon2 version 1.3, like the library).
 */
package com.lambdapioneer.argon2kt;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Base64;

public class Argon2Kt {

    private static final int VERSION = Argon2Parameters.ARGON2_VERSION_13;

    public Argon2Kt() {
    }

    public Argon2KtResult hash(Argon2Mode mode, byte[] password, byte[] salt, int tCostInIterations,
                               int mCostInKibibyte, int parallelism, int hashLengthInBytes) {
        byte[] rawHash = generate(mode, password, salt, tCostInIterations, mCostInKibibyte, parallelism, hashLengthInBytes);
        String encoded = "$" + mode.identifier + "$v=" + VERSION + "$m=" + mCostInKibibyte + ",t=" + tCostInIterations
                + ",p=" + parallelism + "$" + encode(salt) + "$" + encode(rawHash);
        return new Argon2KtResult(rawHash, encoded);
    }

    /**
     * Like the library, a buffer is read over its whole capacity, whatever its position.
     */
    public Argon2KtResult hash(Argon2Mode mode, ByteBuffer password, ByteBuffer salt, int tCostInIterations,
                               int mCostInKibibyte, int parallelism, int hashLengthInBytes) {
        return hash(mode, bytesOf(password), bytesOf(salt), tCostInIterations, mCostInKibibyte, parallelism, hashLengthInBytes);
    }

    /**
     * Recomputes the hash with the mode, parameters and salt of the encoded text and compares it
     * with the hash stored there. Malformed text gives false.
     */
    public boolean verify(Argon2Mode mode, String encoded, byte[] password) {
        try {
            String[] parts = encoded.split("\\$");
            // "", mode, "v=19", "m=..,t=..,p=..", salt, hash
            if (parts.length != 6 || !parts[1].equals(mode.identifier) || !parts[2].equals("v=" + VERSION)) {
                return false;
            }
            int m = -1;
            int t = -1;
            int p = -1;
            for (String parameter : parts[3].split(",")) {
                String[] pair = parameter.split("=");
                int value = Integer.parseInt(pair[1]);
                switch (pair[0]) {
                    case "m": m = value; break;
                    case "t": t = value; break;
                    case "p": p = value; break;
                    default: return false;
                }
            }
            byte[] salt = Base64.getDecoder().decode(parts[4]);
            byte[] expected = Base64.getDecoder().decode(parts[5]);
            byte[] actual = generate(mode, password, salt, t, m, p, expected.length);
            return MessageDigest.isEqual(expected, actual);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean verify(Argon2Mode mode, String encoded, ByteBuffer password) {
        return verify(mode, encoded, bytesOf(password));
    }

    private static byte[] generate(Argon2Mode mode, byte[] password, byte[] salt, int iterations,
                                   int memoryKiB, int parallelism, int length) {
        // The mode argument is not read here, so Argon2id is always used, whereas the argon2kt
        // library hashes with the mode it is given; the enum in this stub defines only ARGON2_ID,
        // so the results match.
        Argon2Parameters parameters = new Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
                .withVersion(VERSION)
                .withIterations(iterations)
                .withMemoryAsKB(memoryKiB)
                .withParallelism(parallelism)
                .withSalt(salt)
                .build();
        Argon2BytesGenerator generator = new Argon2BytesGenerator();
        generator.init(parameters);
        byte[] out = new byte[length];
        generator.generateBytes(password, out);
        return out;
    }

    private static byte[] bytesOf(ByteBuffer buffer) {
        ByteBuffer all = buffer.duplicate();
        all.clear();
        byte[] bytes = new byte[all.capacity()];
        all.get(bytes);
        return bytes;
    }

    private static String encode(byte[] bytes) {
        return Base64.getEncoder().withoutPadding().encodeToString(bytes);
    }
}
