/*
 * Builds and shows a title-less, cancelable dialog from the alert_custom_message layout and sets
 * its texts. It wires two buttons: Cancel dismisses the dialog, and Purchase starts
 * SubscriptionAgreementActivity with two extras before dismissing it.
 */
package com.ralvotec.pg.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.AccountStatus;

/**
 * Tells the user that a feature needs the paid version. Purchase goes through the subscription
 * agreement, the same path as the trial dialog on the dashboard; Cancel only closes.
 */
public class PremiumFeatureDialog {

	/**
	 * Private so the class is only used through its static method.
	 */
	private PremiumFeatureDialog() { }

	public static void initPremiumFeatureDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(true);
		dialog.show();

		// Each view is null-checked, so a layout lacking one of these ids just skips that part.
		TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (titleText != null) titleText.setText(R.string.premium_feature_title);
		TextView contentText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (contentText != null) contentText.setText(R.string.premium_feature_msg);

		Button btn = (Button) dialog.findViewById(R.id.cancelButton);
		if (btn != null) {
			btn.setText(R.string.cancel);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		btn = (Button) dialog.findViewById(R.id.acceptButton);
		if (btn != null) {
			// Set visible explicitly so Purchase shows whatever visibility the layout gives the
			// button.
			btn.setVisibility(View.VISIBLE);
			btn.setText(R.string.purchase);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Intent intent = new Intent(activity, SubscriptionAgreementActivity.class);
						intent.putExtra(PGExpiredActivity.EXPIRE_FROM_WIZARD, false);
						// A new AccountStatus is built on each tap, so the trial flag is read at
						// the moment of purchase, not when the dialog opened.
						intent.putExtra(PGExpiredActivity.TRIAL_EXPIRED_KEY, new AccountStatus(activity, "").isTrialVersion());
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
		}
	}
}
