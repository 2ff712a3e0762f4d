/*
 * Shows the invalid_license layout from the legacy resource package and keeps the user on it by
 * ignoring the back button. On every resume, it opens MustMigrateActivity when the stored
 * migration_status is "1" and RewriteApp's may-update flag is false. It then sets that flag so
 * later resumes skip the launch.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.operations.ApplicationSettings;

public class InvalidLicenseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.ralvotec.pg.legacy.R.layout.invalid_license);
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.checkMigrationPopup();
	}

	private void checkMigrationPopup() {
		if ("1".equals(ApplicationSettings.getInstance().get(
				InvalidLicenseActivity.this, "migration_status")) &&
				RewriteApp.getInstance().isMayUpdateScreenDisplayed() == false ) {
			try {
				Intent intent = new Intent(InvalidLicenseActivity.this,
						MustMigrateActivity.class);
				intent.putExtra("migrationStatusExtra", "1");
				startActivity(intent);
				// Zero for both animations switches screens without a transition.
				overridePendingTransition(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The flag is set even if startActivity threw, so a failed launch is not retried on
			// the next resume.
			RewriteApp.getInstance().setMayUpdateScreenDisplayed(true);
			
		}
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
