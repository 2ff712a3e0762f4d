package com.ralvotec.pg.fingerprint;

/**
 * Results of the fingerprint dialog, delivered on the main thread.
 */
public interface IFingerprintAuthCallback {
	/** The user chose to type the PIN; the dialog is already closed. */
	void onFingerprintUsePin();
	/** A registered finger was read; the dialog is already closed. */
	void onFingerprintAuthenticated(FingerprintAuthDialogPopup ref);
	/** A finger was not recognised; the dialog stays open until ref.dismissFPDialog(). */
	void onFingerprintError(FingerprintAuthDialogPopup ref);
}
