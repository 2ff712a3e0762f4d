/*
 * show builds the dialog from a shared message layout, sets its title and prompt, turns the cancel
 * button into a use-PIN button, hides the accept button and then starts sensor authentication. The
 * dialog and cancellationSignal are the state that show, the sensor callbacks and dismissFPDialog
 * share. Success closes the dialog before reporting, and a failed read updates the message and
 * reports while staying open. show must run before the other methods, because setMessage reads
 * dialog.
 */
package com.ralvotec.pg.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;

/**
 * The "touch the sensor" dialog. It listens to the sensor while shown; the "use PIN" button or
 * Back stops listening and hands over to the PIN fields.
 */
public class FingerprintAuthDialogPopup {

	private final Activity activity;
	private final FingerprintManager fingerprintManager;
	private final IFingerprintAuthCallback callback;
	private Dialog dialog = null;
	private CancellationSignal cancellationSignal = null;

	/**
	 * Package-private: code in this package creates it and passes the sensor manager in.
	 */
	FingerprintAuthDialogPopup(Activity activity, FingerprintManager fingerprintManager, IFingerprintAuthCallback callback) {
		this.activity = activity;
		this.fingerprintManager = fingerprintManager;
		this.callback = callback;
	}

	void show() {
		// Each show call makes a new Dialog and replaces the field.
		dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				usePin();
			}
		});
		dialog.show();

		TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (titleText != null) titleText.setText(R.string.fp_auth_card_title);
		setMessage(activity.getString(R.string.fp_touch_sensor));

		Button btn = (Button) dialog.findViewById(R.id.cancelButton);
		if (btn != null) {
			btn.setText(R.string.fp_use_pin);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					usePin();
				}
			});
		}
		// Only one button is wanted, so the accept button is removed from the layout.
		btn = (Button) dialog.findViewById(R.id.acceptButton);
		if (btn != null) btn.setVisibility(View.GONE);

		startListening();
	}

	/**
	 * Stops listening to the sensor and closes the dialog; safe to call more than once.
	 */
	public void dismissFPDialog() {
		if (cancellationSignal != null && !cancellationSignal.isCanceled())
			cancellationSignal.cancel();
		// onAuthenticationError checks this null to ignore the error caused by the cancel above.
		cancellationSignal = null;

		// Any exception from dismissing is printed and swallowed, so the callback calls that
		// follow still run.
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void usePin() {
		// Closes first, so the callback finds the dialog gone and the sensor stopped.
		dismissFPDialog();
		callback.onFingerprintUsePin();
	}

	private void setMessage(CharSequence message) {
		TextView contentText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (contentText != null) contentText.setText(message);
	}

	private void startListening() {
		cancellationSignal = new CancellationSignal();
		try {
			fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
				@Override
				public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
					dismissFPDialog();
					callback.onFingerprintAuthenticated(FingerprintAuthDialogPopup.this);
				}

				@Override
				public void onAuthenticationFailed() {
					// The dialog stays open and listening; the callback decides whether to dismiss
					// it.
					setMessage(activity.getString(R.string.fp_not_recognized));
					callback.onFingerprintError(FingerprintAuthDialogPopup.this);
				}

				@Override
				public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
					setMessage(helpString);
				}

				@Override
				public void onAuthenticationError(int errorCode, CharSequence errString) {
					// After our own cancel the dialog is gone; otherwise (e.g. too many tries) the
					// sensor stops and the message says why, leaving "use PIN".
					if (cancellationSignal != null && dialog.isShowing())
						setMessage(errString);
				}
			}, null);
		} catch (SecurityException e) {
			// Thrown without the fingerprint permission; the user is sent to the PIN path instead.
			e.printStackTrace();
			usePin();
		}
	}
}
