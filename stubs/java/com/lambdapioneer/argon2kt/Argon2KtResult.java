/*
 * Stand-in for the argon2kt library (com.lambdapioneer.argon2kt), whose native code runs only on
 * Android. Only what PGObjEncryptionKey uses is here; the Argon2 work is done by BouncyCastle.
 */
package com.lambdapioneer.argon2kt;

/**
 * The raw hash and its encoded form "$argon2id$v=19$m=...,t=...,p=...$salt$hash".
 */
public class Argon2KtResult {

    private final byte[] rawHash;
    private final String encodedOutput;

    Argon2KtResult(byte[] rawHash, String encodedOutput) {
        this.rawHash = rawHash;
        this.encodedOutput = encodedOutput;
    }

    public byte[] rawHashAsByteArray() {
        return rawHash.clone();
    }

    public String encodedOutputAsString() {
        return encodedOutput;
    }
}
