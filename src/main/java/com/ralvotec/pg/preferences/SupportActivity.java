/*
 * Support screen with two buttons that open help pages, a home button that returns to the
 * dashboard, and a tappable phone number that places a call. A tap on the number goes to
 * onCallTollFreeClick. On API levels below 23 it calls phoneCall directly. Otherwise it checks
 * CALL_PHONE, and if that is not granted it requests the permission and lets
 * onRequestPermissionsResult call phoneCall once the user grants it. Every launch and call goes
 * through a wrapper that prints exceptions instead of letting them end the activity.
 */
package com.ralvotec.pg.preferences;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;

public class SupportActivity extends PGBaseActivity {
	
	private final static String PHONE_NO = "1-800-555-0199";
	/**
	 * This request code is matched in onRequestPermissionsResult; results carrying any other code
	 * are ignored.
	 */
	private final static int REQUEST_PHONE_CALLS_PERMS = 9810;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.support);
		super.setFooterMenuListeners();
		initSupportDetails();
	}
	
	@Override
	public void onDestroy()  {
    	super.onDestroy();	
        ScreenReceiver.unregisterReceiver(this);
	}

	private void initSupportDetails() {
		Button btnviewGuidesOnline = (Button) findViewById(R.id.btnview_guides);
		if (btnviewGuidesOnline != null) {
			btnviewGuidesOnline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/support/app/howto.php"));
					// The browser is opened through startSupportIntent, so a device with no app
					// for the VIEW action only logs the failure.
					startSupportIntent(viewIntent);
				}
			});
		}
		
		Button btn_viewfaqtips = (Button) findViewById(R.id.btnview_faqtips);
		if (btn_viewfaqtips != null) {
			btn_viewfaqtips.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/support/app/faq.php"));
					startSupportIntent(viewIntent);
				}
			});
		}
		
		Button btn_homeview = (Button) findViewById(R.id.mySupportHeaderHomeButton);
	    if (btn_homeview != null) {
	    	btn_homeview.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			Intent m_dashboardScreen = new Intent(SupportActivity.this, DashboardActivity.class);
	    			SupportActivity.this.startActivity(m_dashboardScreen);
	    			// Finishing after starting the dashboard keeps this screen off the back stack
	    			// beneath it.
	    			SupportActivity.this.finish();
	    		}
			});	
		}
	    
	    TextView tv_callfree = (TextView) findViewById(R.id.btn_callfree);
		if (tv_callfree != null) {
			String s_callfree = tv_callfree.getText().toString();
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(s_callfree);
			// The click always dials PHONE_NO, whatever number the layout text shows. The text
			// must be at least 14 characters long, or the span start below is negative and setSpan
			// throws; for example, "1-800-555-0199" is exactly 14 characters.
			ClickableSpan clickSpan = new ClickableSpan() {  
			     @Override
			     public void onClick(View widget) {
			    	 onCallTollFreeClick();
			     }
			};
			// the last 14 characters of the text hold the phone number
			strBuilder.setSpan(clickSpan,s_callfree.length()-14,s_callfree.length(),0);  
			tv_callfree.setText(strBuilder);
			// Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
			tv_callfree.setMovementMethod(LinkMovementMethod.getInstance());
		} 
	}
	
	/**
	 * NEW_TASK starts the viewer in its own task, and EXCLUDE_FROM_RECENTS keeps that task out of
	 * the recents list. The zero transition removes the switch animation. Any exception, such as
	 * no activity matching the intent, is printed and swallowed.
	 */
	private void startSupportIntent(final Intent viewIntent) {
		if (viewIntent != null) {
			try {
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(viewIntent);
				overridePendingTransition(0,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void onCallTollFreeClick() {
		// Below API 23, dangerous permissions are granted at install time, so no runtime check is
		// needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			phoneCall();
		} else {
			int perHasCallPhone = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
			if (perHasCallPhone == PackageManager.PERMISSION_GRANTED) {
				phoneCall();
			} else {
				requireToBeLogged = false;
				ActivityCompat.requestPermissions(this, 
						new String[] { Manifest.permission.CALL_PHONE }, 
		    			REQUEST_PHONE_CALLS_PERMS);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial, or a cancelled dialog with empty grantResults, does nothing. Only the first
		// result is read, because just one permission was requested.
		boolean bCallPhoneAccepted = requestCode == REQUEST_PHONE_CALLS_PERMS && grantResults.length > 0 &&
												grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (bCallPhoneAccepted) {
			phoneCall();
		} 
	}
	
	private void phoneCall() {
		try {
			// Failures while placing the call are printed, not passed to the caller.
			StaticUtils.openPhoneAndMakeCall(this, PHONE_NO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

}
