/*
 * Shows a confirmation screen for deleting account data. The user must tick an acknowledgement box
 * before the delete button is enabled, and pressing it opens the deletion web page in an external
 * app. The back and cancel buttons both go through the normal back handling. A screen receiver
 * stays registered for as long as the activity exists.
 */
package com.ralvotec.pg.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.legacy.R;

public class DeleteAccountDataActivity extends PGBaseActivity {
	
	private static final String URL_DELETE_ACC_DATA = "https://portal.vendor.example/profile/delete-account/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so these two calls must stay paired
        // across the activity's lifecycle.
        ScreenReceiver.registerReceiver(this);
        
        setContentView(R.layout.activity_delete_account_data_legacy);
        initListeners();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ScreenReceiver.unregisterReceiver(this);
	}
	
	private void initListeners() {
		
		final Button deleteBtn = (Button) findViewById(R.id.delete_button);
		if(deleteBtn != null) {
			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// ACTION_VIEW hands the page address to whatever app handles links; if
						// none exists, startActivity throws and the catch only logs it.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_DELETE_ACC_DATA));
						startActivity(browserIntent);
						// Zero for both resource ids turns off the enter and exit animations for
						// this switch.
						DeleteAccountDataActivity.this.overridePendingTransition(0, 0);
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		
		final Button backBtn = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if(backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					onBackPressed();
				}
			});
		}
		
		Button cancelBtn = (Button) findViewById(R.id.cancel_button);
		if(cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}
			
		final CheckBox understand = (CheckBox) findViewById(R.id.understand_check_box);
		if(understand != null) {
			// The delete button's enabled state follows the checkbox on every change; before the
			// first change it keeps whatever state the layout declares.
			understand.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if(deleteBtn != null) {
					deleteBtn.setEnabled(isChecked);
				}
			});
		}
	}
	
}
