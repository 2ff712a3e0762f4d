/*
 * Receives the result of the fingerprint availability check as one FingerprintAuthType.
 */
package com.ralvotec.pg.fingerprint;

public interface IFingerprintInitCallback {
	void onFingerprintAuthStatus(FingerprintAuthType type);
}
