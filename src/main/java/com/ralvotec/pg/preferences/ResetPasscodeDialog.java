/*
 * Sets a new four-digit passcode from two rows of one-character fields: an entry row and a
 * confirmation row. Typing and delete keys move focus along the eight fields. On save, verifyForm
 * requires the rows to match and hold four characters; the passcode is then stored encrypted and
 * as an MD5 hash, and handed to Configuration. A success popup follows, and only closing it
 * reports the new passcode and dismisses the dialog; cancel reports no change.
 */
package com.ralvotec.pg.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.common.WCodeTextWatcher;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class ResetPasscodeDialog extends Dialog {
	
	public interface ResetPasscodeReadyListener {
		/**
		 * isChanged is true with the entered passcode after a save, and false with an empty string
		 * after a cancel.
		 */
		public void ready(boolean isChanged, String newPasscode);
	}
	
	private final Activity parentActivity;
	
	private ResetPasscodeReadyListener listener = null;
	
	private EditText passcodeDigit1;
	private EditText passcodeDigit2;
	private EditText passcodeDigit3;
	private EditText passcodeDigit4;
	
	private EditText verifyDigit1;
	private EditText verifyDigit2;
	private EditText verifyDigit3;
	private EditText verifyDigit4;
	
	public ResetPasscodeDialog(Activity activity) {
		
		super(activity, R.style.DialogTheme);
		this.parentActivity = activity;
	}
	
	public ResetPasscodeDialog(Activity activity, ResetPasscodeReadyListener l) {
		
		super(activity, R.style.DialogTheme);
		this.parentActivity = activity;
		this.listener = l;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reset_passcode);
		initListeners();
		initPasscode();
		// Must follow initPasscode, which fills the field references these listeners attach to.
		initPasscodeListeners();
		
		// Waits 700 ms off the UI thread, then asks for the soft keyboard on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try{Thread.sleep(700);}catch(InterruptedException intex){intex.printStackTrace();}
				
				parentActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Check for hardware keyboard to show virtual keyboard if needed (Android 3.0+)
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// On Honeycomb and later the keyboard is requested when either the
							// hardware keyboard or the keyboard is reported hidden, and only for
							// the view that currently has focus in this dialog's window.
							if(parentActivity.getResources().getConfiguration().hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES ||
									parentActivity.getResources().getConfiguration().keyboardHidden == android.content.res.Configuration.KEYBOARDHIDDEN_YES) {
								InputMethodManager mgr = (InputMethodManager)parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
								View currentFocus = ResetPasscodeDialog.this.getWindow().getCurrentFocus();
								
								if(mgr != null && currentFocus != null) mgr.showSoftInput(currentFocus, 0);
							}
						}
						else {
							InputMethodManager mgr = (InputMethodManager)parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							View currentFocus = ResetPasscodeDialog.this.getWindow().getCurrentFocus();
							
							// Older versions request the keyboard with SHOW_IMPLICIT instead of no
							// flags.
							if(mgr != null && currentFocus != null) mgr.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});
			}
		}.start();
	}
	
	private void initListeners() {
		
		Button saveBtn = (Button) findViewById(R.id.reset_passcode_save);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Verify form
				if(!verifyForm())
					return;

				try {

					String enckey = Configuration.getEncryptionPassword();
					// Joins the four entry fields in order; verifyForm has already ensured this
					// string is four characters long and equals the confirmation row.
					final String pscode = passcodeDigit1.getText().toString()
							+ passcodeDigit2.getText().toString()
							+ passcodeDigit3.getText().toString()
							+ passcodeDigit4.getText().toString();
					// The key comes from Configuration, and the encrypted value replaces any
					// previous one under "apk" by deleting it first, then writing.
					String tmpencpass = EncryptionOperations.encrypt(pscode, enckey);
					ApplicationSettings.getInstance().delete(parentActivity, "apk");
					ApplicationSettings.getInstance().put(parentActivity, "apk", tmpencpass);
					
					// Md5 of the passcode
					String md5PassStr = StaticUtils.md5(pscode);
					// The hash goes under "password" alongside the encrypted copy, so both
					// settings describe the same passcode.
					ApplicationSettings.getInstance().put(parentActivity, "password", md5PassStr);
					
					// Any exception in these storage steps is caught below and only logged, so
					// neither the popup nor the listener runs, while settings written before the
					// failure remain.
					Configuration.setUserPassword(parentActivity, pscode);
					
					// Message
					final Dialog progressdialog = new Dialog(parentActivity, R.style.DialogTheme);
					progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressdialog.setContentView(R.layout.alertmessage_popup);
					// Not cancelable, so the close button is the only way the flow continues.
					progressdialog.setCancelable(false);
					progressdialog.show();
					
			    	TextView tt = (TextView)progressdialog.findViewById(R.id.tv_resultTitle);
			    	if(tt != null)
			    		tt.setText(R.string.resetpsw_lbl);
			    	
			    	TextView desc = (TextView)progressdialog.findViewById(R.id.tv_resultDescription);
			    	if(desc != null)
			    		desc.setText(R.string.resetpsw_pin_succ_changed_msg);
					
			    	Button validate = (Button)progressdialog.findViewById(R.id.btn_resultClose);
			    	if(validate != null){
			    		validate.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The listener receives the new passcode only when the user closes
								// the success popup, not at the moment it is saved.
								if(listener != null)
									listener.ready(true, pscode);
								
								try {
									// Dismisses the popup first, then this dialog.
									progressdialog.dismiss();
									ResetPasscodeDialog.this.dismiss();
								} catch(Exception ex) { ex.printStackTrace(); }
							}
						});
			    	}
			    	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Button cancelBtn = (Button) findViewById(R.id.reset_passcode_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel reports isChanged false with an empty passcode.
				if(listener != null)
					listener.ready(false, "");
				
				try {
					ResetPasscodeDialog.this.dismiss();
				} catch(Exception ex) { ex.printStackTrace(); }
			}
		});
	}
	
	/**
	 * Checks matching before length, and each failure shows its own message and clears all eight
	 * fields with focus back on the first. For example, "1234" against "1235" fails the match, and
	 * "123" against "123" passes the match but fails the length. Two empty rows are equal but fail
	 * the length check.
	 */
	private boolean verifyForm() {

		String passcode1 = passcodeDigit1.getText().toString()
				+ passcodeDigit2.getText().toString()
				+ passcodeDigit3.getText().toString()
				+ passcodeDigit4.getText().toString();
		
		String passcode2 = verifyDigit1.getText().toString()
				+ verifyDigit2.getText().toString()
				+ verifyDigit3.getText().toString()
				+ verifyDigit4.getText().toString();

		if(!passcode1.equals(passcode2)) {
			
			StaticUtils.showErrorDialog(parentActivity, 
					parentActivity.getString(R.string.resetpsw_lbl),
					parentActivity.getString(R.string.resetpsw_lbl_err_msg2),
					R.string.close);
			
			resetFields();
			
			return false;
		}
		
		if(passcode1.length() != 4) {
			
			StaticUtils.showErrorDialog(parentActivity, 
					parentActivity.getString(R.string.resetpsw_lbl),
					parentActivity.getString(R.string.resetpsw_lbl_err_msg1),
					R.string.close);
			
			resetFields();
			
			return false;
		}

		return true;
	}
	
	private void resetFields() {
		
		passcodeDigit1.setText("");
		passcodeDigit2.setText("");
		passcodeDigit3.setText("");
		passcodeDigit4.setText("");
		
		verifyDigit1.setText("");
		verifyDigit2.setText("");
		verifyDigit3.setText("");
		verifyDigit4.setText("");
		
		// Focus returns to the first entry field so the user re-enters from the start.
		passcodeDigit1.requestFocus();
	}
	
	private void initPasscode() {
		passcodeDigit1 = (EditText) findViewById(R.id.passcode_c1);
		passcodeDigit2 = (EditText) findViewById(R.id.passcode_c2);
		passcodeDigit3 = (EditText) findViewById(R.id.passcode_c3);
		passcodeDigit4 = (EditText) findViewById(R.id.passcode_c4);
		
		verifyDigit1 = (EditText) findViewById(R.id.passcode_verify_c1);
		verifyDigit2 = (EditText) findViewById(R.id.passcode_verify_c2);
		verifyDigit3 = (EditText) findViewById(R.id.passcode_verify_c3);
		verifyDigit4 = (EditText) findViewById(R.id.passcode_verify_c4);
	}
	
	private void initPasscodeListeners() {
		
        // Passcode
        passcodeDigit1.addTextChangedListener(new WCodeTextWatcher(passcodeDigit1, passcodeDigit2, parentActivity));
        passcodeDigit2.addTextChangedListener(new WCodeTextWatcher(passcodeDigit2, passcodeDigit3, parentActivity));
        passcodeDigit3.addTextChangedListener(new WCodeTextWatcher(passcodeDigit3, passcodeDigit4, parentActivity));
        // The fourth entry field is chained to the first confirmation field, joining the two rows
        // into one sequence.
        passcodeDigit4.addTextChangedListener(new WCodeTextWatcher(passcodeDigit4, verifyDigit1, parentActivity));

        // Passcode verify
        verifyDigit1.addTextChangedListener(new WCodeTextWatcher(verifyDigit1, verifyDigit2, parentActivity));
        verifyDigit2.addTextChangedListener(new WCodeTextWatcher(verifyDigit2, verifyDigit3, parentActivity));
        verifyDigit3.addTextChangedListener(new WCodeTextWatcher(verifyDigit3, verifyDigit4, parentActivity));
        // The last confirmation field is passed as its own successor, ending the chain.
        verifyDigit4.addTextChangedListener(new WCodeTextWatcher(verifyDigit4, verifyDigit4, parentActivity));
        
        // Del keys
        addDelKeyListener(passcodeDigit2, passcodeDigit1);
        addDelKeyListener(passcodeDigit3, passcodeDigit2);
        addDelKeyListener(passcodeDigit4, passcodeDigit3);
        // Neither row's first field gets a delete handler, so delete on an empty first
        // confirmation field does not move back into the entry row.
        addDelKeyListener(verifyDigit2, verifyDigit1);
        addDelKeyListener(verifyDigit3, verifyDigit2);
        addDelKeyListener(verifyDigit4, verifyDigit3);
	}
	
	/**
	 * Installs the listener on fcomponent and also returns it. When delete is pressed while
	 * fcomponent is empty, fprevious is cleared and focused after a 100 ms wait on a worker
	 * thread, with the view changes posted to the UI thread.
	 */
	private View.OnKeyListener addDelKeyListener(final EditText fcomponent, final EditText fprevious) {
		
		View.OnKeyListener o = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
            	
            	if(keyCode == KeyEvent.KEYCODE_DEL) {
                    // A key listener runs before the field handles the key, so delete on a field
                    // that still holds a character just erases it; only delete on an already empty
                    // field moves back.
                    if(fcomponent.getText().length() == 0) {
                        new Thread() {
                            @Override
                            public void run() {
                                try{Thread.sleep(100);}catch(InterruptedException intex){intex.printStackTrace();}
                                parentActivity.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        
                                    	fprevious.setText("");
                                    	fprevious.requestFocus();
                                    	
                                    }
                                });
                            }
                        }.start();
                    }
                }
            	
                // Returning false leaves the key event unconsumed, so the field's normal delete
                // handling still runs.
                return false;
            }
        };
        
        fcomponent.setOnKeyListener(o);
        
        return o;
	}
}
