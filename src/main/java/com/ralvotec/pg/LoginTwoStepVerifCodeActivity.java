/*
 * Runs the screen where the user types a two-step verification code. It sends the code to the
 * gateway on a background task and opens the dashboard on success, or shows an error dialog
 * otherwise. onCreate wires the cancel, login and resend buttons and a text watcher. onStart calls
 * refreshGUI, which updates the remaining-attempts label and hands over to the locked screen when
 * the configuration says the app must be locked. Both AsyncTask subclasses share _masterAccEmail
 * and show a non-cancelable progress dialog until their integer gateway result is handled in
 * onPostExecute.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

/**
 *  Activity for verifying the two step verification code
 *
 */
public class LoginTwoStepVerifCodeActivity extends PGBaseActivity {
	/**
	 * Holds the most recent Configuration.shouldLockApplication answer; refreshGUI and the failure
	 * branches of the verify task overwrite it.
	 */
	private boolean lastShouldLockApp = false;
	/**
	 * Set from the launching intent's "pgProfile" extra. Both tasks keep only the text before "@",
	 * so a value without "@" makes substring(0, -1) throw inside doInBackground.
	 */
	private String _masterAccEmail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_twostep_verif_code);
		
		// Must follow setContentView, since initListeners looks views up by id and would get null
		// before the layout is set.
		initListeners();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so coming back to this screen rechecks the lock state and redraws
		// the attempts label.
		refreshGUI();
	}		

	/**	 
	 * Initializes the listeners
	 */
	private void initListeners() {
		_masterAccEmail = getIntent().getStringExtra("pgProfile");
		
		Button cancelButton = (Button)findViewById(R.id.cancelButton);
		if (cancelButton != null){
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{	
					// Goes back to LockActivity and finishes this screen so it does not stay in
					// the back stack.
					Intent intent = new Intent(LoginTwoStepVerifCodeActivity.this, LockActivity.class);
					startActivity(intent);
					finish();					                    
				}
			});        	
		}
		
		// Declared final so the text watcher below can capture it and restyle the button.
		final Button loginButton = (Button)findViewById(R.id.loginButton);
		if (loginButton != null){
			loginButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{	
					checkVerificationCodeForTwoStepLogin(); 
				}
			});        	
		}
		
		Button resendButton = (Button)findViewById(R.id.resendCodeButton);
		if (resendButton != null){
			resendButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{	
					resendVerificationCode(); 
				}
			});        	
		}
		
		//Listener that changes the login button background when a full code is entered
		EditText verificationCodeEdt = (EditText) findViewById(R.id.verificationcode);
		if (verificationCodeEdt != null){
			verificationCodeEdt.addTextChangedListener(new TextWatcher() {				
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				public void afterTextChanged(Editable s) {
					if (s== null) return;

					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					
					// Only the button style changes here. Typing a sixth character switches to
					// view_selector, and deleting one (back to 5) restores gray_selector. Length
					// counts any characters, not just digits.
					if (s.toString().length() == 6){
						// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
						// the deprecated setBackgroundDrawable.
						if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_selector));
						} else {
							loginButton.setBackground(getResources().getDrawable(R.drawable.view_selector));
						}					
					} else {
						if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_selector));	
						} else {
							loginButton.setBackground(getResources().getDrawable(R.drawable.gray_selector));												
						}																		
					}
				}
			});
		}
	}
	
	/**	 
	 * Resend verification code for two step login
	 */
	private void resendVerificationCode(){
		new ResendVerificationCodeTask(LoginTwoStepVerifCodeActivity.this).execute();
	}
	
	/**	 
	 * Check verification code for two step login
	 */
	private void checkVerificationCodeForTwoStepLogin(){
		// Connectivity is checked before anything else, so no progress dialog or task is started
		// while offline.
		if (!StaticUtils.isPhoneConnected(LoginTwoStepVerifCodeActivity.this)){
			StaticUtils.showErrorDialog(LoginTwoStepVerifCodeActivity.this, getString(R.string.login_failed), getString(R.string.check_connection), R.string.close);
			return;
		}
		
		EditText verificationCodeEdt = (EditText) findViewById(R.id.verificationcode);
		if (verificationCodeEdt == null){
			return;
		}

		String verificationCode = verificationCodeEdt.getText().toString(); 
		
		// Only emptiness is rejected here; a code of any length reaches the gateway, whatever the
		// button color shows.
		if (TextUtils.isEmpty(verificationCode)){
			StaticUtils.showErrorDialog(LoginTwoStepVerifCodeActivity.this, getString(R.string.login_failed), getString(R.string.empty_verif_code));
			verificationCodeEdt.requestFocus();
			return;
		}
		
		new CheckForVerifCodeTwoStepLoginTask(LoginTwoStepVerifCodeActivity.this, verificationCode).execute();
	}	
	
	/**	 
	 * Refresh the GUI
	 */
	private void refreshGUI(){
		// Stored in the field so later checks in the task callbacks compare against the latest
		// state.
		lastShouldLockApp = Configuration.shouldLockApplication(this);	
		
		//Reinit the unlock remaining attempts
		reinitUnlockAttempts();
		
		// When locking is required, the locked screen replaces this one. The NO_HISTORY and
		// EXCLUDE_FROM_RECENTS flags keep that screen out of history and recents, and finish
		// removes this screen.
		if (lastShouldLockApp) {
			Intent intent = new Intent(LoginTwoStepVerifCodeActivity.this, AppLockedActivity.class);
			intent.putExtra("isFromTwoStep", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
			startActivity(intent);
			finish();
		}						
	}
	
	/**	 
	 * Reinit the unlock attempts label
	 */
	private void reinitUnlockAttempts() {
		TextView tvUnlockAttemptsContor = (TextView)findViewById(R.id.tvUnlockAttemptsContor);
		if (tvUnlockAttemptsContor == null){
			return;
		}
		
		int attemptsNumber = Configuration.getLoginTries(this);	
		// Default limit used when no "invalidPIN" setting exists. With the limit 3 and 1 recorded
		// try, the label reads " 2".
		int mobileDevicefailAttemptsNumber = 3;

		try {
			// The default is encrypted with the same key that is used for decrypting below, so a
			// missing setting decrypts back to "3" and follows the same path as a stored value.
			String encryptedInvalidPinLimit = ApplicationSettings.getInstance().get(LoginTwoStepVerifCodeActivity.this, "invalidPIN", EncryptionOperations.encrypt("Password Genie Android", String.valueOf(mobileDevicefailAttemptsNumber)));
			int decryptedMobiledeviceFailAttemptsNumber = Integer.valueOf(EncryptionOperations.decrypt("Password Genie Android", encryptedInvalidPinLimit));			
			tvUnlockAttemptsContor.setText(" " + String.valueOf(decryptedMobiledeviceFailAttemptsNumber - attemptsNumber));			
		} catch (Exception e) {
			e.printStackTrace();
		}    	        		
	}
	
	/**	 
	 * Display the message that the verification code was sent
	 */
	private void displaySentCodeMessage(){
		// The dialog is not cancelable, so only btn_resultClose dismisses it.
		final AutosizeDialog dialog = new AutosizeDialog(LoginTwoStepVerifCodeActivity.this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertmessage_popup);
        dialog.setCancelable(false);
        dialog.show();

		Button btn_resultClose = (Button) dialog.findViewById(R.id.btn_resultClose);
		if (btn_resultClose != null){
			btn_resultClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();						
				}
			});  
		}
	}

	/**
	 * Asks the gateway to send a new code. The result is kept in generateCodeRs between the worker
	 * thread and onPostExecute.
	 */
	private class ResendVerificationCodeTask extends AsyncTask<Void, Void, Void> {
		private Activity mActivity;
		private ProgressDialog resendVerifCodeProgressDialog;
		/**
		 * Stays -1 unless the gateway call stores a result; -1 is reported as a connection
		 * problem.
		 */
		private int generateCodeRs = -1;

		public ResendVerificationCodeTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			resendVerifCodeProgressDialog = new ProgressDialog(mActivity);
			resendVerifCodeProgressDialog.setMessage(getString(R.string.please_wait));
			resendVerifCodeProgressDialog.setCancelable(false);
			resendVerifCodeProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String lkString = ApplicationSettings.getInstance().get(mActivity, "syncLK");
			String pgProfile = _masterAccEmail.substring(0, _masterAccEmail.indexOf("@"));
			String deviceId = StaticUtils.getDeviceID(mActivity);
			
			String deviceName = ApplicationSettings.getInstance().get(mActivity, "defaultDeviceName", "");
			if (TextUtils.isEmpty(deviceName)) {
				deviceName = Build.MODEL;
			}		
						
			// Sends the license string, profile name and device id, plus the fixed arguments "0"
			// and "".
			generateCodeRs = Gateway.twoStepGenerateCode(mActivity, lkString, pgProfile, deviceId, "0", "");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resendVerifCodeProgressDialog != null) {
				resendVerifCodeProgressDialog.dismiss();
			}

			// A result of 1 confirms that the code was sent. Results 2018 and 2019 get their own
			// messages, and every other value, like -1, shows the check-connection dialog.
			if (generateCodeRs != -1){
				switch (generateCodeRs) {
				case 1:
					displaySentCodeMessage();
					break;
				case 2018:
					StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.forgot_pass_fail), R.string.close);
					break;
				case 2019:
					StaticUtils.showErrorDialog(mActivity, getString(R.string.pg_unlock_code_send_failed), getString(R.string.twostep_blockapp_err_msg), R.string.close);
					break;
				default:
					StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.check_connection), R.string.close);
					break;				
				}
			} else {
				StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.check_connection), R.string.close);	
			}
		}
	}	
	
	/**
	 * Sends the typed code for verification and decides, from the integer result, whether to open
	 * the dashboard or stay on this screen.
	 */
	private class CheckForVerifCodeTwoStepLoginTask extends AsyncTask<Void, Void, Void> {
		private Activity mActivity;
		private ProgressDialog checkVerifCodeProgressDialog;
		private String verificationCode;
		private int generateCodeRs = -1;

		public CheckForVerifCodeTwoStepLoginTask(Activity activity, String verifCode) {
			mActivity = activity;
			verificationCode = verifCode;
		}

		@Override
		protected void onPreExecute() {
			checkVerifCodeProgressDialog = new ProgressDialog(mActivity);
			checkVerifCodeProgressDialog.setMessage(getString(R.string.please_wait));
			checkVerifCodeProgressDialog.setCancelable(false);
			checkVerifCodeProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String lkString = ApplicationSettings.getInstance().get(mActivity, "syncLK");
			String pgProfile = _masterAccEmail.substring(0, _masterAccEmail.indexOf("@"));
			String deviceId = StaticUtils.getDeviceID(mActivity);
			
			String deviceName = ApplicationSettings.getInstance().get(mActivity, "defaultDeviceName", "");
			if (TextUtils.isEmpty(deviceName)) {
				// When no default device name is saved, the name sent is "Android " followed by
				// the model string.
				deviceName = "Android " + Build.MODEL;
			}
			
			generateCodeRs = Gateway.twoStepVerifyCode(mActivity, lkString, pgProfile, deviceId, deviceName, verificationCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (checkVerifCodeProgressDialog != null) {
				checkVerifCodeProgressDialog.dismiss();
			}
			
			// Looked up here so the connection-failure branch can put the focus back on the field.
			EditText verificationCodeEdt = (EditText) findViewById(R.id.verificationcode);

			if (generateCodeRs != -1){
				switch (generateCodeRs) {
				// Result 1 means the code was accepted.
				case 1:
					//Set no of login tries to 0.
					Configuration.resetLoginTries(LoginTwoStepVerifCodeActivity.this);

					// The tries are reset before refreshGUI, so the label shows the full limit
					// again.
					refreshGUI();	
					
					// Returns RESULT_FIRST_USER to any activity that started this one for a
					// result.
					setResult(RESULT_FIRST_USER);
					
					// Sets the "frompasscode" setting to "1" before the dashboard starts.
					ApplicationSettings.getInstance().put(LoginTwoStepVerifCodeActivity.this, "frompasscode", "1");

					Intent SsIntent = new Intent(LoginTwoStepVerifCodeActivity.this, DashboardActivity.class);
					SsIntent.putExtra("isFromLockScreen", true);
					startActivity(SsIntent);
					finish();					
					break;
				case 2017:
					// Result 2017 shows the expired-code message. refreshGUI runs first, so if
					// locking is now required, this screen is replaced before the dialog matters.
					refreshGUI();	
					lastShouldLockApp = Configuration.shouldLockApplication(LoginTwoStepVerifCodeActivity.this);	
					StaticUtils.showErrorDialog(LoginTwoStepVerifCodeActivity.this, getString(R.string.login_failed), getString(R.string.expired_verif_code));					
					break;
				default:					
					// Any other result is treated as a wrong code, with the same lock recheck
					// before the dialog.
					refreshGUI();	
					lastShouldLockApp = Configuration.shouldLockApplication(LoginTwoStepVerifCodeActivity.this);	
					StaticUtils.showErrorDialog(LoginTwoStepVerifCodeActivity.this, getString(R.string.login_failed), getString(R.string.invalid_verif_code));					
					break;					
				}
			} else {
				// No result (-1) shows the connection error. The field is then focused with its
				// text selected, so typing replaces the old code.
				StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.check_connection), R.string.close);	
								
				if (verificationCodeEdt != null){
					verificationCodeEdt.requestFocus();
					verificationCodeEdt.selectAll();
				}				
			}
		}
	}	
	
	@Override
	public void onBackPressed() {
		// Only calls the default back handling.
		super.onBackPressed();
	}
}
