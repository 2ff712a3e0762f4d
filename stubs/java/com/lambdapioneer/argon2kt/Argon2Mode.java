/*
 * Stand-in for the argon2kt library (com.lambdapioneer.argon2kt), whose native code runs only on
 * Android. Only what PGObjEncryptionKey uses is here; the Argon2 work is done by BouncyCastle.
 */
package com.lambdapioneer.argon2kt;

public enum Argon2Mode {
    ARGON2_ID("argon2id");

    final String identifier;

    Argon2Mode(String identifier) {
        this.identifier = identifier;
    }
}
