/*
 * Asks for an unlock code, checks it through the gateway against the stored login and this
 * device's ID, and reports the outcome to an optional listener. onCreate builds the view and looks
 * up the code field, then a delayed task brings up the on-screen keyboard. Unlock validates on a
 * worker thread behind a non-cancelable progress dialog, then calls the listener and dismisses
 * both dialogs. Cancel reports a canceled result without any network call.
 */
package com.ralvotec.pg.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class ResetCodeDialog extends Dialog {
	
	public interface ResetCodeReadyListener {
		public void ready(boolean isUnlocked, boolean canceled);
	}
	
	private final Activity parentActivity;
	
	/**
	 * Stays null with the one-argument constructor, in which case neither button reports anything.
	 */
	private ResetCodeReadyListener listener = null;
	
	private EditText codeInput;
	
	public ResetCodeDialog(Activity activity) {
		
		super(activity, R.style.DialogTheme);
		this.parentActivity = activity;
	}
	
	public ResetCodeDialog(Activity activity, ResetCodeReadyListener l) {
		
		super(activity, R.style.DialogTheme);
		this.parentActivity = activity;
		this.listener = l;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reset_code);
		initListeners();
		initCode();
		
		// Waits 700 ms off the UI thread, then posts back to it, since the keyboard and views may
		// only be touched from the UI thread.
		new Thread() {
			@Override
			public void run() {
				try{Thread.sleep(700);}catch(InterruptedException intex){intex.printStackTrace();}
				
				parentActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Check for hardware keyboard to show virtual keyboard if needed (Android 3.0+)
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// On Honeycomb and later the soft keyboard is shown only when both the
							// hardware keyboard and the keyboard are reported hidden; older
							// versions always show it.
							if(parentActivity.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
									&& parentActivity.getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
								StaticUtils.showVirturalKeyboard(parentActivity);
							}
						}
						else {
							StaticUtils.showVirturalKeyboard(parentActivity);
						}
					}
				});
			}
		}.start();
	}
	
	private void initListeners() {
		
		Button unlockBtn = (Button) findViewById(R.id.unlockButton);
		if(unlockBtn != null) {
			unlockBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Verify form
					if(!verifyForm())
						return;
					
					final String pass = codeInput.getText().toString();
						
					final ProgressDialog validateProgressDialog = new ProgressDialog(parentActivity);
					validateProgressDialog.setTitle(R.string.please_wait);
					validateProgressDialog.setMessage(parentActivity.getString(R.string.pg_validating_unlock_code));
					validateProgressDialog.setCancelable(false);
					
					Thread validateCode = new Thread(){
						@Override
						public void run() {
							
							// Runs on the worker thread, so the settings read and the gateway call
							// stay off the UI thread.
							String un = ApplicationSettings.getInstance().get(parentActivity, "login");

							// Check unlock code
							boolean isCodeOK = Gateway.useUnlockCode(un, StaticUtils.getDeviceID(parentActivity), pass.trim());
							
							// A fixed one-second pause follows the check before anything is
							// reported.
							try {Thread.sleep(1000);} catch(Exception ex){ex.printStackTrace();}
							
							// The listener is invoked on this worker thread, not the UI thread, so
							// any view work it does has to be posted to the UI thread.
							if(listener != null)
								listener.ready(isCodeOK, false);
							
							try { validateProgressDialog.dismiss(); } catch(Exception ex) { ex.printStackTrace(); }
							
							try { ResetCodeDialog.this.dismiss(); } catch(Exception ex) { ex.printStackTrace(); }
						}
					};
					validateCode.start();
					// Shown just after the worker starts; since it is not cancelable, it stays up
					// until the worker dismisses it.
					validateProgressDialog.show();
				}
			});
		}
		
		Button cancelBtn = (Button) findViewById(R.id.cancelButton);
		if(cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Reports isUnlocked false with canceled true, which lets the caller tell a
					// cancel apart from a rejected code (false, false).
					if(listener != null)
						listener.ready(false, true);
					
					try { ResetCodeDialog.this.dismiss(); } catch(Exception ex) { ex.printStackTrace(); }
				}
			});
		}
	}
	
	/**
	 * Returns false, with no message, when the code is empty or only whitespace, so unlock then
	 * does nothing; for example "  " trims to "" and is rejected.
	 */
	private boolean verifyForm() {

		String code = codeInput.getText().toString().trim();

		if(TextUtils.isEmpty(code))
			return false;
		
		return true;
	}
	
	private void initCode() {
		codeInput = (EditText) findViewById(R.id.enter_passcode);
	}
}
