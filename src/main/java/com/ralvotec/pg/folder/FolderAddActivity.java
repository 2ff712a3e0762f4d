/*
 * Lets the user create one new folder by name, opened either from the folder list or from a "Move
 * to" flow marked by the fromMoveTo extra. onCreate pauses sync and registers the screen receiver,
 * and onDestroy undoes both, so sync stays paused for the whole life of the screen. Once the views
 * are built, the serialized description is stored as a baseline. Each exit through the system back
 * key, the header back button or a footer menu choice compares the current text with that baseline
 * and, when it differs, asks whether to save first. A save goes through saveFolder, which
 * validates the name, adds the folder and then leaves through handleFinish.
 */
package com.ralvotec.pg.folder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

public class FolderAddActivity extends PGBaseActivity {
	
	/**
	 * Baseline compared against serialize(); it stays empty until the end of onCreate, and it must
	 * be captured after the layout is set because serialize reads the description view.
	 */
	private String initialSerialize = "";
	/**
	 * True when the "fromMoveTo" extra asks this screen to report RESULT_OK to its caller when it
	 * closes, instead of simply going back.
	 */
	private boolean fromMoveTo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SyncEngine.getInstance(this).pauseSync();
		ScreenReceiver.registerReceiver(this);
		
		Intent intent = getIntent();
		fromMoveTo = intent.getBooleanExtra("fromMoveTo", false);
		
		setContentView(R.layout.folder_preference_edit);
		
		initGUI();
		
		setFooterMenuListeners();
		
		initListeners();
		
		// Taken last so the baseline matches the form as first shown; later differences from it
		// decide whether the save prompt appears.
		initialSerialize = serialize();
	}
	
	/**
	 * Builds the comparison key from the trimmed description only, so surrounding spaces never
	 * count as a change: typing "  " into an empty field passes the same empty string to
	 * serializeTextFields as the baseline did.
	 */
	private String serialize(){
	    String deser = "";
	    deser = StaticUtils.serializeTextFields(((TextView)FolderAddActivity.this.findViewById(R.id.folderEditDescription)).getText().toString().trim());

	    return (deser);
  }
	
	@Override
	public void onDestroy(){
		super.onDestroy();

		ScreenReceiver.unregisterReceiver(this);

		SyncEngine.getInstance(this).resumeSync();
	}
	
	@Override
	public void onResume(){
		// Checked before super.onResume, so when ScreenReceiver reports the screen was not on, the
		// login screen is requested before this activity resumes.
		if(!ScreenReceiver.wasScreenOn) ScreenReceiver.showLogin(this);
		super.onResume();
		// Paused again on every resume, not only in onCreate, so sync stays paused while this
		// screen is in front.
		SyncEngine.getInstance(this).pauseSync();
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open and focuses the name field so typing can start at once.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		((EditText)findViewById(R.id.folderEditDescription)).requestFocus();
	}

	/*
	 * 	Called when a footer menu option is selected; returns true when unsaved changes
	 * 	prompt the user before switching to the requested activity.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityReferenceToStart){
		try{
			// Stored first because the dialog's No button reads _activityClass later, after this
			// method has returned.
			this._activityClass = activityReferenceToStart;
			
			if(!initialSerialize.equals(serialize())){
				// Not closable: declining the save continues to the footer menu activity.
				onBackPressed(false);
				// True means the dialog now decides what happens next; its No button calls
				// startFooterMenuActivity with the stored class.
				return true;
			}
		}
		catch(Exception e){
			return false;
		}

		return false;
	}
	
	@Override
	public void onBackPressed(){
		onBackPressed(true);
	}
	
	/**
	 * The prompt is skipped only when booleanTag is false and the serialized text still equals the
	 * baseline; otherwise a non-cancelable Yes/No dialog is shown, so the user must pick one of
	 * the two buttons.
	 */
	public void onBackPressed(final boolean closable){
		if((!booleanTag) && initialSerialize.equals(serialize())) {
			handleBackButton();
		}
		else{
			final Dialog dialog = new Dialog(this, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.alert_custom_message);
			
			dialog.setCancelable(false);
			
			dialog.show();
			
			TextView text = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
			if(text!= null) text.setText(R.string.save);
	
			text = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
			if(text!= null) text.setText(R.string.save_folder_name_changed_msg);
			
			Button button = (Button) dialog.findViewById(R.id.cancelButton);
			if(button!=null) {
				button.setText(R.string.no);
				button.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							if(closable)
								handleBackButton();
							else{
								// Reached from a footer menu selection: continue to the chosen activity.
								startFooterMenuActivity(_activityClass);
							}
							
							dialog.dismiss();
						}
				});
			
			}
			
			button = (Button) dialog.findViewById(R.id.acceptButton);
			if(button!=null) {
				button.setVisibility(View.VISIBLE);
				button.setText(R.string.yes);
				
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						// Yes saves; if saveFolder rejects the name it shows an error and the
						// screen stays open, because this dialog is dismissed either way.
						saveFolder();
						dialog.dismiss();
					}
				});
			}			
		}
	}	
	
	/**
	 * Leaves without saving: a "callingActivity" extra containing "DashboardActivity" starts a
	 * fresh dashboard and finishes; otherwise a Move to caller gets RESULT_OK, and any other
	 * caller gets the default back behaviour.
	 */
	private void handleBackButton(){
		Intent intent = this.getIntent();
		String callingActivityName = intent.getStringExtra("callingActivity");
		if((callingActivityName != null) && (callingActivityName.indexOf("DashboardActivity") >= 0)) {
			startActivity(new Intent(this, DashboardActivity.class));
			super.finish();
		}else {
			if(fromMoveTo) {
				setResult(RESULT_OK);
				finish();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Same prompt as onBackPressed, used by the header back button, but declining leaves through
	 * handleFinish, so a non-dashboard caller is always finished rather than given the default
	 * back handling.
	 */
	private void checkToFinishForm(){
		if((!booleanTag) && initialSerialize.equals(serialize())) {
			handleFinish();
		}
		else{
			final Dialog dialog = new Dialog(this, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.alert_custom_message);
			
			dialog.setCancelable(false);
			
			dialog.show();
			
			TextView text = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
			if(text!= null) text.setText(R.string.save);

			text = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
			if(text!= null) text.setText(R.string.save_folder_name_changed_msg);

			Button button = (Button) dialog.findViewById(R.id.cancelButton);
			if(button!=null) {
				button.setText(R.string.no);
				button.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							handleFinish();
							
							dialog.dismiss();
						}
				});

			}
			
			button = (Button) dialog.findViewById(R.id.acceptButton);
			if(button!=null) {
				button.setVisibility(View.VISIBLE);
				button.setText(R.string.yes);
				
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						saveFolder();
						dialog.dismiss();
					}
				});
			}			
		}		
	}
	
	/**
	 * Exit used after a save or a declined prompt; unlike handleBackButton it always calls
	 * finish(), adding RESULT_OK only for a Move to caller.
	 */
	private void handleFinish(){
		Intent intent = this.getIntent();
		String callingActivityName = intent.getStringExtra("callingActivity");
		if((callingActivityName != null) && (callingActivityName.indexOf("DashboardActivity") >= 0)) {
			startActivity(new Intent(this, DashboardActivity.class));
			super.finish();
		}else {
			if(fromMoveTo) {
				setResult(RESULT_OK);
			}
			finish();
		}
	}
	
	/**
	 * The shared edit layout has a delete button, hidden here because this screen only adds; the
	 * header title depends on the "isfromWallet" extra.
	 */
	private void initGUI(){
		Button deleteButton = (Button) findViewById(R.id.folderEditDeleteButton);
		if(deleteButton != null) {
			deleteButton.setVisibility(View.GONE);
		} 
		
		TextView titleTextView = (TextView) findViewById(R.id.manFolderTitleText);
		if(titleTextView != null) {
			titleTextView.setText(R.string.new_folder_lbl);
		}
		
		TextView title = (TextView) findViewById(R.id.mySettingsHeaderTitleText);
		if(title != null) {
			
			Intent intent = this.getIntent();
			boolean isSavedToWalletFromCamera = intent.getBooleanExtra("isfromWallet", false);
			if(isSavedToWalletFromCamera){
				
				title.setText(R.string.walletreskin);
			}
			else{
				
				title.setText(R.string.settingsreskin);
			}
			
		}
	}
	
	private void initListeners(){
		Button backButton = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if(backButton != null){
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					checkToFinishForm();
				}
			});
		}
		
		Button saveButton = (Button) findViewById(R.id.folderEditSaveButton);
		// The layout must provide this button; unlike the back button it is used without a null
		// check.
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				saveFolder();
			}
		});
	}
	
	/**
	 * Returns true only when a folder was added. Example: "  Bills " is trimmed to "Bills"; an
	 * all-space entry shows the enter-name error, and a name that folderExists reports shows the
	 * duplicate error, both returning false with the screen left open.
	 */
	private boolean saveFolder(){
		EditText folderDesc = (EditText) findViewById(R.id.folderEditDescription);
		String s = folderDesc.getText().toString().trim();
		if(s.trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_folder_name));
			return false;
		}
		if(FolderOperations.getInstance().folderExists(this, s.trim())) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.folder_exists_enter_diff_name));
			return false;
		} else {
			// s is already trimmed here, so the stored name never has surrounding spaces.
			FolderOperations.getInstance().addFolder(this, s);

            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard that onResume forced open, before leaving.
            mgr.hideSoftInputFromWindow(folderDesc.getWindowToken(), 0);
			
			handleFinish();
			
			return true;
		}
	}
	
}
