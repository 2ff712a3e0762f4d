package com.ralvotec.pg.common;

/**
 * Compatibility helper for data whose key came from the SHA1PRNG of the removed "Crypto" provider
 * (KeyGenerator seeded with SecureRandom.getInstance("SHA1PRNG", "Crypto") and setSeed(password)).
 * The same bytes are produced here without that provider.
 *
 * The generator works on the seed bytes S as one SHA-1 message. Every output block appends an
 * 8-byte big-endian counter (starting at 0) to S, pads the message the SHA-1 way and compresses
 * the last block(s). The hash state is not reset between blocks, so block n+1 continues from the
 * digest of block n. The first 20 bytes are therefore SHA-1(S || 00 00 00 00 00 00 00 00).
 * Not a key derivation function: use it only to read data written with such keys.
 */
public final class InsecureSHA1PRNGKeyDerivator {

    private static final int BLOCK_SIZE = 64;
    private static final int DIGEST_SIZE = 20;

    private final int[] state = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
    private final byte[] pending = new byte[BLOCK_SIZE];
    private int pendingLength = 0;
    private long seedLength = 0;
    private long counter = 0;

    private InsecureSHA1PRNGKeyDerivator() {
    }

    /**
     * Returns keySizeInBytes bytes from a generator seeded only with seed.
     */
    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        InsecureSHA1PRNGKeyDerivator derivator = new InsecureSHA1PRNGKeyDerivator();
        derivator.setSeed(seed);
        byte[] key = new byte[keySizeInBytes];
        derivator.nextBytes(key);
        return key;
    }

    private void setSeed(byte[] seed) {
        for (byte b : seed) {
            pending[pendingLength++] = b;
            if (pendingLength == BLOCK_SIZE) {
                compress(pending, 0);
                pendingLength = 0;
            }
        }
        seedLength += seed.length;
    }

    private void nextBytes(byte[] out) {
        int done = 0;
        while (done < out.length) {
            // seed tail, counter, 0x80, zero fill, bit length of seed plus counter
            int total = pendingLength + 8 + 1 + 8 <= BLOCK_SIZE ? BLOCK_SIZE : 2 * BLOCK_SIZE;
            byte[] tail = new byte[total];
            System.arraycopy(pending, 0, tail, 0, pendingLength);
            putLong(tail, pendingLength, counter);
            tail[pendingLength + 8] = (byte) 0x80;
            putLong(tail, total - 8, (seedLength + 8) << 3);
            for (int offset = 0; offset < total; offset += BLOCK_SIZE) {
                compress(tail, offset);
            }
            counter++;

            byte[] digest = new byte[DIGEST_SIZE];
            for (int i = 0; i < state.length; i++) {
                digest[4 * i] = (byte) (state[i] >>> 24);
                digest[4 * i + 1] = (byte) (state[i] >>> 16);
                digest[4 * i + 2] = (byte) (state[i] >>> 8);
                digest[4 * i + 3] = (byte) state[i];
            }
            int n = Math.min(DIGEST_SIZE, out.length - done);
            System.arraycopy(digest, 0, out, done, n);
            done += n;
        }
    }

    private static void putLong(byte[] buffer, int offset, long value) {
        for (int i = 7; i >= 0; i--) {
            buffer[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    /**
     * SHA-1 compression of one 64-byte block into state.
     */
    private void compress(byte[] block, int offset) {
        int[] w = new int[80];
        for (int i = 0; i < 16; i++) {
            int p = offset + 4 * i;
            w[i] = ((block[p] & 0xFF) << 24) | ((block[p + 1] & 0xFF) << 16)
                    | ((block[p + 2] & 0xFF) << 8) | (block[p + 3] & 0xFF);
        }
        for (int i = 16; i < 80; i++) {
            w[i] = Integer.rotateLeft(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        }
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int e = state[4];
        for (int i = 0; i < 80; i++) {
            int f;
            int k;
            if (i < 20) {
                f = (b & c) | (~b & d);
                k = 0x5A827999;
            } else if (i < 40) {
                f = b ^ c ^ d;
                k = 0x6ED9EBA1;
            } else if (i < 60) {
                f = (b & c) | (b & d) | (c & d);
                k = 0x8F1BBCDC;
            } else {
                f = b ^ c ^ d;
                k = 0xCA62C1D6;
            }
            int t = Integer.rotateLeft(a, 5) + f + e + k + w[i];
            e = d;
            d = c;
            c = Integer.rotateLeft(b, 30);
            b = a;
            a = t;
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
    }
}
