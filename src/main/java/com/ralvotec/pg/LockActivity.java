/*
 * A four-digit PIN lock screen that unlocks the user's data or sends them to a locked or reset
 * flow. Each digit sits in its own field, and a CodeTextWatcher moves focus forward as digits
 * arrive. The last field triggers forceLogin, which joins the digits and passes them to doLogin.
 * doLogin checks the MD5 of the passcode against the stored "password" hash, and on success
 * redirectByGeneralSettingsFlags opens the dashboard or the two-step screen. Each failure raises
 * the login-try count, and refreshGUI redirects to AppLockedActivity once Configuration says the
 * app must lock. Fingerprint and emailed unlock-code paths reach the same login.
 */
package com.ralvotec.pg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.fingerprint.FingerprintAuthDialogPopup;
import com.ralvotec.pg.fingerprint.FingerprintAuthType;
import com.ralvotec.pg.fingerprint.FingerprintBaseClass;
import com.ralvotec.pg.fingerprint.IFingerprintAuthCallback;
import com.ralvotec.pg.fingerprint.IFingerprintInitCallback;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.preferences.ResetCodeDialog;
import com.ralvotec.pg.preferences.ResetPasscodeDialog;

public class LockActivity extends PGBaseActivity  implements IFingerprintAuthCallback {
	/**
	 * Extra set to true on the dashboard intent when the login came from this screen.
	 */
	public static final String LOCK_ACTIVITY_KEY = "isFromLockScreen";

	/**
	 * Static flag shared by all instances. It is set in onCreate and onResume, and cleared in
	 * onDestroy and before the dashboard redirect. While it is true, any new instance finishes in
	 * onCreate.
	 */
	public static boolean isLaunched = false;

	private EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4;
	/**
	 * While true, every CodeTextWatcher empties its field instead of advancing. It is set around
	 * programmatic clears and once the app is locked.
	 */
	protected boolean ignoreChanges = false;

	/**
	 * Held in fields so initListeners and onSaveInstanceState can remove the exact instances that
	 * were added.
	 */
	private CodeTextWatcher pinWatcher1, pinWatcher2, pinWatcher3, pinWatcher4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		requireToBeLogged = false;

		super.onCreate(savedInstanceState);

		// A second lock screen opened while one is live closes at once.
		if (isLaunched) {
			finish();
			return;
		}
		isLaunched = true;


		StaticUtils.performCheckAccount(this);

		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");

		// try automatic login
		tryAutomaticLogin();

		// The layout is still set even when the automatic login has already started the next
		// activity, because finish() does not end this method.
		setContentView(R.layout.lock);


		
		TextView tVRes = (TextView)this.findViewById(R.id.tvForgotPasscode);
		if(tVRes != null)
		{
			String txt = tVRes.getText().toString();
			SpannableString spannableString = new SpannableString(txt);
			// The span covers the whole text and uses the text itself as its URL, so the label
			// renders as a link. Clicks are handled by the listener set in initListeners.
			spannableString.setSpan(new URLSpan(txt), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tVRes.setText(spannableString);
		}
		
		
		// This can redirect to AppLockedActivity before the PIN fields are even looked up.
		refreshGUI();

		pinDigit1 = (EditText)this.findViewById(R.id.lockc1);
		pinDigit2 = (EditText)this.findViewById(R.id.lockc2);
		pinDigit3 = (EditText)this.findViewById(R.id.lockc3);
		pinDigit4 = (EditText)this.findViewById(R.id.lockc4);

		// restore auto save instance
		if (savedInstanceState != null) {
			// These setText calls run before onResume attaches the watchers, so restored digits do
			// not move focus or trigger a login.
			try {
				pinDigit1.setText(savedInstanceState.getString("c1"));
				pinDigit2.setText(savedInstanceState.getString("c2"));
				pinDigit3.setText(savedInstanceState.getString("c3"));
				pinDigit4.setText(savedInstanceState.getString("c4"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			clearPINTexts();
		}
	}

	/**
	 * Once watchers are attached, each clear fires afterTextChanged. An empty field never advances
	 * or logs in, so the clear is harmless there.
	 */
	private void clearPINTexts() {
		this.pinDigit1.setText("");
		this.pinDigit2.setText("");
		this.pinDigit3.setText("");
		this.pinDigit4.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshGUI();

		isLaunched = true;
		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");

		// Watchers are attached on every resume, after any saved digits have been restored in
		// onCreate.
		initListeners();
		
		// Keeps the soft keyboard showing so digits can be typed straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onBackPressed()
	{
		// Back shows the exit dialog instead of revealing the screen underneath.
		StaticUtils.showExitDialog(this);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		checkForProfiles();
		initFingerPrintUIAndListeners();
	}
	
	private void checkForProfiles()
	{
		// The profile rows are always hidden here.
		setProfileGUIVisibility(false);
	}
		
	private void setProfileGUIVisibility(boolean _isVisible)
	{
		this.findViewById(R.id.tblrow_selprofile).setVisibility(_isVisible?View.VISIBLE:View.GONE);
		this.findViewById(R.id.tblrow_changeuser).setVisibility(_isVisible?View.VISIBLE:View.GONE);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		isLaunched = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the keys c1 to c4, which onCreate reads back.
		outState.putString("c1", pinDigit1.getText().toString());
		outState.putString("c2", pinDigit2.getText().toString());
		outState.putString("c3", pinDigit3.getText().toString());
		outState.putString("c4", pinDigit4.getText().toString());

		// unregister the watchers
		this.pinDigit1.removeTextChangedListener(pinWatcher1);
		// Watchers are detached after saving, so text changes made during teardown or restore
		// cannot advance focus. initListeners adds them again on resume.
		this.pinDigit2.removeTextChangedListener(pinWatcher2);
		this.pinDigit3.removeTextChangedListener(pinWatcher3);
		this.pinDigit4.removeTextChangedListener(pinWatcher4);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Removing first means repeated resumes never stack duplicate watchers on a field.
	 */
	private void initListeners() {
		// drop the watchers of an earlier resume
		this.pinDigit1.removeTextChangedListener(pinWatcher1);
		this.pinDigit2.removeTextChangedListener(pinWatcher2);
		this.pinDigit3.removeTextChangedListener(pinWatcher3);
		this.pinDigit4.removeTextChangedListener(pinWatcher4);

		// the last digit watches itself and triggers the login
		this.pinWatcher1 = new CodeTextWatcher(this.pinDigit1, this.pinDigit2);
		this.pinWatcher2 = new CodeTextWatcher(this.pinDigit2, this.pinDigit3);
		this.pinWatcher3 = new CodeTextWatcher(this.pinDigit3, this.pinDigit4);
		// The last watcher gets itself as its next view. CodeTextWatcher compares the two by
		// identity and, when they match, logs in instead of advancing.
		this.pinWatcher4 = new CodeTextWatcher(this.pinDigit4, this.pinDigit4);
		this.pinDigit1.addTextChangedListener(this.pinWatcher1);
		this.pinDigit2.addTextChangedListener(this.pinWatcher2);
		this.pinDigit3.addTextChangedListener(this.pinWatcher3);
		this.pinDigit4.addTextChangedListener(this.pinWatcher4);

		// The first field has no delete listener because there is no earlier field to step back
		// to.
		addDelKeyListener(pinDigit2, pinDigit1);
		addDelKeyListener(pinDigit3, pinDigit2);
		addDelKeyListener(pinDigit4, pinDigit3);
		
		TextView lblSendAgain = (TextView)this.findViewById(R.id.tvForgotPasscode);
		if(lblSendAgain != null)
		{			
			lblSendAgain.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					performSendUnlockCode();
				}
			});
		}
	}

	/**
	 * Cached lock decision, read by every CodeTextWatcher to throw away input after lockout.
	 */
	private boolean lastShouldLockApp = false;
	private void refreshGUI(){
		lastShouldLockApp = com.ralvotec.pg.common.Configuration.shouldLockApplication(this);
		
		// Refreshes the remaining-tries counter before deciding whether to lock.
		reinitUnlockAttempts();

		// The flags open the locked screen with no history or recents entry, and finish() removes
		// this screen.
		if (lastShouldLockApp) {
			Intent intent = new Intent(LockActivity.this, AppLockedActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent); 
			overridePendingTransition(0, 0);
			finish();
			
			// Set after finish() so that any keystrokes still arriving are emptied rather than
			// acted on.
			ignoreChanges = true;
		}
	}

	/**
	 * Decrypts the saved "passcode2" value with a fixed key and sets it as the user password. It
	 * then decrypts the "passcode" setting with Configuration's encryption password. Only a
	 * setting of "off" leads to doLogin. Any exception is printed and the PIN screen stays.
	 */
	private void tryAutomaticLogin() {
		// try to use the last passcode
		String encPasscode2 = ApplicationSettings.getInstance().get(this, "passcode2");
		if (encPasscode2 != null) {
			try {
				String passcode = EncryptionOperations.decrypt("Password Genie Android", encPasscode2);

				String encPasscodeSetting = ApplicationSettings.getInstance().get(this, "passcode");

				// setup the password database
				com.ralvotec.pg.common.Configuration.setUserPassword(this, passcode);

				String passcodeSetting = EncryptionOperations.decrypt(
						com.ralvotec.pg.common.Configuration.getEncryptionPassword(), encPasscodeSetting);

				// Because of short-circuiting, doLogin only runs when the setting is "off". A
				// mismatch there still counts a failed try and shows the error dialog.
				if (passcodeSetting.equals("off") && doLogin(passcode)) {
					redirectByGeneralSettingsFlags();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Joins the fields in order, so "1", "2", "3", "4" gives "1234". If reading them throws, the
	 * passcode passed on is null.
	 */
	private void forceLogin() {
		String passcode = null;
		try {
			passcode = this.pinDigit1.getText().toString() +
					this.pinDigit2.getText().toString() +
					this.pinDigit3.getText().toString() +
					this.pinDigit4.getText().toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		forceLogin(passcode);
	}

	/**
	 * On failure the fields are cleared with ignoreChanges set, so the watchers do not move focus,
	 * and input restarts at the first digit.
	 */
	private void forceLogin(String passcode) {
		// perform login
		if (doLogin(passcode)) {
			redirectByGeneralSettingsFlags();
		}
		else {
			// clear the PIN values
			ignoreChanges = true;
			clearPINTexts();
			this.pinDigit1.requestFocus();
			ignoreChanges = false;
		}
	}

	/**
	 * With two-step-per-login off, it stores "frompasscode" as "1", clears isLaunched and opens
	 * the dashboard. Otherwise it opens the two-step screen and leaves isLaunched for onDestroy to
	 * clear.
	 */
	private void redirectByGeneralSettingsFlags() {
		if (!StaticUtils.getTwoStepForEachLogin(this)) {
			
			setResult(RESULT_FIRST_USER);
			
			LockActivity.isLaunched = false;

			// set that the login was done using a passcode and go to dashboard
			ApplicationSettings.getInstance().put(
					LockActivity.this, "frompasscode", "1");

			Intent i = new Intent(LockActivity.this, DashboardActivity.class);
			i.putExtra(LOCK_ACTIVITY_KEY, true);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
		}
		else {
			Intent i = new Intent(LockActivity.this, LoginTwoStepMasterAccActivity.class);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	// login with the given passcode
	private boolean doLogin(String passcode) {
		// check passcode validity
		if (!StaticUtils.md5(passcode).equals(ApplicationSettings.getInstance().get(LockActivity.this, "password"))) {
			//invalid passcode
			com.ralvotec.pg.common.Configuration.increaseLoginTries(LockActivity.this);

			// refreshGUI runs after the increment, so the counter drops by one and a reached limit
			// redirects to AppLockedActivity.
			refreshGUI();
			lastShouldLockApp = com.ralvotec.pg.common.Configuration.shouldLockApplication(LockActivity.this);
			
			StaticUtils.showErrorDialog(
					LockActivity.this, 
					LockActivity.this.getString(R.string.login_failed), 
					LockActivity.this.getString(R.string.passcode_incorrect));

			return false;
		}
		else {
			//passcode is ok - login

			String login = ApplicationSettings.getInstance().get(LockActivity.this, "login");
			// Success path: it loads the stored login, sets the user and password, and resets the
			// try count.
			com.ralvotec.pg.common.Configuration.setUser(login);

			// setup the password database
			com.ralvotec.pg.common.Configuration.setUserPassword(this, passcode);

			// reset the number of tries to unlock
			com.ralvotec.pg.common.Configuration.resetLoginTries(LockActivity.this);


			// Since the tries were just reset, the counter shows the full allowance again.
			refreshGUI();

			// set that the wizard was completed
			ApplicationSettings.getInstance().put(LockActivity.this, "wizardCompleted", "1");
		}
		
		return true;
	}
	
	/**
	 * Shows the allowed tries minus the tries used, with a leading space. The allowance is the
	 * encrypted "invalidPIN" setting, defaulting to an encrypted 3. For example, a limit of 3 with
	 * 1 failure shows " 2". If decryption or parsing fails, the exception is printed and the text
	 * stays as it was.
	 */
	@SuppressWarnings("deprecation")
	private void reinitUnlockAttempts()
	{
		TextView tv = (TextView)this.findViewById(R.id.tvUnlockAttemptsContor);
		if(tv == null)
			return;

		int loginTries = com.ralvotec.pg.common.Configuration.getLoginTries(this);

		String defaultInvalidPIN = Integer.toString(3);
		try {
			int amountOfTries = Integer.valueOf(
					EncryptionOperations.decrypt("Password Genie Android", 
							ApplicationSettings.getInstance().get(
									this, "invalidPIN",
										EncryptionOperations.encrypt("Password Genie Android", defaultInvalidPIN))
										));

			String val = " ".concat(String.valueOf(amountOfTries - loginTries));
			tv.setText(val);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
				
	}
	
	/**
	 * Asks for the reset code that was sent. Both outcomes go through runOnUiThread, so dialogs
	 * always open on the main thread whichever thread calls ready. A cancelled failure shows
	 * nothing, and a success opens the passcode reset.
	 */
	private void performUnlockProgressDialog()
	{
		ResetCodeDialog.ResetCodeReadyListener listener = new ResetCodeDialog.ResetCodeReadyListener() {

			@Override
			public void ready(final boolean success, final boolean cancelled) {
				
				if(!success)
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if(!cancelled)
							StaticUtils.showErrorDialog(
									LockActivity.this, 
									LockActivity.this.getString(R.string.pg_error_dialog), 
									LockActivity.this.getString(R.string.pg_reset_code_msg));
					}});
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							performUnlock();
						}
					});
				}
			}
		};		
		new ResetCodeDialog(this, listener).show();
	}
	
	/**
	 * After a successful passcode reset, the recovered original password is re-encrypted with the
	 * new passcode and stored as "apk", and the tries are reset. The login then succeeds only if
	 * the stored hash matches the new passcode.
	 */
	private void performUnlock()
	{
		// Read before the dialog opens, so it reflects the stored "password" and "apk" values at
		// that moment.
		final String originalPassword = getOriginalPasswordHack();

		ResetPasscodeDialog.ResetPasscodeReadyListener listener = new ResetPasscodeDialog.ResetPasscodeReadyListener() {

			@Override
			public void ready(boolean success, final String newPasscode) {
				if(success)
				{
					if(originalPassword != null)
					{
						try {
							// Key first and data second, the same order that decrypt uses in
							// getOriginalPasswordHack.
							String newApk = EncryptionOperations.encrypt(newPasscode, originalPassword);

							ApplicationSettings.getInstance().put(LockActivity.this, "apk", newApk);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}

					com.ralvotec.pg.common.Configuration.resetLoginTries(LockActivity.this);

					if (doLogin(newPasscode)) {
						redirectByGeneralSettingsFlags();
					}
				}
			}
		};
		
		new ResetPasscodeDialog(this, listener).show();
	}

	/**
	 * Finds the four-digit PIN whose MD5 equals the stored "password" hash by trying 0000 to 9999.
	 * If "apk" is present, it decrypts that value with the PIN as the key. Otherwise it returns
	 * the PIN itself, or null when no PIN matches.
	 */
	private String getOriginalPasswordHack() {
		// hack to work for older password
		String encApk = ApplicationSettings.getInstance().get(this, "apk");
		String passwordHash = ApplicationSettings.getInstance().get(this, "password");
		String originalPassword = null;

		// try all the options for a 4 digit pin
		for (int i = 0; i <= 9999; i++) {
			String pass = Integer.toString(i);
			// Left-pads to four digits. For example, i = 42 gives "42", of length 2, which becomes
			// "0042".
			switch (pass.length()) {
			case 0:
				pass = "0000";
				break;
			case 1:
				pass = "000" + pass;
				break;
			case 2:
				pass = "00" + pass;
				break;
			case 3:
				pass = "0" + pass;
				break;
			}

			if (StaticUtils.md5(pass).equals(passwordHash)) {
				originalPassword = pass;
				break;
			}
		}

		if (encApk != null) {
			try {
				// If decryption throws, the exception is printed and the PIN found above is
				// returned.
				originalPassword = EncryptionOperations.decrypt(originalPassword, encApk);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return originalPassword;
	}
	
	/**
	 * Shows a non-cancelable progress dialog. A background thread asks the gateway for an unlock
	 * code for this login and device. After the call returns, it waits one second and either
	 * reports a connection error or opens the reset-code dialog.
	 */
	private void performSendUnlockCode()
	{		
		final ProgressDialog sendProgressDialog = new ProgressDialog(this);
		sendProgressDialog.setTitle(R.string.please_wait);
		sendProgressDialog.setMessage(this.getString(R.string.pg_sending_unlock_code_msg));
		sendProgressDialog.setCancelable(false);
		
		new Thread(){
			@Override
			public void run() {
				// A network call, so it runs off the main thread.
				boolean res = Gateway.generateUnlockCode(
						ApplicationSettings.getInstance().get(
								LockActivity.this, "login"), 
						StaticUtils.getDeviceID(LockActivity.this));

				try {
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				if(!res)
				{
					runOnUiThread(new Runnable(){ 
						@Override
						public void run() { 
							StaticUtils.showErrorDialog(
									LockActivity.this, 
									LockActivity.this.getString(R.string.pg_unlock_code_send_failed), 
									LockActivity.this.getString(R.string.check_connection));
					}});
					
					try{
						// Dismissed from the background thread, and any exception that raises is
						// printed and ignored.
						sendProgressDialog.dismiss();
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}					
				else {
					try {
						sendProgressDialog.dismiss();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// listener for being ready
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								performUnlockProgressDialog();
							}
							catch(Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		}.start();
		
		// Shown right after the thread starts, and the thread waits at least a second before
		// dismissing it.
		sendProgressDialog.show();
	}

	/**
	 * Runs on each onStart, and only on API 23 and later. The fingerprint flow starts on its own
	 * thread, with this activity as the callback, only when the sensor is available and
	 * "isEnabledFPAuth" is true. Any other status is ignored.
	 */
	private void initFingerPrintUIAndListeners() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		FingerprintBaseClass.getInstance().initComponents(this, new IFingerprintInitCallback() {
			@Override
			public void onFingerprintAuthStatus(FingerprintAuthType type) {

				switch (type) {

					case FPS_AVAILABLE:

						// if the user enabled FP Authentication
						if (ApplicationSettings.getInstance().getBoolean(LockActivity.this, "isEnabledFPAuth", false)) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									FingerprintBaseClass.getInstance().initFingerPrintAuthFlow(LockActivity.this, LockActivity.this);
								}
							}).start();
						}

						break;

					default:
						break;

				}
			}
		});
	}

	@Override
	public void onFingerprintUsePin() {
		clearPINTexts();
		this.pinDigit1.requestFocus();
	}

	@Override
	public void onFingerprintAuthenticated(FingerprintAuthDialogPopup ref) {
		clearPINTexts();
		// The stored hash is mapped back to its PIN, which then goes through the normal login. If
		// no PIN matches, null is passed.
		forceLogin(getPinHack());
	}

	private String getPinHack() {
		String passwordHash = ApplicationSettings.getInstance().get(this, "password");
		for (int i = 0; i <= 9999; i++) {
			// Locale.US keeps the digits ASCII, so 7 formats as "0007". The first matching PIN is
			// returned.
			String pass = String.format(Locale.US, "%04d", i);
			if (StaticUtils.md5(pass).equals(passwordHash)) {
				return pass;
			}
		}
		return null;
	}

	/**
	 * A fingerprint error counts as a failed try. When that reaches the limit, the fingerprint
	 * dialog is closed before refreshGUI redirects to the locked screen.
	 */
	@Override
	public void onFingerprintError(FingerprintAuthDialogPopup ref) {
		clearPINTexts();
		com.ralvotec.pg.common.Configuration.increaseLoginTries(LockActivity.this);

		lastShouldLockApp = com.ralvotec.pg.common.Configuration.shouldLockApplication(LockActivity.this);
		if (lastShouldLockApp) {
			ref.dismissFPDialog();
		}

		refreshGUI();
	}

	/**
	 * Pressing delete on an already empty field clears the previous field and focuses it after 100
	 * ms. Returning false lets the key event continue to be handled normally.
	 */
	private View.OnKeyListener addDelKeyListener(final EditText currentDigit, final EditText previousDigit) {
		View.OnKeyListener listener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (currentDigit.getText().length() == 0) {

						// The delay runs on a worker thread, and the field change is posted back
						// to the UI thread.
						Thread t = new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										previousDigit.setText("");
										previousDigit.requestFocus();
									}
								});
							}
						};

						t.start();

					}
				}
				return false;
			}
		};
		currentDigit.setOnKeyListener(listener);
		return listener;
	}

	private class CodeTextWatcher implements TextWatcher {
		private EditText view;
		private EditText nextView;

		public CodeTextWatcher(EditText view, EditText nextView) {
			this.view = view;
			this.nextView = nextView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// NA
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// NA
		}

		@Override
		public void afterTextChanged(Editable s) {
			// While ignored, any typed character is removed. Re-entry with empty text stops at the
			// isEmpty check.
			if (ignoreChanges) {
				if (!TextUtils.isEmpty(this.view.getText().toString())) {
					this.view.setText("");
				}
				return;
			}
			
			// After lockout, input is discarded the same way.
			if (lastShouldLockApp) {
				if (!TextUtils.isEmpty(this.view.getText().toString())) {
					this.view.setText("");
				}
				return;
			}

			// Any non-empty field counts as a digit. The identity test tells the last field apart
			// from the others.
			if (this.view.getText().toString().length() >= 1) {
				if (nextView != view) {
					// The next field is cleared and focused through a post, so the change runs
					// after this callback returns.
					Thread t = new Thread() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									nextView.setText("");
									nextView.requestFocus();
								}
							});
						}
					};

					t.start();
				} else {
					// The last field waits 100 ms and then logs in on the UI thread.
					Thread t = new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									forceLogin();
								}
							});

						}
					};

					t.start();
				}
			}
		}

	}
}
