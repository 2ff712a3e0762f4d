/*
 * Shows product and device details: the login, app version, device name and model, and Android
 * release with a codename. Its buttons close the screen, open the terms of use in an external app,
 * or open the account-data deletion screen. onCreate sets the layout, wires the buttons, fills the
 * fields, and then calls the base class's footer setup.
 */
package com.ralvotec.pg.preferences;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class SettingsProductDetailsActivity extends PGBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_details);
        initListeners();
        loadProductDetails();
        super.setFooterMenuListeners();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initListeners() {
		
		Button headerBackBtn = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if(headerBackBtn != null) {
			headerBackBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		final Button viewtermsBtn = (Button) findViewById(R.id.btnview_eula);
		if(viewtermsBtn != null) {
			viewtermsBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Sent through startSupportIntent, which sets task flags before launching.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/product_terms_of_use.php"));
						startSupportIntent(browserIntent);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

		final Button viewAccDelBtn = (Button) findViewById(R.id.btnview_acc_delete);
		if(viewAccDelBtn != null){
			viewAccDelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// An explicit intent to the deletion screen in this app, launched without
						// a transition animation.
						Intent deleteIntent = new Intent(SettingsProductDetailsActivity.this, DeleteAccountDataActivity.class);
						startActivity(deleteIntent);
						SettingsProductDetailsActivity.this.overridePendingTransition(0, 0);
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}
	
	private void loadProductDetails() {

		TextView pgemail = (TextView) findViewById(R.id.tv_det_email);
		if(pgemail != null) {
			pgemail.setText(ApplicationSettings.getInstance().get(this, "login"));
		}
		
		TextView pgappversion = (TextView) findViewById(R.id.tv_det_appvers);
		if(pgappversion != null) {
			// Shown only if the package lookup throws; otherwise it is replaced by the installed
			// version name.
			String appv = "4";
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				appv = pi.versionName;
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			pgappversion.setText(appv);
		}
		
		TextView pgdeviceName = (TextView) findViewById(R.id.tv_det_devname);
		if(pgdeviceName != null) {
			pgdeviceName.setText(StaticUtils.getDeviceName(this));
		}
		
		TextView pgdeviceModel = (TextView) findViewById(R.id.tv_det_devmodel);
		if(pgdeviceModel != null) {
			pgdeviceModel.setText(android.os.Build.MODEL);
		}
		
		TextView pgandroidSdkVers = (TextView) findViewById(R.id.tv_det_andrversion);
		if(pgandroidSdkVers != null) {
			
			// For example, SDK_INT 28 with release "9" gives "9 (Android Pie)".
			String sdkvname = android.os.Build.VERSION.RELEASE + " ("
								+ getAndroidVersionName() + ")";
			pgandroidSdkVers.setText(sdkvname);
		}
	}
	
    private void startSupportIntent(Intent intent) {
    	
    	if(intent != null) {
        	try {
        		// setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK,
        		// and the exclude flag is added on top, so the target starts in its own task and
        		// stays out of the recents list.
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
    		} catch(Exception ex) {
    			ex.printStackTrace();
    		}
        }
    }
    
    /**
     * Maps SDK_INT to a codename by using SDK_INT minus one as an index into a 31-entry table,
     * which repeats names that span several API levels. For example, SDK_INT 1 gives "Android
     * Base", 21 gives "Lollipop" and 31 gives "Android 12". Any SDK_INT of 32 or higher gives
     * "Unknown".
     */
    private String getAndroidVersionName() {
    	
    	String[] fversnames = new String[]{"Android Base",
    			"Android Base 1.1",
    			"Cupcake",
    			"Donut",
    			"Eclair",
    			"Eclair",
    			"Eclair",
    			"Froyo",
    			"Gingerbread",
    			"Gingerbread",
    			"Honeycomb",
    			"Honeycomb",
    			"Honeycomb",
    			"Ice Cream Sandwish",
    			"Ice Cream Sandwish",
    			"Jelly Bean",
    			"Jelly Bean",
    			"Jelly Bean",
    			"KitKat",
    			"KitKat",
    			"Lollipop",
    			"Lollipop",
    			"Marshmallow",
    			"Nougat",
    			"Nougat",
    			"Oreo",
    			"Oreo",
    			"Android Pie",
    			"Android 10",
    			"Android 11",
    			"Android 12"};
    	
    	int versionindx = android.os.Build.VERSION.SDK_INT - 1;
    	if(versionindx >= 31)
    		return "Unknown";
    	
    	return fversnames[versionindx];
    }
}
