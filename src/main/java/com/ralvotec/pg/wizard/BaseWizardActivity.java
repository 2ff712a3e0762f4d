/*
 * Drives the shared steps of the wizard screens: signing in, signing up, committing the
 * registration, and hiding the footer bar when the content area shrinks. beginSignIn and
 * beginSignUp each show a blocking progress dialog and call the gateway on a worker thread. They
 * store the login, raw password, device id and the "is_sign_in" / "is_google_in" flags in
 * ApplicationSettings, then start the next wizard screen. commit later reads those same settings
 * back in mainCommit, so one of the two begin methods must have run first. For an existing user,
 * mainCommit then runs checkForEntitlements, which picks between the expired screen and the
 * welcome screen.
 */
package com.ralvotec.pg.wizard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.AuthenticateResult;
import com.ralvotec.pg.gateway.EntitlementsResult;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.gateway.WizardLoginHandler;
import com.ralvotec.pg.gateway.WizardSignUpHandler;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.upgrade.PGExpiredActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is base activity for all wizard screen. It contains the common
 * methods and variables which is used for different screens
 */
public abstract class BaseWizardActivity extends PGBaseActivity {

	/**
	 * Set once the footer has been hidden by the layout listener, so the footer is shown again
	 * only on the first layout after the content regains its height, not on every layout pass.
	 */
	private boolean isOpened = false;
	/**
	 * Raw response from the login or sign-up handler, set by mainCommit; the UI-thread runnable in
	 * its JSON error branch reads it to choose which error text to show.
	 */
	private String result = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Clears any hidden-footer state, so a freshly created screen starts with the footer
        // treated as visible.
        isOpened = false;
        
        setListenerToRootView();
	}

	/**
	 * This method is used to get root view element and check view visibility
	 * using global layout listener
	 */
    public void setListenerToRootView(){
        // The content view is the part of the window that the activity's own layout fills; it is
        // measured against the full root view below.
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            	// On tablet layouts the footer is never toggled, whatever the height difference.
            	if (getResources().getBoolean(R.bool.isTablet)) return;
            	
                // Example: root view 1920 px tall and content 1100 px gives a difference of 820,
                // above 100, so the footer is hidden. When the content grows back to 1800 px the
                // difference is 120, still above 100, so nothing changes. The footer returns only
                // once the difference is 100 or less and isOpened is set.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {
                	setFooterNavBarVisibility(false);
                	isOpened = true;
                } else if(isOpened ) {
                	setFooterNavBarVisibility(true);
                	isOpened = false;
                }
            }
        });
    }

	/**
	 * This method make visible or invisible the footer navigation element
	 * @param isVisible true to show the footer, false to hide it
	 */
    private void setFooterNavBarVisibility(boolean isVisible){
        // Screens whose layout has no view with this id are left untouched. GONE also frees the
        // footer's space in the layout, not just its pixels.
        RelativeLayout footerRl =  (RelativeLayout)findViewById(R.id.myRegAcc1Header);
		if(footerRl != null){
            footerRl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
	
	/**
	 * Checks whether the device supports telephony.
     * @return true if this device can support telephony otherwise false
	 */
	protected boolean hasTelephony() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
			
	/**
	 * Logs in an existing account on a worker thread and sends the user to the two-step, passcode
	 * or error path. Every path dismisses the non-cancelable progress dialog on the UI thread.
	 */
	public void beginSignIn(final String email, final String password,
			final boolean isGoogleId, final String token) {
		
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.show();

		new Thread(new Runnable() {
			public void run() {

				// Only the SHA-1 of the password goes to the gateway; the token is passed through
				// as given.
				final AuthenticateResult result = Gateway.authenticate(email,
						StaticUtils.sha1(password), isGoogleId, token); // user login with thread return result containing error msg and status.
				
				if (result != null && result.success) {
					// These flags are what mainCommit later reads to pick the login handler and
					// the open-id value.
					ApplicationSettings.getInstance().putBoolean(
							BaseWizardActivity.this, "is_sign_in", true); // user login successfully.
					ApplicationSettings.getInstance().putBoolean(
							BaseWizardActivity.this, "is_google_in",
							isGoogleId);
					String pgPid = StaticUtils
							.getDeviceID(BaseWizardActivity.this);
					ApplicationSettings.getInstance().put(
							BaseWizardActivity.this, "pg_pid", pgPid); // saving pid of device
					ApplicationSettings.getInstance().put(
							BaseWizardActivity.this, "login", email); // saving email
					// The password is kept as typed, because mainCommit passes it to the handlers
					// and hashes it again itself for the entitlements check.
					ApplicationSettings.getInstance().put(
							BaseWizardActivity.this, "reg_password", password);
					// checking for entitlements of user
					EntitlementsResult entitlements = Gateway.checkUserEntitlements(BaseWizardActivity.this, email, pgPid, StaticUtils.sha1(password), "");
					// A null result is handled like a result without entitlements: only the
					// profile name is stored and the flow continues to the passcode screen.
					if (entitlements != null && entitlements.hasEntitlements) {
						// User with a valid registration exists
						
						ApplicationSettings.getInstance().put(BaseWizardActivity.this, "skey", entitlements.skey); // saving serial key 
																			
						RegistrationOperations.getInstance().checkAccountStatus(BaseWizardActivity.this);
						String syncProfile = email.substring(0,	email.indexOf("@"));
						StaticUtils.setSyncProfileName(BaseWizardActivity.this, syncProfile); // saving profile of a particular user.
						// When two-step is enabled the passcode screen is never reached; the code
						// either opens the two-step screen or shows an error.
						if (StaticUtils.getTwoStepForEachInstall(BaseWizardActivity.this)) { // checking for two step authentication
							// two step ON
							if (Gateway.twoStepGenerateCode(BaseWizardActivity.this, entitlements.skey, syncProfile, pgPid, "0", "") == 1) {
								// The two-step screen receives the profile name and serial key it
								// needs, and a gateway return value of 1 is the only one that
								// opens it.
								Intent intent = new Intent(BaseWizardActivity.this, WizardTwoStepInstallActivity.class);
								intent.putExtra("pgProfile", syncProfile); // passing profile name
								intent.putExtra("serialLicKey", entitlements.skey); // passing serial key
								startActivity(intent);
								overridePendingTransition(0, 0);

								runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
									}
								});

								// Leaving run here keeps the passcode screen below from also
								// starting.
								return;
							}

							// Reached when code generation returns anything other than 1; it shows
							// a connection error and stays on the current screen.
							runOnUiThread(new Runnable() {
								public void run() {
									StaticUtils.showErrorDialog(BaseWizardActivity.this, getString(R.string.login_failed), getString(R.string.check_connection), R.string.close);
									dialog.dismiss();
								}
							});

							return;
						}
					} else {
						String syncProfile = email.substring(0,	email.indexOf("@"));
						StaticUtils.setSyncProfileName(BaseWizardActivity.this, syncProfile); // profile name
					}

					// Two step off
					final Intent intent = new Intent(
							BaseWizardActivity.this,
							WizardPasscodeActivity.class);
					// Reached after a successful login when two-step is off or no entitlements
					// were found.
					startActivity(intent);
					overridePendingTransition(0, 0);

					runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});

				} else {

					runOnUiThread(new Runnable() {
						public void run() {

							// Manual logins get a standard error dialog and stay on the screen, so
							// the user can retry.
							if (!isGoogleId) {
								StaticUtils.showErrorDialog(
										BaseWizardActivity.this, 
										getString(R.string.login_failed),
										getString(R.string.wizard_existing1_registration_pass_failed),
										R.string.close);

								dialog.dismiss();
							} else {
								dialog.dismiss();

								// Google logins get a custom dialog with a single Close button;
								// the title, summary and buttons are each set only if the layout
								// contains them.
								final AutosizeDialog dialogErr = new AutosizeDialog(BaseWizardActivity.this, R.style.DialogTheme);
								dialogErr.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialogErr.setContentView(R.layout.alert_custom_message);
								dialogErr.setCancelable(false);
								dialogErr.show();

								TextView titleText = (TextView) dialogErr
										.findViewById(R.id.tv_custom_title_msg);
								if (titleText != null) {
									titleText.setText(R.string.login_failed);
								}

								TextView summaryText = (TextView) dialogErr
										.findViewById(R.id.tv_custom_title_summary);
								if (summaryText != null) {
									summaryText
											.setText(R.string.wizard_webgoogle_fail_text);
								}

								Button cancelBtn = (Button) dialogErr
										.findViewById(R.id.cancelButton);
								if (cancelBtn != null) {
									cancelBtn.setText(R.string.close);
									cancelBtn
											.setOnClickListener(new View.OnClickListener() {
												public void onClick(
														View v) {
													dialogErr
															.dismiss();
													// Closing the dialog also finishes this wizard
													// screen.
													BaseWizardActivity.this
															.finish();
												}
											});
								}

								Button acceptBtn = (Button) dialogErr
										.findViewById(R.id.acceptButton);
								// The accept button is hidden, so Close is the only way out of the
								// dialog.
								if (acceptBtn != null) {
									acceptBtn
											.setVisibility(View.GONE);
								}
							}
						}
					});
				}
			}
		}).start();
	}
			
	/**
	 * Probes the account with the gateway and routes by the result. A null result shows a
	 * server-connection error and starts no screen; any other result also stores the device id and
	 * login.
	 */
	public void beginSignUp(final String email, final String password,
			final boolean isGoogleId, final String token) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.show();
				
				new Thread(new Runnable() {
					public void run() {

						final AuthenticateResult result = Gateway.authenticate(email, StaticUtils.sha1(password), isGoogleId, token);
						// A non-null result, whether success or failure, decides the next screen;
						// only a missing result counts as a server error.
						if (result != null) {							
							String pgPid = StaticUtils.getDeviceID(BaseWizardActivity.this);
							ApplicationSettings.getInstance().put(BaseWizardActivity.this,"pg_pid", pgPid);
							ApplicationSettings.getInstance().put(BaseWizardActivity.this,"login", email);							
							
							// An unknown-user error means a new account: is_sign_in is set false
							// so mainCommit uses the sign-up handler, and the flow goes to the
							// passcode screen.
							if (!result.success && result.error == AuthenticateResult.ERROR_USER) {
								ApplicationSettings.getInstance().putBoolean(
										BaseWizardActivity.this, "is_sign_in",
										false);
								ApplicationSettings.getInstance().putBoolean(
										BaseWizardActivity.this, "is_google_in",
										isGoogleId);
								ApplicationSettings.getInstance().put(BaseWizardActivity.this, "reg_password", password);
																
								Intent intent = new Intent(BaseWizardActivity.this, WizardPasscodeActivity.class);
								startActivity(intent);
								overridePendingTransition(0, 0);
							} else {
								Class<?> activity = null;

								// Success or a wrong-password error keeps the same account type,
								// so Google goes to the Google screen and manual to the manual
								// one. Any other error swaps them, e.g. a Google attempt with some
								// other error opens the manual screen.
								if (result.success
										|| result.error == AuthenticateResult.ERROR_PASS) {
									activity = isGoogleId ? WizardRegisterExistingGoogleActivity.class
											: WizardRegisterExistingManualActivity.class;
								} else {
									activity = isGoogleId ? WizardRegisterExistingManualActivity.class
											: WizardRegisterExistingGoogleActivity.class;
								}
								final Intent intent = new Intent(BaseWizardActivity.this, activity);
								intent.putExtra("com.ralvotec.wizard.email", email);
								// The existing-account screen receives the email and the type as 1
								// for Google or 0 for manual.
								intent.putExtra("com.ralvotec.wizard.existing_type", isGoogleId ? 1 : 0);

								startActivity(intent);
								overridePendingTransition(0, 0);
							}

							runOnUiThread(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							});

						} else {
							// Dialog and error text are shown on the UI thread because this
							// runnable executes on the worker thread.
							runOnUiThread(new Runnable() {
								public void run() {
									StaticUtils.showErrorDialog(
											BaseWizardActivity.this, 
											getString(R.string.registration_failed),
											getString(R.string.check_server_connection), 
											R.string.close);

									dialog.dismiss();
								}
							});
						}
					}
				}).start();
			}

	
	/**
	 * Runs mainCommit on a worker thread behind a non-cancelable progress dialog; the dialog is
	 * dismissed once mainCommit returns.
	 */
	public void commit(boolean isProfile) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.show();

		new Thread(new Runnable() {
			public void run() {

				// mainCommit does network calls and may start activities itself, but it shows any
				// dialogs through runOnUiThread.
				mainCommit(isProfile);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
				
	/**
	 * Completes registration using the values stored by beginSignIn or beginSignUp. It then sets
	 * up the local registration and moves to migration, entitlements or the welcome screen,
	 * showing an error dialog instead when the server rejects the request.
	 */
	private void mainCommit(boolean isProfile) {
		result = null;
		String email = ApplicationSettings.getInstance().get(this, "login");
		String password = ApplicationSettings.getInstance().get(this, "reg_password");
		// The handlers receive the Google flag as the string "1" or "0", in the array order pid,
		// email, password, open id.
		String openId = ApplicationSettings.getInstance().getBoolean(this, "is_google_in") ? "1" : "0";
		String pgPid = StaticUtils.getDeviceID(this);
		ApplicationSettings.getInstance().put(this, "pg_pid", pgPid); 

		// is_sign_in, written by beginSignIn (true) or beginSignUp (false), chooses between the
		// login and sign-up handlers.
		if (ApplicationSettings.getInstance()
				.getBoolean(this, "is_sign_in")) {
			// existing user
			result = WizardLoginHandler.getInstance(this).perform(new String[] {
					pgPid, email, password, openId });
		} else {
			// new user
			result = WizardSignUpHandler.getInstance(this).perform(new String[] { 
					pgPid, email, password, openId });
		}
		try {
			// A response that is empty or not JSON, or that lacks the "response" or "error_msg"
			// key, throws here and is handled in the catch block.
			JSONObject obj = new JSONObject(result);

			if (obj.getInt("response") == 1) {
				obj = obj.getJSONObject("info");
				String skey = obj.getString("skey");
				String type = obj.optString("install_type");
				// Example: an install_type that is missing or empty gives true, "1" gives true,
				// and "2" gives false.
				boolean is_first_install = TextUtils.isEmpty(type)
						|| !type.equalsIgnoreCase("2");

				ApplicationSettings.getInstance().put(this, "tmp_wizard_email",	email); 
				ApplicationSettings.getInstance().put(this, "open_id", openId);

				String syncProfile = email
						.substring(0, email.indexOf("@"));
				StaticUtils.setSyncProfileName(this, syncProfile); 

				RegistrationOperations.getInstance()
						.performLocalRegistration(this, email, password,
								skey, is_first_install);
				RegistrationOperations.getInstance()
						.checkAccountStatus(this); // detecting type of account//
													// trial expired/subscription

				StaticUtils.checkForPurchaseType(this, true); // detecting purchase type.
				
				// When checkMigration returns true the flow stops here, after the local
				// registration has already been stored.
				if (super.checkMigration(this)) {
					return;
				}

				// Existing users go through the entitlements check; new users are marked as having
				// completed the wizard and go straight to the welcome screen.
				if (ApplicationSettings.getInstance().getBoolean(
						this, "is_sign_in")) {
					checkForEntitlements(email, pgPid, password);
				} else {
					ApplicationSettings.getInstance().put(this,
							"wizardCompleted", "1");

					final Intent intent = new Intent(this,
							WizardWelcomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			} else {
				String text = obj.getString("error_msg"); 
				// Server codes 9100 and 9101 both show the wrong-password message; the code
				// compares error_msg as a string.
				if (text.equals("9100") || text.equals("9101")) {

					runOnUiThread(new Runnable() {
						public void run() {
							StaticUtils
									.showErrorDialog(
											BaseWizardActivity.this,
											getString(R.string.login_failed),
											getString(R.string.wizard_existing1_registration_pass_failed),
											R.string.close);
						}
					});
				} else if (text.equals("9102")) {

					// Code 9102 opens the existing Google account screen without any extras.
					Intent intent = new Intent(
							BaseWizardActivity.this,
							WizardRegisterExistingGoogleActivity.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							StaticUtils
									.showErrorDialog(
											BaseWizardActivity.this,
											getString(R.string.login_failed),
											getString(R.string.wizard_unknown_error),
											R.string.close);
						}
					});
				}
			}
		} catch (JSONException e) {

			// An empty response reports a connection problem; any other unparseable text reports
			// an unknown error.
			runOnUiThread(new Runnable() {
				public void run() {
					if (TextUtils.isEmpty(result)) {
						StaticUtils.showErrorDialog(
								BaseWizardActivity.this,
								getString(R.string.login_failed),
								getString(R.string.check_connection),
								R.string.close);
					} else {
						StaticUtils.showErrorDialog(
								BaseWizardActivity.this,
								getString(R.string.login_failed),
								getString(R.string.wizard_unknown_error),
								R.string.close);
					}
				}
			});
		}
	}
				
	/**
	 * Runs after a successful commit for an existing user. A null result, or one that has
	 * entitlements, goes straight to the welcome screen.
	 */
	private void checkForEntitlements(String email, String pgPid, String password) {
		EntitlementsResult result = Gateway.checkUserEntitlements(this, email, pgPid, StaticUtils.sha1(password), "");
		// Only a non-null result without entitlements sets fresh_trial_install and can lead to an
		// expired screen.
		if (result != null) {
			if (!result.hasEntitlements) {
				// No registration found for this user.
				// check for trial/ sub
				ApplicationSettings.getInstance().putBoolean(this, "fresh_trial_install", true);

				// 9109 opens the expired screen with trialExpired true and 9110 with false; any
				// other code falls through to the welcome screen.
				switch(result.errorCode)
				{
				case 9109:
					try
					{
						Intent intent = new Intent(this,
								PGExpiredActivity.class);
						intent.putExtra("trialExpired", true);
						intent.putExtra("isExpiredFromWizard", true);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// Returns even when starting the activity threw, so the welcome screen is not
					// shown in that case.
					return;
				
				case 9110:
					try
					{
						Intent subExpireIntent = new Intent(this,PGExpiredActivity.class);
						subExpireIntent.putExtra("trialExpired", false);
						subExpireIntent.putExtra("isExpiredFromWizard",true);
						startActivity(subExpireIntent);
						overridePendingTransition(0, 0);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					return;
				}
			}
		}

		// Runs the account status check again before marking the wizard complete.
		RegistrationOperations.getInstance().checkAccountStatus(this);

		ApplicationSettings.getInstance().put(this, "wizardCompleted", "1"); 

		// Welcome Screen
		final Intent intent = new Intent(this, WizardWelcomeActivity.class);
		// CLEAR_TOP removes any activities above an existing welcome instance in the task, so the
		// wizard screens are not left underneath it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
}
