/*
 * Shows the text from the notificationContentText extra in a non-cancelable dialog and closes when
 * OK is pressed, or at once when the extra is missing or empty.
 */
package com.ralvotec.pg.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;

public class NotificationPopupDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String cntText = getIntent().getStringExtra("notificationContentText");
		if(TextUtils.isEmpty(cntText)){
			finish();
		}
		else{
			showNotificationDialog(cntText);
		}
	}

	private void showNotificationDialog(String contentText) {
		// Inflated without a parent; if the layout or its TextView is missing, the dialog still
		// appears, only without the message.
		View content = getLayoutInflater().inflate(R.layout.bday_custom_notification, null);
		if (content != null) {
			TextView messageTextView = (TextView) content.findViewById(R.id.tv_notification_title);
			if(messageTextView != null){
				messageTextView.setText(contentText);
			}
		}
		AlertDialog dlgToShow = new AlertDialog.Builder(this).create();
		dlgToShow.setIcon(R.drawable.pg);
		dlgToShow.setTitle(R.string.bday_reminder_title);
		dlgToShow.setView(content);
		// Back can't dismiss it, so OK is the only way to finish the activity.
		dlgToShow.setCancelable(false);
		dlgToShow.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		dlgToShow.show();
	}
}
