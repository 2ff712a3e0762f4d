/*
 * Lets the user rename or delete one existing folder whose name and id arrive as the "folderName"
 * and "folderID" extras. Sync is paused in onCreate and onResume and resumed in onDestroy.
 * folderChanged compares the field's raw text with the name first shown, and back presses and
 * footer menu switches use it to decide whether to ask about saving. A successful rename or delete
 * records the edit through currentProcessingItem and returns RESULT_OK with a "needFolderReload"
 * extra, while a back press with no change returns RESULT_CANCELED.
 */
package com.ralvotec.pg.folder;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

public class FolderEditActivity extends PGBaseActivity {
	
	/**
	 * Name taken from the intent; stays "" when the extra is missing.
	 */
	private String folderName = "";
	/**
	 * -1 when no "folderID" extra was passed; the value is handed as-is to updateFolderName and
	 * deleteFolder.
	 */
	private long folderID = -1;
	/**
	 * Baseline for folderChanged; it is set after initLayout, so it equals the text just placed in
	 * the field.
	 */
	private String initialFolderName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SyncEngine.getInstance(this).pauseSync();
		
		setContentView(R.layout.folder_preference_edit);
	
		String folderName = getIntent().getStringExtra("folderName");
		if(folderName != null) {
			this.folderName = folderName;
		}
		
		folderID = getIntent().getLongExtra("folderID", -1);
		
		initLayout();
		
		initialFolderName = this.folderName;
		
		initListeners();
		
		setFooterMenuListeners();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		SyncEngine.getInstance(this).resumeSync();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		SyncEngine.getInstance(this).pauseSync();
	}

	@Override
	public void onConfigurationChanged(Configuration screenConfig) {
		super.onConfigurationChanged(screenConfig);
		
		setContentView(R.layout.folder_preference_edit);
		
		initLayout();
		
		TextView descriptionTextView = (TextView) findViewById(R.id.folderEditDescription);
		if(descriptionTextView != null) {
			// Restores the original name rather than the current text, so a rename typed before
			// the configuration change is lost and folderChanged then returns false.
			descriptionTextView.setText(initialFolderName);
		}
		
		// setContentView created new views, so the back, save, delete and footer menu listeners
		// must be attached again.
		initListeners();
		
		setFooterMenuListeners();
	}

	/*
	 * 	Called when a footer menu option is selected; returns true when unsaved changes
	 * 	prompt the user before switching to the requested activity.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityReferenceToStart){
		try{
			// Stored before the check because the dialog's No button starts this class after the
			// method has returned.
			this._activityClass = activityReferenceToStart;
			
			if(folderChanged()){
				// Not closable: declining the save continues to the footer menu activity.
				onBackPressed(false);
				// True means the switch now waits on the dialog's buttons.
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
	 * With no change it returns RESULT_CANCELED at once; otherwise it shows a non-cancelable
	 * Yes/No dialog in which No discards the edit.
	 */
	private void onBackPressed(final boolean closable){
		if(!folderChanged()) {
			setResult(RESULT_CANCELED);
			
			finish();
		}else{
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
								finish();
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
						// Closes only when performSave succeeds; on a validation error the error
						// dialog is shown and the screen stays open, because this dialog is
						// dismissed either way.
						if(performSave())
							finish();
						
						dialog.dismiss();
					}
				});
			}			
		}
	}

	/**
	 * folderName is never null here, since onCreate only replaces its "" default with a non-null
	 * extra; the title switches the shared layout to edit mode.
	 */
	private void initLayout() {
		if(folderName != null) {
			TextView folderNameTextView = (TextView) findViewById(R.id.folderEditDescription);
			if(folderNameTextView != null) {
				folderNameTextView.setText(folderName);
			}
		}

		TextView titleTextView = (TextView) findViewById(R.id.manFolderTitleText);
		if(titleTextView != null) {
			titleTextView.setText(R.string.edit_folder_lbl);
		}
	}
	
	/**
	 * The header back button routes through onBackPressed, so it gets the same save prompt as the
	 * system back key; the save and delete buttons are used without null checks, so the layout
	 * must contain them.
	 */
	private void initListeners() {
		Button backButton = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if(backButton != null){
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}

		Button saveButton = (Button) findViewById(R.id.folderEditSaveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(performSave())
					finish();
			}
		});
		
		Button deleteButton = (Button) findViewById(R.id.folderEditDeleteButton);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				performDelete();			
			}
		});
	}
	
	/**
	 * Returns true only after a rename was stored; an unchanged field returns false with no
	 * message. Example: with "Bills" shown, typing "Bills " makes folderChanged true, and the
	 * trimmed "Bills" is what folderExists checks, so the duplicate-name error appears if that
	 * name is reported as existing.
	 */
	private boolean performSave() {
		if(!folderChanged()) {			
			return false;
		}
		TextView tv = (TextView) findViewById(R.id.folderEditDescription);
		if(tv.getText().toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.folder_name_empty));
			return false;
		}
		if(FolderOperations.getInstance().folderExists(this, tv.getText().toString().trim())) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.folder_exists_enter_diff_name));
		} else {
			FolderOperations.getInstance().updateFolderName(this, folderID, tv.getText().toString().trim());
			// Records that the last item was edited; the result then tells the caller to reload
			// its folders.
			currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
			Intent data = new Intent();
			data.putExtra("needFolderReload", true);
			setResult(RESULT_OK, data);
			return true;
		}
		return false;
	}
	
	/**
	 * Asks for confirmation first; No only closes the dialog, while Yes deletes folderID, records
	 * the edit and closes the screen with the reload result, without consulting folderChanged.
	 */
	private void performDelete() {
		
		final Dialog d = new Dialog(this, R.style.DialogTheme);
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		d.setContentView(R.layout.alert_delete_message);
		
		d.setCancelable(false);
		
		d.show();	
	
		TextView text = (TextView) d.findViewById(R.id.tv_custom_title_msg);
		if (text != null) {
			text.setText(R.string.delete_folder_lbl);
		}
	
		text = (TextView) d.findViewById(R.id.tv_custom_title_summary);
		if (text != null) {
			text.setText(R.string.delete_selected_folder);			
		}
	
		Button button = (Button) d.findViewById(R.id.noButton);		
		if (button != null) {		
			
			// if decline button is clicked, close the custom dialog
			button.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Close dialog
					d.dismiss();
				}
			});
		}
	
	
		button = (Button) d.findViewById(R.id.yesButton);	
		if (button != null) {		
	
			// if confirm button is clicked, delete the folder and close the screen
			button.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					FolderOperations.getInstance().deleteFolder(FolderEditActivity.this, folderID);
					currentProcessingItem(FolderEditActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
					Intent data = new Intent();
					data.putExtra("needFolderReload", true);
					setResult(RESULT_OK, data);
					
					finish();
					
					d.dismiss();
				}
			});
		}
	}	

	
	/**
	 * Compares untrimmed text, so adding only spaces counts as a change here even though the saved
	 * name is trimmed.
	 */
	private boolean folderChanged() {
		TextView tv = (TextView) findViewById(R.id.folderEditDescription);
		return !initialFolderName.equals(tv.getText().toString());
	}
}
