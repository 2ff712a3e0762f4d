package com.ralvotec.pg.fingerprint;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Checks whether fingerprint login can be offered and starts it, with the platform
 * FingerprintManager and the app's own dialog.
 */
public class FingerprintBaseClass {

	private static FingerprintBaseClass instance = null;

	public static synchronized FingerprintBaseClass getInstance() {
		if (instance == null)
			instance = new FingerprintBaseClass();

		return instance;
	}

	private FingerprintBaseClass() { }

	/**
	 * Reports, in this order: no API, no sensor (also when the system has no fingerprint
	 * service), no secure lock screen, no finger enrolled, or available.
	 */
	public void initComponents(Context context, IFingerprintInitCallback callback) {
		callback.onFingerprintAuthStatus(getStatus(context));
	}

	/**
	 * May be called from any thread: the dialog and the sensor are started on the main thread,
	 * and only while the activity is still alive and fingerprints can be used.
	 */
	public void initFingerPrintAuthFlow(final Activity activity, final IFingerprintAuthCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || getStatus(activity) != FingerprintAuthType.FPS_AVAILABLE)
					return;

				new FingerprintAuthDialogPopup(activity, getFingerprintManager(activity), callback).show();
			}
		});
	}

	private FingerprintAuthType getStatus(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return FingerprintAuthType.BELOW_MARSHMALLOW;

		try {
			FingerprintManager fingerprintManager = getFingerprintManager(context);
			if (fingerprintManager == null || !fingerprintManager.isHardwareDetected())
				return FingerprintAuthType.NO_HARDWARE_FOUND;

			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardManager == null || !keyguardManager.isKeyguardSecure())
				return FingerprintAuthType.NO_KEYGUARD_SECURE_INIT;

			if (!fingerprintManager.hasEnrolledFingerprints())
				return FingerprintAuthType.NO_FPS_REGISTERED;
		} catch (SecurityException e) {
			// without the fingerprint permission the sensor cannot be used
			e.printStackTrace();
			return FingerprintAuthType.NO_HARDWARE_FOUND;
		}

		return FingerprintAuthType.FPS_AVAILABLE;
	}

	private FingerprintManager getFingerprintManager(Context context) {
		return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}
}
