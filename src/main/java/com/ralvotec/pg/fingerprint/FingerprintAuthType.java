package com.ralvotec.pg.fingerprint;

/**
 * What FingerprintBaseClass.initComponents found; only FPS_AVAILABLE allows fingerprint login.
 */
public enum FingerprintAuthType {
	BELOW_MARSHMALLOW,
	NO_HARDWARE_FOUND,
	NO_KEYGUARD_SECURE_INIT,
	NO_FPS_REGISTERED,
	FPS_AVAILABLE
}
