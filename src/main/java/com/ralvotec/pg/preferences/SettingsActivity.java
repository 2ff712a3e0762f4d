/*
 * Settings screen that shows and edits the passcode reset reminder, allowed invalid PIN attempts,
 * block time and auto-lock interval, plus the alerts and fingerprint toggles, and links to the
 * sub-screens. It also runs the device uninstall flow and the subscription manage and restore
 * sections. The four String arrays hold each setting's options. Stored preferences read through
 * StaticUtils are mapped back to array positions, and displaySpinner lets the user pick a new
 * position, then saves it and refreshes the matching label. initGuiInfo must fill the arrays and
 * create accStatus before initListeners and loadSecuritySettings run. Sync is paused in onCreate
 * and onResume and resumed in onDestroy, and onStart re-checks fingerprint, subscription and
 * update state every time the screen becomes visible.
 */
package com.ralvotec.pg.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.SplashActivity;
import com.ralvotec.pg.asynctasks.RestoreSubscriptionTask;
import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.custom.CustomCategoryListActivity;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.entities.PurchaseType;
import com.ralvotec.pg.entities.UpdateItem;
import com.ralvotec.pg.fingerprint.FingerprintAuthType;
import com.ralvotec.pg.fingerprint.FingerprintBaseClass;
import com.ralvotec.pg.fingerprint.IFingerprintInitCallback;
import com.ralvotec.pg.folder.FolderListActivity;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.inapp.BillingClientUpgrade;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingsActivity extends PGBaseActivity {

	/**
	 * Invalid PIN attempt options. The stored preference is the chosen string itself, e.g. "3", so
	 * getInvalidPINSpinPosition finds the position again by string equality.
	 */
	protected String[] spinTriesModel = new String[5];
	/**
	 * Block app options, stored as the chosen string. There are six entries, so dialog rows and
	 * positions run from 0 to 5.
	 */
	protected String[] spinBlockModel = new String[6];
	/**
	 * Auto-lock interval options, stored as the chosen string and matched back by
	 * getAutoLockPosition.
	 */
	protected String[] spinAutoLockModel = new String[5];
	/**
	 * Password reset reminder options. Unlike the other three arrays, the saved preference is the
	 * position as a string (e.g. "4"), not the entry, and the entries only fill the label
	 * formulas.
	 */
	protected String[] spinPswResetReminderModel = new String[6];
	/**
	 * Request code sent with the package delete intent, so onActivityResult can tell that result
	 * apart.
	 */
	private static final int DELETE_PACKAGE_ACTION = 10101;
	/**
	 * Created in initGuiInfo. isTrialVersion decides whether uninstall is enabled, whether restore
	 * is shown and, in checkPGSubs, whether manage subscription is hidden.
	 */
	private AccountStatus accStatus;
	
	/**
	 * Kept so resetPasscode opens a new dialog only when none is showing.
	 */
	private ResetPasscodeDialog myDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        // The order below matters: initGuiInfo fills the option arrays and accStatus, which
        // initListeners and loadSecuritySettings read. Swapping them would index empty arrays or
        // dereference a null accStatus.
        super.onCreate(savedInstanceState);
        // Sync is paused for as long as settings are open. The engine is fetched through
        // PGActivity.currentInstance when one exists, otherwise through this activity.
        if( PGActivity.currentInstance != null ){
        	SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        }
        else SyncEngine.getInstance(SettingsActivity.this).pauseSync();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        ScreenReceiver.registerReceiver(this);
        setContentView(R.layout.settings);
        super.setFooterMenuListeners();
        initGuiInfo();
        initListeners();        
        loadSecuritySettings();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// These run on every onStart, not just once, so returning from a sub-screen re-evaluates
		// fingerprint availability, the subscription section and the update button.
		initFingerPrintUIAndListeners();
		checkPGSubs();
		checkForUpdates();
	}
	
	/**
	 * Sets every security label from the stored preferences. It needs initGuiInfo to have filled
	 * the arrays first, because each label indexes into them.
	 */
	private void loadSecuritySettings(){
		TextView tv = null;
		
		tv = (TextView)findViewById(R.id.btn_pswreset_rem_months);
		if( tv != null ){
			// The stored reminder is a numeric index string. A value outside 0–5 hits the default
			// branch and leaves the label empty.
			int position = Integer.valueOf(StaticUtils.getPswResetReminder(SettingsActivity.this));
			String strFormat = "";
			switch( position ){
				// Example: stored "4" picks the months formula with spinPswResetReminderModel[4] =
				// "6", and stored "2" picks the days formula with "60".
				case 0: 
					strFormat = getString(R.string.pswreset_rem_lbl_formula_never); break;
				case 1: 
				case 2:
				case 3: 
					strFormat = getString(R.string.pswreset_rem_lbl_formula_days, 
							spinPswResetReminderModel[position]); break;
				case 4: 
					strFormat = getString(R.string.pswreset_rem_lbl_formula_months, 
							spinPswResetReminderModel[position]); break;
				case 5: 
					strFormat = getString(R.string.pswreset_rem_lbl_formula_year, 
							spinPswResetReminderModel[position]); break;
				default: break;
			}
			tv.setText(strFormat);
		}
		
		tv = (TextView) findViewById(R.id.btnapplock_attempts);
		if( tv != null ){
			int position = getInvalidPINSpinPosition();
			// Position 0 is the value "1", so the singular formula is used there. A stored "3"
			// gives position 2 and the plural formula with "3".
			String str = position == 0 ? getString(R.string.applock_lbl_formula_single, 
					spinTriesModel[position]) : 
						getString(R.string.applock_lbl_formula, spinTriesModel[position]);
			tv.setText(str);
		}
		
		tv = (TextView) findViewById(R.id.btnautolock_seconds);
		if( tv != null ){
			int position = getAutoLockPosition();
			String str = position == 0 ? getString(R.string.autolock_lbl_formula_single, 
					spinAutoLockModel[position]) : 
						getString(R.string.autolock_lbl_formula, spinAutoLockModel[position]);
			tv.setText(str);
		}
		
		tv = (TextView) findViewById(R.id.btnblockapp_minutes);
		if( tv != null ){
			int position = getBlockAppSpinPosition();
			// No singular variant is needed here, because the smallest block option is "5".
			String str = getString(R.string.blockapp_lbl_formula, spinBlockModel[position]);
			tv.setText(str);
		}
		
		ToggleButton tb = (ToggleButton) findViewById(R.id.tb_enablealerts);
		if( tb != null ){
			// initListeners has already attached the change listener, so if this call changes the
			// state it also writes the same value back through setEnableAlerts.
			tb.setChecked(StaticUtils.getEnableAlerts(
					SettingsActivity.this));
		}
	}
	
	private void initGuiInfo()
	{
		// accStatus must exist before initListeners, which calls isTrialVersion on it.
		accStatus = new AccountStatus(SettingsActivity.this, "");
		int i=0;
		
		// The order of entries here sets the dialog row order and the positions that the position
		// helpers return.
		spinTriesModel[i++] = "1";
		spinTriesModel[i++] = "2";
		spinTriesModel[i++] = "3";
		spinTriesModel[i++] = "4";
		spinTriesModel[i++] = "5";

		i = 0;
		spinBlockModel[i++] = "5";
		spinBlockModel[i++] = "10";
		spinBlockModel[i++] = "15";
		spinBlockModel[i++] = "20";
		spinBlockModel[i++] = "30";
		spinBlockModel[i++] = "60";
		
		i=0;
		spinAutoLockModel[i++] = "1";
		spinAutoLockModel[i++] = "2";
		spinAutoLockModel[i++] = "5";
		spinAutoLockModel[i++] = "10";
		spinAutoLockModel[i++] = "15";
		
		// index 0: never, 1-3: days, 4: months, 5: year
		i=0;
		// This first entry is not numeric. getListItems handles the reminder layout in its own
		// branch, so Integer.parseInt never sees it.
		spinPswResetReminderModel[i++] = "Never";
		spinPswResetReminderModel[i++] = "30";
		spinPswResetReminderModel[i++] = "60";
		spinPswResetReminderModel[i++] = "90";
		spinPswResetReminderModel[i++] = "6";
		spinPswResetReminderModel[i++] = "1";
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and resumes sync, undoing the registration and pauses made in
		// onCreate and onResume.
		ScreenReceiver.unregisterReceiver(this);
		if( PGActivity.currentInstance != null )
        	SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
        else SyncEngine.getInstance(SettingsActivity.this).resumeSync();
	}
		
	@Override
	public void onResume()
	{
		super.onResume();
		// Repeats the pause from onCreate each time the activity comes back to the front.
		if( PGActivity.currentInstance != null ){
        	SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        }
        else SyncEngine.getInstance(SettingsActivity.this).pauseSync();
	}
	
	private void initListeners()
	{
		Button btn = (Button) findViewById(R.id.mySettingsHeaderHomeButton);
		if(btn!=null){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Goes to the dashboard and finishes this activity, so Back does not return to
					// settings. The zero transitions turn off the animation.
					Intent myIntent = new Intent(SettingsActivity.this, DashboardActivity.class);
					startActivity(myIntent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
		}
		// These two views are hidden unconditionally and are not null-checked, so the layout must
		// contain both ids.
		findViewById(R.id.v_demiliter_general11).setVisibility(View.GONE);
		findViewById(R.id.rl_man_users).setVisibility(View.GONE);
		
		btn = (Button) findViewById(R.id.btnview_man_twostep_verif);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Sub-screen launches in this method catch any exception and only print it, so
					// a failed start leaves the user on this screen.
					try{
						Intent myIntent = new Intent(SettingsActivity.this, 
								SettingsTwoStepVerificationActivity.class);
						startActivity(myIntent);
						overridePendingTransition(0, 0);
					}
					catch(Exception e){
						e.printStackTrace();
						return;
					}
				}
			});
		}
		
		btn = (Button) findViewById(R.id.btn_reset_psw);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					resetPasscode();
				}
			});
		}
		
		// final so the anonymous listener can capture it. Each change is persisted immediately,
		// with no confirm step.
		final ToggleButton tb = (ToggleButton) findViewById(R.id.tb_enablealerts);
		if( tb != null ){
			tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                StaticUtils.setEnableAlerts(SettingsActivity.this, isChecked);
	            }
	        });
		}
		
        LinearLayout ll = (LinearLayout)findViewById(R.id.ll_pswreset_reminder);
        if( ll != null ){
        	ll.setOnClickListener(new View.OnClickListener()
        	{
	        	@Override
	        	public void onClick(View v) 
	        	{
	        		// Parses the stored reminder index to preselect that row in the dialog. It
	        		// must be numeric for Integer.valueOf to succeed.
	        		int index = Integer.valueOf(StaticUtils.getPswResetReminder(SettingsActivity.this));
	        		displaySpinner(R.id.ll_pswreset_reminder, index, spinPswResetReminderModel);
	        	}
        	});
        }
        
        ll = (LinearLayout)findViewById(R.id.ll_app_lock);
        if (ll != null) {
        	ll.setOnClickListener(new View.OnClickListener()
        	{
	        	@Override
	        	public void onClick(View v) 
	        	{
	        		// Preselects the row whose value matches the stored attempt count, or row 0
	        		// when none matches.
	        		int index = getInvalidPINSpinPosition();
	        		displaySpinner(R.id.ll_app_lock, index, spinTriesModel);
	        	}
        	});
        }
        
        ll = (LinearLayout)findViewById(R.id.ll_block_app);
        if (ll != null) {
        	ll.setOnClickListener(new View.OnClickListener()
	        {
	        	@Override
	        	public void onClick(View v) {
	        		int index = getBlockAppSpinPosition();
	        		displaySpinner(R.id.ll_block_app, index, spinBlockModel);
	        	}
        	});
        }  
        
        ll = (LinearLayout)findViewById(R.id.ll_autolock_interval);
        if (ll != null) {
        	ll.setOnClickListener(new View.OnClickListener()
        	{
        		@Override
        		public void onClick(View v) 
        		{
	        		int index = getAutoLockPosition();
	    			displaySpinner(R.id.ll_autolock_interval, index, spinAutoLockModel);
        		}
        	});
        }  
     
        btn = (Button) findViewById(R.id.btnview_proddetails);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{				
					try{
						Intent myIntent = new Intent(SettingsActivity.this, SettingsProductDetailsActivity.class);
						startActivity(myIntent);
						overridePendingTransition(0, 0);
					}
					catch(Exception e){
						e.printStackTrace();
						return;
					}
				}
			});
		}
		
		btn = (Button) findViewById(R.id.btn_update_now);
		// Visibility of this button is decided later by checkForUpdates. A click only opens the
		// app's store listing through StaticUtils.
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					try{
						StaticUtils.showMarketApp(SettingsActivity.this);
					}
					catch(Exception e){
						e.printStackTrace();
						return;
					}
				}
			});	
		}
        
		btn = (Button) findViewById(R.id.btnview_syncoptions);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					try 
					{
						Intent myIntent = new Intent(SettingsActivity.this, 
								SettingsSyncOptionsActivity.class);
						startActivity(myIntent);
						overridePendingTransition(0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
		
		btn = (Button) findViewById(R.id.btnview_pswgenerator);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					try 
					{
						Intent myIntent = new Intent(SettingsActivity.this, 
								SettingsPswGeneratorOptionsActivity.class);
						startActivity(myIntent);
						overridePendingTransition(0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
		
		btn = (Button) findViewById(R.id.btnview_manfolders);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent myIntent = new Intent(SettingsActivity.this, 
							FolderListActivity.class);
					startActivity(myIntent);
					overridePendingTransition(0, 0);
				}
			});
		}
		
		btn = (Button) findViewById(R.id.btnview_mancategs);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					try {
					    Intent myIntent = new Intent(SettingsActivity.this, 
					    		CustomCategoryListActivity.class);
					    startActivity(myIntent);
					    overridePendingTransition(0, 0);
				    } catch (Exception e) {
					    e.printStackTrace();
				    }
				}
			});
		}
		
		btn = (Button) findViewById(R.id.btnview_prod_uninstall);
		if( btn != null ){
			int colorResource = 0;
			// Trial accounts get a disabled button on a grey row. Others get a light row and a
			// click that opens the uninstall confirmation.
			if( accStatus.isTrialVersion() ){
				colorResource = Color.rgb(200, 200, 200);
				btn.setEnabled(false);
			} else{
				colorResource = Color.parseColor("#f2f2f2");
				btn.setEnabled(true);
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						showUninstallInfoDialog();
					}
				});
			}
			findViewById(R.id.rl_prod_uninstall).setBackgroundColor(colorResource);
		}
		
		// Shows the manage subscription section whenever a subscription record is stored.
		// checkPGSubs, run in onStart after this, can hide it again.
		String strSubsJSONRecord = ApplicationSettings.getInstance().getPref(
				SettingsActivity.this, 
				"subsjsonvalue", null);
		if( TextUtils.isEmpty(strSubsJSONRecord) )
			displayManageSubsSection(View.GONE);
		else{
			displayManageSubsSection(View.VISIBLE);
			findViewById(R.id.btn_manage_subscription).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					displayActiveSubscription();
				}
			});
		}
		
		// Restore is offered only to trial accounts. checkPGSubs hides it for accounts whose
		// purchase type is not the store subscription.
		if( accStatus.isTrialVersion() ){
			displayRestoreSubsSection(View.VISIBLE);
			findViewById(R.id.btn_restore_subscription).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					restoreActiveSubscription();
				}
			});
		} else displayRestoreSubsSection(View.GONE);
	}
	
	private void initFingerPrintUIAndListeners()
	{
		// The toggle first shows the stored flag. Below it, availability decides whether that flag
		// can stay enabled.
		ToggleButton tb = (ToggleButton) findViewById(R.id.tb_fp_auth);
		if( tb != null ){
			tb.setChecked(ApplicationSettings.getInstance().getBoolean(
					SettingsActivity.this, "isEnabledFPAuth", false));
		}
		
		// Below API 23 (Marshmallow) fingerprint is not offered. The checked listener is removed
		// so later setChecked calls are not persisted, and the row is greyed.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
			tb.setOnCheckedChangeListener(null);
			int colorResource = Color.rgb(200, 200, 200);
			findViewById(R.id.rl_fp_auth).setBackgroundColor(colorResource);
			setFPHandlerForMessage(tb, FingerprintAuthType.BELOW_MARSHMALLOW, 
					R.string.fp_auth_card_title, R.string.fp_below_androidm);
		} else {
			// On API 23 and up, FingerprintBaseClass reports availability through this callback.
			// The toggle is looked up again inside the callback rather than captured from above.
			FingerprintBaseClass.getInstance().initComponents(SettingsActivity.this, new IFingerprintInitCallback(){
				@Override
				public void onFingerprintAuthStatus(final FingerprintAuthType fpAuthType) {
					final ToggleButton tb = (ToggleButton) findViewById(R.id.tb_fp_auth);
					if( tb != null ){
						// Clearing the checked listener first means setFPHandlerForMessage and the
						// later setChecked calls do not write the preference through a stale
						// listener.
						tb.setOnCheckedChangeListener(null);
						int colorResource = Color.rgb(200, 200, 200);
						// There is no default case. A status not listed keeps the grey background
						// and gets no click or checked handlers.
						switch( fpAuthType ){
							case BELOW_MARSHMALLOW:
								setFPHandlerForMessage(tb, fpAuthType, R.string.fp_auth_card_title, R.string.fp_below_androidm);
								break;
							case NO_HARDWARE_FOUND:
								setFPHandlerForMessage(tb, fpAuthType, R.string.fp_auth_card_title, R.string.fp_not_supported_on_device);
								break;
							case NO_KEYGUARD_SECURE_INIT:
								setFPHandlerForMessage(tb, fpAuthType, R.string.fp_auth_card_title, R.string.securekeyguard_not_init);
								break;
							case NO_FPS_REGISTERED:
								setFPHandlerForMessage(tb, fpAuthType, R.string.fp_auth_card_title, R.string.no_fps_registered);
								break;
							case FPS_AVAILABLE:
								colorResource = Color.parseColor("#f2f2f2");
								// Because this runs on every onStart, click handlers set by an
								// earlier unavailable status must be cleared. Otherwise taps would
								// still show the warning after fingerprints become available.
								tb.setOnClickListener(null);
								findViewById(R.id.rl_fp_auth).setOnClickListener(null);
								tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
						            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
						            	ApplicationSettings.getInstance().putBoolean(
						            			SettingsActivity.this, "isEnabledFPAuth", isChecked);
						            }
						        });
								break;
						}
						
						findViewById(R.id.rl_fp_auth).setBackgroundColor(colorResource);
					}
				}
			});
		}
	}
	
	/**
	 * Used for every unavailable status. It forces the stored flag to false so fingerprint auth
	 * turns off, and both the row and the toggle open the warning instead.
	 */
	private void setFPHandlerForMessage(final ToggleButton tb_fp_auth, final FingerprintAuthType fpAuthType, 
			final int strTitleResID, final int strSummaryResID){
		ApplicationSettings.getInstance().putBoolean(
    			SettingsActivity.this, "isEnabledFPAuth", false);
		findViewById(R.id.rl_fp_auth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFPWarningMessage(fpAuthType, strTitleResID, strSummaryResID);
			}
		});
		tb_fp_auth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click has already flipped the toggle, so it is set back to unchecked before
				// the warning appears.
				tb_fp_auth.setChecked(false);
				showFPWarningMessage(fpAuthType, strTitleResID, strSummaryResID);
			}
		});
	}
	
	private void showFPWarningMessage(final FingerprintAuthType fpAuthType, 
			final int strTitleResID, final int strSummaryResID){
		// The below-Marshmallow and no-hardware cases pass only an OK button resource and 0 for
		// the last argument. Every other status passes cancel and OK.
		switch( fpAuthType ){
			case BELOW_MARSHMALLOW:
			case NO_HARDWARE_FOUND:
				StaticUtils.showFingerPrintErrorDialog(SettingsActivity.this, 
						strTitleResID, strSummaryResID,	R.string.ok, 0);
				break;
			default:
				StaticUtils.showFingerPrintErrorDialog(SettingsActivity.this, 
						strTitleResID, strSummaryResID,	R.string.cancel, R.string.ok);
				break;
		}
	}
	
	private void showUninstallInfoDialog()
	{
		// Non-cancelable confirmation. OK checks connectivity and either shows an error or starts
		// UninstallDeviceTask, and the dialog is dismissed in both branches.
		final AutosizeDialog dialog = new AutosizeDialog(SettingsActivity.this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_message);
		dialog.setOwnerActivity(this);
		dialog.show();	
		
		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if( tv != null )
			tv.setText(R.string.alert_msg_title_sign);
		tv = (TextView) dialog.findViewById(R.id.tv_alert_custom_msg);
		if( tv != null )
			tv.setText(R.string.uninstall_popup_alert);
		
		Button btn = (Button) dialog.findViewById(R.id.okButton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( !StaticUtils.isPhoneConnected(SettingsActivity.this) ){
						StaticUtils.showErrorDialog(SettingsActivity.this, 
								SettingsActivity.this.getString(R.string.uninstall), 
								SettingsActivity.this.getString(R.string.check_connection));
						dialog.dismiss();
					} else{
						new UninstallDeviceTask(SettingsActivity.this).execute();
						dialog.dismiss();
					}
				}
			});
		}

		btn = (Button) dialog.findViewById(R.id.cancelButton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	private void checkForUpdates(){
		// The Gateway call runs on a new thread and the result is applied on the UI thread. A null
		// result hides the update button, and an exception leaves it unchanged.
		new Thread(new Runnable(){
			@Override
			public void run() {
				UpdateItem update;
				try{
					update = Gateway.checkForUpdates(SettingsActivity.this);
					
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() {
							Button btn = (Button) findViewById(R.id.btn_update_now);
							if( btn != null )
							{
								btn.setVisibility(update == null ? View.GONE : View.VISIBLE);
							}
						}
					});
				}
				catch(Exception e){
					e.printStackTrace();
					return;
				}
				
			}			
		}).start();
	}
		
	/**
	 * Shared state for the dialog opened by displaySpinner. Its adapter, its listeners and
	 * updateAllSavedLogins read these, and each new dialog overwrites them.
	 */
	private ArrayList<String> items = null;
	private int selectedIndex = 0;
	
	/**
	 * Shows a single-choice list for the setting named by layoutId. It starts from selIndex, and
	 * Yes saves the selected position from model for that layout.
	 */
	private void displaySpinner(final int layoutId, final int selIndex, final String[] model)
	{
		final Dialog m = new Dialog(SettingsActivity.this, R.style.DialogTheme);		
		m.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m.setContentView(R.layout.settings_options);
		m.show();
		selectedIndex = selIndex;
		
		final ListView listView = (ListView) m.findViewById(R.id.entityList);
		if (listView != null) {
			listView.setItemsCanFocus(false);
			
			// The adapter's getView reads this field, not a local copy, so it must hold this
			// dialog's rows while the dialog is open.
			items = getListItems(layoutId, model);			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this, R.layout.checkable_item, items)
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent) 
				{
					// Rows are recycled, so the text and tick are reset on every bind instead of
					// only when a row is first inflated.
					if( convertView == null ){
			            LayoutInflater inflater = (LayoutInflater)SettingsActivity.this.getSystemService(
			            		Context.LAYOUT_INFLATER_SERVICE);
			            convertView = inflater.inflate(R.layout.checkable_item, null);
			        }
					TextView tv = (TextView) convertView.findViewById(R.id.checkableItemText);
					if( tv != null)
						tv.setText(items.get(position));
					
					ImageView img = (ImageView) convertView.findViewById(R.id.checkableItemTick);
					if( img != null)
					{
						// The tick follows the row selected in this dialog, also on rebound rows.
						if (selectedIndex == position) {
							img.setVisibility(View.VISIBLE);
						} else{
							img.setVisibility(View.INVISIBLE);
						}
					}
					
					return convertView;
				}
			};			
			listView.setAdapter(adapter);
					
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Only attached rows are visited, so the tick is hidden on each visible child
					// and then shown on the clicked one. Rows scrolled in later get the right tick
					// from getView through selectedIndex.
					selectedIndex = position;
					ImageView img = null;
					
					for (int i = 0; i < listView.getChildCount(); i++) {
						View view = listView.getChildAt(i);
						if (view == null) continue;
						img = (ImageView) view.findViewById(R.id.checkableItemTick);
						
						if (img != null) {
							img.setVisibility(View.INVISIBLE);
						}
					}
					
					img = (ImageView) v.findViewById(R.id.checkableItemTick);
					if (img != null) {
						img.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		Button btn = (Button) m.findViewById(R.id.noButton);
		if( btn != null )
		{
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Dismissing without saving leaves the stored setting and its label unchanged.
					m.dismiss();
				}
			});
		}
		
		btn = (Button) m.findViewById(R.id.yesButton);
		if( btn != null )
		{
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					TextView tv = null;
					String str = "";
					
					// layoutId picks which array, setter and label the position applies to.
					// selectedIndex is always a row of the list built from that same array.
					switch( layoutId ){
						case R.id.ll_app_lock:
							str = spinTriesModel[selectedIndex];
							// Stores the attempt count string itself, e.g. "3" for position 2.
							StaticUtils.setInvalidPIN(SettingsActivity.this, str);
							if( selectedIndex == 0 )
								str = getString(R.string.applock_lbl_formula_single, spinTriesModel[selectedIndex]);
							else str = getString(R.string.applock_lbl_formula, spinTriesModel[selectedIndex]);
							tv = (TextView) findViewById(R.id.btnapplock_attempts);		
							// Called with false after the attempts and block time changes. The
							// auto-lock branch does not call it.
							StaticUtils.simulateFakeLoginChanges(SettingsActivity.this, false);
							break;
						case R.id.ll_block_app:
							str = spinBlockModel[selectedIndex];
							StaticUtils.setBlockApp(SettingsActivity.this, str);
							str = getString(R.string.blockapp_lbl_formula, spinBlockModel[selectedIndex]);
							tv = (TextView) findViewById(R.id.btnblockapp_minutes);
							StaticUtils.simulateFakeLoginChanges(SettingsActivity.this, false);
							break;
						case R.id.ll_autolock_interval:
							str = spinAutoLockModel[selectedIndex];
							StaticUtils.setAutoLockInterval(SettingsActivity.this, str);
							// Called right after the new interval is stored, so it runs with the
							// updated preference.
							reinitCountDownApplication(SettingsActivity.this);	
							if( selectedIndex == 0 )
								str = getString(R.string.autolock_lbl_formula_single, spinAutoLockModel[selectedIndex]);
							else str = getString(R.string.autolock_lbl_formula, spinAutoLockModel[selectedIndex]);
							tv = (TextView) findViewById(R.id.btnautolock_seconds);							
							break;
						case R.id.ll_pswreset_reminder:
							// The reminder is not saved here. The confirmation popup saves it and
							// updates the label on OK, so tv stays null and Cancel in the popup
							// keeps the old value.
							displayPswResetReminderPopup(selectedIndex);
							tv = null;
							break;
						default: break;
					}
			        
					if( tv != null )
						tv.setText(str);
					
			        if (m != null)
			        	m.dismiss();
				}
			});
		}
	}
	
	/**
	 * Builds one display row per model entry. The reminder layout chooses a formula by position
	 * because its entries mix "Never" with numbers, and the other layouts parse each entry so a
	 * value of 1 can use a singular formula.
	 */
	private ArrayList<String> getListItems(int layoutId, String[] model){
		ArrayList<String> items = new ArrayList<String>();
		String str = "";
		int idRes = 0;
		
		if( layoutId == R.id.ll_pswreset_reminder ){
			int index = 0;
			for(String item : model){
				switch( index ){
					case 0: idRes = R.string.pswreset_rem_lbl_formula_never; break;
					case 1: 
					case 2: 
					case 3: idRes = R.string.pswreset_rem_lbl_formula_days; break;
					case 4: idRes = R.string.pswreset_rem_lbl_formula_months; break;
					case 5: idRes = R.string.pswreset_rem_lbl_formula_year; break;
					// A position past 5 yields an empty row, which keeps rows and positions
					// aligned.
					default: idRes = 0; break; 
				}
				
				str = idRes == 0 ? "" : getString(idRes, item);
				items.add(str);
				index++;
			}
		} else{
			for(String item : model){
				int nItem = Integer.parseInt(item);
				idRes = 0;
				switch( layoutId ){
					case R.id.ll_app_lock: 
						// Example: "1" uses the singular dialog formula and "4" the plural one.
						// These dialog-specific strings differ from the label strings used in
						// loadSecuritySettings.
						idRes = nItem == 1 ? R.string.applock_lbl_dialog_formula_single : 
							R.string.applock_lbl_dialog_formula; break;
					case R.id.ll_block_app: 
						idRes = R.string.blockapp_lbl_formula; break;
					case R.id.ll_autolock_interval: 
						idRes = nItem == 1 ? R.string.autolock_lbl_formula_single : 
							R.string.autolock_lbl_formula; break;
					default: break;		
				}
				str = getString(idRes, item);
				items.add(str);
			}
		}
		
		return items;
	}
		
	/**
	 * Linear scan for the stored string. No match, including a null preference (equals(null) is
	 * false), falls back to position 0.
	 */
	private int getAutoLockPosition(){
		int pos = 0;
		String autoLockinterval = StaticUtils.getAutoLockOptions(SettingsActivity.this);
		for( int i=0; i<spinAutoLockModel.length; i++ ){
			if( spinAutoLockModel[i].equals(autoLockinterval) ){
				pos = i;
				break;
			}
		}
		return pos;
 	}
	
	private void resetPasscode(){
		// Reuses the open dialog instead of stacking a second one while one is already showing.
		if( myDialog == null || !myDialog.isShowing() ){
			myDialog = new ResetPasscodeDialog(SettingsActivity.this);
			myDialog.show();
		}
	}
	
	private int getInvalidPINSpinPosition(){
		int pos = 0;
		String invalidPIN = StaticUtils.getInvalidPIN(SettingsActivity.this);
		for( int i=0; i<spinTriesModel.length; i++){
			if( spinTriesModel[i].equals(invalidPIN) ){
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	private int getBlockAppSpinPosition(){
		int pos = 0;
		String blockApp = StaticUtils.getBlockApp(SettingsActivity.this);
		for( int i=0; i<spinBlockModel.length; i++){
			if( spinBlockModel[i].equals(blockApp) ){
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * Confirmation step for a new reminder choice. OK updates saved logins, stores the index and
	 * refreshes the label, while Cancel changes nothing.
	 */
	private void displayPswResetReminderPopup(final int selectedIndex){
		final AutosizeDialog popup = new AutosizeDialog(SettingsActivity.this, R.style.DialogTheme);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(R.layout.alert_message);
		popup.setCancelable(false);
		popup.show();
		
		TextView tv = (TextView)popup.findViewById(R.id.tv_custom_title_msg);
		if( tv != null ){
			tv.setTextColor(getResources().getColor(R.color.view_active));
			tv.setText(getString(R.string.psw_reset_popup_title));
		}
		
		tv = (TextView)popup.findViewById(R.id.tv_alert_custom_msg);
		if( tv != null ){
			tv.setText(getString(R.string.psw_reset_popup_summary));
		}
		
		Button btn = (Button)popup.findViewById(R.id.cancelButton);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
				
			});
		}
		
		btn = (Button)popup.findViewById(R.id.okButton);
		if( btn != null ){
			btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Runs before the index is stored. It reads the activity field selectedIndex,
					// which here equals the parameter, because displaySpinner passes that field
					// in.
					updateAllSavedLogins();
					StaticUtils.setPswResetReminder(
							SettingsActivity.this, String.valueOf(selectedIndex));
					
					String strTextFormat = "";
					// Same position-to-formula mapping as loadSecuritySettings. Both must change
					// together if the reminder options change.
					switch( selectedIndex ){
						case 0: 
							strTextFormat = getString(R.string.pswreset_rem_lbl_formula_never); 
							break;
						case 1: 
						case 2:
						case 3: 
							strTextFormat = getString(R.string.pswreset_rem_lbl_formula_days, 
								spinPswResetReminderModel[selectedIndex]); 
							break;
						case 4:
							strTextFormat = getString(R.string.pswreset_rem_lbl_formula_months,
								spinPswResetReminderModel[selectedIndex]);
							break;
						case 5:
							strTextFormat = getString(R.string.pswreset_rem_lbl_formula_year,
								spinPswResetReminderModel[selectedIndex]);
							break;
					}
					TextView tvFromula = (TextView)findViewById(R.id.btn_pswreset_rem_months);
					if( tvFromula != null ){
						tvFromula.setText(strTextFormat);
					}
					
					popup.dismiss();
				}
				
			});
		}
	}
	
	/**
	 * Writes the reminder change into the saved-logins data table. Rows with field_designation=3
	 * get the current time in whole seconds (e.g. 12,345,678 ms / 1000 = 12,345), and rows with
	 * field_designation=4 get the selectedIndex field.
	 */
	private void updateAllSavedLogins(){
		PGOpenHelperController controller = new PGOpenHelperController(SettingsActivity.this, 
				new SavedLoginsDataOpenHelperModel());
		controller.updateStringFieldByCriteria("field_value", 
				String.valueOf((new Date().getTime() / 1000L)), 
				"field_designation=3");
		controller.updateStringFieldByCriteria("field_value", 
				String.valueOf(selectedIndex), 
				"field_designation=4");
		controller.close();
		
		try{
			PGOpenHelperController controllerSavedLogins = new PGOpenHelperController(SettingsActivity.this, 
 					new SavedLoginsOpenHelperModel());			
			// With no saved logins the description select and the operations inserts are skipped.
			if( controllerSavedLogins.getCount() > 0L){
				List<DescriptionIDTableModel> ids = controllerSavedLogins.selectDescription(
		    			new String[] {"id", "profile_id"}, null, null);
				if( ids.size() > 0){
					PGOpenHelperController operationsController = new PGOpenHelperController(SettingsActivity.this, 
							new SavedLoginsOperationsOpenHelperModel());
					// Inserts one "edit" operation per saved login row, using that row's display
					// value as the profile.
					for(DescriptionIDTableModel field : ids){
						SavedLoginsOperationsOpenHelperModel modelcompletedOffline = 
								new SavedLoginsOperationsOpenHelperModel();
						modelcompletedOffline.setStringField("operation", "edit");
						modelcompletedOffline.setStringField("profile", field.display);
						operationsController.insert(modelcompletedOffline);
					}
					operationsController.close();
				}
			}
			controllerSavedLogins.close();
		}
		catch(RuntimeException e)
		{
			// Database failures in this block are only printed, so the reminder preference is
			// still saved by the caller afterwards.
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {			
		// Any return from the delete request, whether the package was removed or not, starts the
		// splash screen and exits the app.
		if (requestCode == DELETE_PACKAGE_ACTION) {
			Intent myIntent = new Intent(SettingsActivity.this, SplashActivity.class);
			startActivity(myIntent);	
			StaticUtils.exitAppWithoutConfirmation(SettingsActivity.this);
		}
	}
	
	/**
	 * Runs the server-side uninstall off the UI thread behind a non-cancelable progress dialog. On
	 * success it asks the system to remove the package, and on failure it shows an error.
	 */
	private class UninstallDeviceTask extends AsyncTask<Void, Void, Boolean>
	{
		private Activity mActivity;
		private ProgressDialog uninstallDevicePrgDialog;
		
		public UninstallDeviceTask(Activity activity)
		{
			mActivity = activity;
		}
		
		@Override
		protected void onPreExecute(){
			uninstallDevicePrgDialog = new ProgressDialog(mActivity);
			uninstallDevicePrgDialog.setMessage(getString(R.string.uninstall_app_progress));
			uninstallDevicePrgDialog.setCancelable(false);
			uninstallDevicePrgDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean status = false;
			
			try{
				status = Gateway.uninstallDevice(SettingsActivity.this);
			}
			catch(Exception e){
				e.printStackTrace();
				// Any exception yields false, which onPostExecute reports as a failed uninstall.
				return status;
			}

			return status;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			try{
				if( uninstallDevicePrgDialog != null )
					uninstallDevicePrgDialog.dismiss();
				
				// result is never null here, because doInBackground returns a primitive boolean
				// that is boxed.
				if (!result) {
					StaticUtils.showErrorDialog(SettingsActivity.this, 
							SettingsActivity.this.getString(R.string.uninstall), 
							SettingsActivity.this.getString(R.string.uninstall_app_failed));
				} else {
					// The wizardCompleted preference is deleted before the system uninstall prompt
					// opens.
					ApplicationSettings.getInstance().delete(
							SettingsActivity.this, "wizardCompleted");
					
					// ask the system to remove the package; the result restarts the app
					Intent myIntent = new Intent(Intent.ACTION_DELETE);
					myIntent.setData(Uri.parse("package:" + getPackageName()));
		            startActivityForResult(myIntent, DELETE_PACKAGE_ACTION);
					overridePendingTransition(0, 0);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				return;
			}
		}
	}
	
	private void displayManageSubsSection(int visibility){
		// Neither view is null-checked, so the layout must contain both ids.
		View viewObject = findViewById(R.id.v_delimiter_subs);
		viewObject.setVisibility(visibility);
		viewObject = findViewById(R.id.rl_prod_subscription);
		viewObject.setVisibility(visibility);
	}
	
	private void displayActiveSubscription(){
		// Builds the store's subscription management URL for a fixed subscription id and this
		// app's package. If no activity can open it, the store listing is shown instead.
		String url = "https://play.google.com/store/account/subscriptions?sku=";
		url = url.concat("com.ralvotec.pg.annualrenewal");
		url = url.concat("&package=").concat(getApplication().getPackageName());
		try{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch(ActivityNotFoundException e){
			e.printStackTrace();
			StaticUtils.showMarketApp(SettingsActivity.this);
		}

	}
	
	private void checkPGSubs(){
		// -1 is returned when the preference was never set, so any account whose purchase type is
		// not the store subscription hides both subscription sections.
		long purchasetype = ApplicationSettings.getInstance().getLongPref(
				SettingsActivity.this, "purchasetype", -1L);
		if( purchasetype != PurchaseType.SUBSCRIPTION_GOOGLE_PLAY ){
			displayManageSubsSection(View.GONE);
			displayRestoreSubsSection(View.GONE);
		} else{
			// For store subscribers, the inventory is refreshed first. Manage is then shown only
			// when a subscription record is stored and the account is not a trial, and the restore
			// section is left as initListeners set it.
			BillingClientUpgrade.getInstance(
					SettingsActivity.this.getApplication()).getInventoryTask(
							new BillingClientUpgrade.IInventoryFinished() {
				@Override
				public void onFinishedInventory() {
					String strSubsJSONRecord = ApplicationSettings.getInstance().getPref(
							SettingsActivity.this, 
							"subsjsonvalue", null);
					if( TextUtils.isEmpty(strSubsJSONRecord) )
						displayManageSubsSection(View.GONE);
					else if( accStatus.isTrialVersion() )
						displayManageSubsSection(View.GONE);
					else displayManageSubsSection(View.VISIBLE);
				}
				});
		}
	}
	
	private void displayRestoreSubsSection(int visibility){
		findViewById(R.id.v_delimiter_restoresubs).setVisibility(visibility);
		findViewById(R.id.rl_prod_restoresubs).setVisibility(visibility);		
	}
	
	private void restoreActiveSubscription(){
		// The progress dialog stays up while the inventory query runs.
		final ProgressDialog restoreSubPrgDialog = new ProgressDialog(SettingsActivity.this);
		restoreSubPrgDialog.setMessage(getString(R.string.please_wait));
		restoreSubPrgDialog.setCancelable(false);
		restoreSubPrgDialog.show();
		
		BillingClientUpgrade.getInstance(
				SettingsActivity.this.getApplication()).getInventoryTask(
						new BillingClientUpgrade.IInventoryFinished() {
			@Override
			public void onFinishedInventory() {
				String strSubsJSONRecord = ApplicationSettings.getInstance().getPref(
						SettingsActivity.this, 
						"subsjsonvalue", null);
				// With no stored record, the dialog is dismissed and an error is posted to the UI
				// thread.
				if( TextUtils.isEmpty(strSubsJSONRecord) )
				{
					if( restoreSubPrgDialog != null ) restoreSubPrgDialog.dismiss();
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							StaticUtils.showErrorDialog(SettingsActivity.this, 
									getString(R.string.restore_sub_lbl), 
									getString(R.string.no_subs_for_restore_msg));
						}						
					});
				}
				else{
					// Otherwise the still-open progress dialog and the record go to
					// RestoreSubscriptionTask, and this method does not dismiss the dialog on this
					// path.
					new RestoreSubscriptionTask(SettingsActivity.this, 
							restoreSubPrgDialog, strSubsJSONRecord).execute();
				}
			}
		});
	}
}
