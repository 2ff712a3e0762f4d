/*
 * Lets the user edit a saved login or create a new one: profile description, URL, username,
 * password, notes, a password reset reminder and a folder. Sync is paused while the screen is open
 * and resumed when the activity is destroyed. The field values are serialized at start and
 * compared again on leaving, to decide whether an unsaved-changes prompt is needed. Saving deletes
 * the record being edited, if there is one, then inserts a new login row, four data rows and an
 * operation-log row. The password generator builds a symbol pool from the settings and draws
 * characters with SecureRandom, and the folder is chosen through MoveToFolderDialog and the
 * onResult callback.
 */
package com.ralvotec.pg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.PasswordStrength;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.sync.SyncEngine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**	Modify saved login
 * 
 * SavedLoginsEditActivity
 *
 */
public class SavedLoginsEditActivity extends PGBaseActivity implements IChooseFolderResult {

	/**
	 * Pool of single-character strings the generator draws from; displayGenerateSuggestedPsw
	 * clears it and generateSymbols refills it before each generation, so it reflects the settings
	 * at that moment.
	 */
	private ArrayList<String>	arrSymbols = new ArrayList<String>();
	/**
	 * True while the soft keyboard is judged open, so the footer is shown again only once, when
	 * the keyboard closes.
	 */
	private boolean isOpened = false;
	
	/**
	 * Pauses sync and records that an item is being edited before the layout is set up. When no
	 * user is logged in, it resumes sync and returns before the listeners are set; onResume then
	 * calls initListeners because listenersInitialized is still false.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		/* pause sync */
		if (PGActivity.currentInstance != null) {
			SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
		} else {
			SyncEngine.getInstance(this).pauseSync();
		}
		
		//register with system to be called if the screen is turned off
		ScreenReceiver.registerReceiver(this);
		
		/* Record that an item is being edited */
		currentProcessingItem( this, DirectionType.PUT, OperationType.LastItemWasEdited, "1" );
		
		/* Show screen */
		setContentView(R.layout.logins_edit);

		/*initialize footer menu*/
		super.setFooterMenuListeners();
		
		/* If the user is not logged in, resume sync and stop here */
		if (!isUserLogged()) {
			SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
			return;
		}
		
		// initListeners fills the reminder label, which serialize reads, so the snapshot taken at
		// the end of onCreate has to come after it; otherwise the label alone would count as an
		// unsaved change.
		initListeners();
			
		//Initialize track keyboard
		setListenerToRootView();
		
		// Reset the move functionality if any value is stored.
		MoveToFolderDialog.reset();
	
		//Initialize fields value
		initialSerialize = serialize();
	}
	
	/**
	 * Field values as they stood after setup; checkForUnSavedItem and hasValidDataItemForSave
	 * compare the current serialize() result against it.
	 */
	private String	initialSerialize = "";

	/**
	 * Uses the content view's global layout callback to guess whether the soft keyboard is shown,
	 * and hides the footer tab bar while it is. Tablets are skipped and always keep the footer.
	 */
	public void setListenerToRootView() {

		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (getResources().getBoolean(R.bool.isTablet)) {
							return;
						} else {
							// Height of the whole window minus the content area, for example a
							// root of 1920 px and content of 1100 px gives 820, which is above
							// 100, so the footer is hidden.
							int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight(); 
							if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard... 
								setFooterNavBarVisibility(false);
								isOpened = true;
							} else if(isOpened == true) {
								setFooterNavBarVisibility(true);
								isOpened = false;
							}
						}
					}
				});
	}
	
	/**
	 * The footer bar is the view with id tabs; if the layout has none, nothing happens.
	 */
	private void setFooterNavBarVisibility(boolean visible) {
		LinearLayout llayout = (LinearLayout) SavedLoginsEditActivity.this.findViewById(R.id.tabs);
		if (llayout != null) {
			llayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Undoes onCreate: unregisters the screen receiver and resumes the sync that onCreate and
	 * onResume paused.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firstTimeEditPressed = true;
		
		//unregister screen receiver
		try {
			// A failed unregister is only printed, so sync is still resumed below.
			ScreenReceiver.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/* re-enable sync */
		if (PGActivity.currentInstance != null) {
			SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
		} else {
			SyncEngine.getInstance(this).resumeSync();
		}
	}
	
	/**
	 * Sync is paused again on every resume, and the only resume calls are in onDestroy and in
	 * onCreate's not-logged-in path.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// initListeners runs here only if it has not run yet, so the text watcher is added once
		// and the chosen reminder label is kept.
		if (!listenersInitialized)
			initListeners();
		
		/* pause sync */
		if (PGActivity.currentInstance != null) {
			SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
		} else {
			SyncEngine.getInstance(this).pauseSync();
		}	
	}

	/**	Serialize the field values to detect unsaved changes
	 * 
	 */
	private String serialize() {
		// Passes the six values in a fixed order: profile, URL, username, password, notes and
		// reminder label. Only the reminder label is trimmed, so added spaces in the other fields
		// count as changes.
		return StaticUtils.serializeTextFields((	(TextView) findViewById(R.id.loginsEditProfile)).getText().toString(),
				(	(TextView) findViewById(R.id.loginsEditURL)).getText().toString(),
				(	(TextView) findViewById(R.id.loginsEditUsername)).getText().toString(),
				(	(TextView) findViewById(R.id.loginsEditPassword)).getText().toString(),
				(	(TextView) findViewById(R.id.loginsEditNotes)).getText().toString(),
				((TextView) findViewById(R.id.edit_psw_reset)).getText().toString().trim());
	}

	@Override
	public void onBackPressed() {
		checkForUnSavedItem(true);
	}
	
	/**
	 * Shows the reminder options from array_psw_reset_reminder_options in a list dialog. Picking
	 * one writes that label into edit_psw_reset, and save later turns the label back into its
	 * index.
	 */
	private void displaySpinner() {
		
		final List<String>	items = Arrays.asList(getResources().getStringArray(R.array.array_psw_reset_reminder_options));
		final Dialog		dialog = new Dialog(this, R.style.DialogTheme);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.folder_popup_item);
		dialog.show();
		
		final TextView tv_custom_title_msg = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
        
		if( tv_custom_title_msg != null )
			tv_custom_title_msg.setText(R.string.psw_rem_popup_title);
		
		final TextView tv_custom_title_summary = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		
        if( tv_custom_title_summary != null )
        	tv_custom_title_summary.setText(R.string.psw_rem_popup_summary);
        
        ListView entityListView = (ListView) dialog.findViewById(R.id.entityList);
        
        if( entityListView != null ) {
            
            entityListView.setItemsCanFocus(false);
            
            // Each row uses folder_name_row and shows the option text in nameIconRowText; an
            // inflated view is reused when the list passes one in.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.folder_name_row, items) {

  				@Override
  				public View getView( int position, View convertView, ViewGroup parent ) {

  					// Check to see if we're reusing a view.
  					if( convertView == null ) {
  						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  						 convertView = inflater.inflate(R.layout.folder_name_row, null);
  					}

  					String curValue = items.get(position);
  					
  					if( curValue != null ) {
  						
  						TextView nameIconRowText = (TextView) convertView.findViewById(R.id.nameIconRowText);
  							
  						if( nameIconRowText != null )
  							nameIconRowText.setText(curValue);
  					}

  					return convertView;
  				}
        	}; // Adapter class for spinner list
            
            entityListView.setAdapter(arrayAdapter);
            
            /* When the selection changes, take the appropriate action */
    		entityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				
    				// Sets the label text only; nothing is stored until save runs.
    				TextView tv_psw_reset = (TextView) findViewById(R.id.edit_psw_reset);
    				String value = items.get(position);
					tv_psw_reset.setText(value);
					try {
						if( dialog != null )
							dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}
    		});  
        }
    		
		Button		cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener()  {  
				public void onClick(View v) {
					try {
						if( dialog != null )
							dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		// The dialog reuses the folder popup layout, so its create-folder button is hidden here.
		Button createFolderButton = (Button) dialog.findViewById(R.id.createfolder_btn);
		if (createFolderButton != null)
			createFolderButton.setVisibility(View.GONE);
	}

	/**
	 * Finishes at once when the fields still match the initial snapshot. Otherwise it shows a
	 * non-cancelable prompt whose cancel button discards the changes and whose accept button
	 * saves. isClosableScreen picks where a discard goes: true finishes this screen, false opens
	 * the footer activity stored in _activityClass.
	 */
	private void checkForUnSavedItem(final boolean isClosableScreen) {
		
		/* If the user has not changed anything, don't ask for confirmation */
		if (initialSerialize.equals(serialize())) {
			finish();
			return;
		}
		
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		// Not cancelable, so back or an outside touch cannot close the prompt; the user must pick
		// one of its buttons.
		dialog.setCancelable(false);
		dialog.show();
		
		final TextView tv_title_msg = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
        
		if( tv_title_msg != null )
			tv_title_msg.setText(R.string.entry_unsaved_changes);
		
		final TextView  tv_summary_msg = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		
		if( tv_summary_msg != null )
			tv_summary_msg.setText(R.string.entry_unsaved_changes_summary);
		
		final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			
		if (cancelButton != null) {
			// Discarding leaves without saving; with isClosableScreen false the footer target is
			// started instead of finishing here.
			cancelButton.setOnClickListener(new View.OnClickListener() {  
					public void onClick(View v) {
						if( isClosableScreen ) {
							finish();
						} else {
							startFooterMenuActivity(_activityClass);
						}
						dialog.dismiss();
					}				
				});
		}
		
		Button	accept = (Button) dialog.findViewById(R.id.acceptButton);
		
		if( accept != null ) {
			// save finishes the activity only on success; when validation fails, it shows an error
			// dialog and this screen stays open after the prompt is dismissed.
			accept.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					save();
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Set at the start of initListeners so that onResume does not add a second password watcher or
	 * reset a reminder label the user has already picked.
	 */
	private boolean listenersInitialized = false;

	/* Initialize listeners for buttons and retrieve the appropriate saved item */
	private void initListeners() {
		listenersInitialized = true;

		// set listener if back button is clicked
		final Button chevLeftButton = (Button) findViewById(R.id.myLoginsBackButton);
		if (null != chevLeftButton) {
			chevLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						checkForUnSavedItem(true);
				}
			});
		}	
		
		/* Set listener if the save button is clicked */
		final Button saveButton = (Button) findViewById(R.id.loginsEditSaveButton);
		// The save button calls save directly, with no prompt.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		
		ImageView	imgbtn_psw_reset = (ImageView) findViewById(R.id.img_btn_psw_reset);
		
		if( imgbtn_psw_reset != null ) {
			imgbtn_psw_reset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displaySpinner();
				}
			});
		}
			
		TextView tv_psw_reset = (TextView) findViewById(R.id.edit_psw_reset);
			
		if( tv_psw_reset != null ) {
			tv_psw_reset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displaySpinner();
				}
			});
		}
		
		// Tapping the folder label or the folder icon opens the same move dialog for the item
		// being edited; model stays null when no edited item is stored, as when a new login is
		// created.
		TextView tv_edit_choose_folder = (TextView) findViewById(R.id.edit_choose_folder);
		
		if( tv_edit_choose_folder != null ) {
			
			tv_edit_choose_folder.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Reset move functionality value
						MoveToFolderDialog.reset();

						// Get the item being edited
						Object	temp = getCustomCurrentItem(	SavedLoginsEditActivity.this,
																	new SavedLoginsOpenHelperModel(),
																	OperationType.LastItemEdit);
						// getCustomCurrentItem returns an Object, so the type check keeps a wrong
						// type out of the cast.
						SavedLoginsOpenHelperModel	model = null;
						
						if (temp != null && temp instanceof SavedLoginsOpenHelperModel)
							model = (SavedLoginsOpenHelperModel) temp;
							
						MoveToFolderDialog.setChooseFolderInterface(SavedLoginsEditActivity.this);
						MoveToFolderDialog.showDialog(SavedLoginsEditActivity.this, model);
					}
				}
			);
		}
		
		ImageView imgbtnfolder = (ImageView) findViewById(R.id.img_btnfolder);
		
		if (imgbtnfolder != null) {
			imgbtnfolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Reset move functionality value
						MoveToFolderDialog.reset();

						// Get the item being edited
						Object	temp = getCustomCurrentItem(	SavedLoginsEditActivity.this,
																	new SavedLoginsOpenHelperModel(),
																	OperationType.LastItemEdit);
						SavedLoginsOpenHelperModel	model = null;
						
						if (temp != null && temp instanceof SavedLoginsOpenHelperModel)
							model = (SavedLoginsOpenHelperModel) temp;
							
						MoveToFolderDialog.setChooseFolderInterface(SavedLoginsEditActivity.this);
						MoveToFolderDialog.showDialog(SavedLoginsEditActivity.this, model);
					}
				}
			);
		}
		
		final ImageView		imgPsw_level = (ImageView) findViewById(R.id.imgpsw_level);
		final TextView		tv_psw_status = (TextView) findViewById(R.id.tv_psw_status);
		final EditText   loginsEditPassword = (EditText) findViewById(R.id.loginsEditPassword);
		
		if( loginsEditPassword != null ) {
			// Updates the strength icon and label after each change of the password. An empty
			// password shows the poor state without calling PasswordStrength.
			loginsEditPassword.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged( CharSequence s, int start, int before, int count ) {}

				@Override
				public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

				@Override
				public void afterTextChanged( Editable st ) {
					
					if( st != null ) {
						
						String	str_password = st.toString();
						
						if( !TextUtils.isEmpty(str_password) ) {
							
							if( loginsEditPassword != null )
								if( TextUtils.isEmpty((loginsEditPassword.getText().toString())) ) {
									imgPsw_level.setBackgroundResource(R.drawable.weak_psw);
									tv_psw_status.setText(R.string.poor_psw);
									return;
								}

							// POOR and WEAK share the weak icon but have different labels;
							// MODERATE has its own, and any other value, such as STRONG, shows the
							// strong state.
							PasswordStrength psw = PasswordStrength.calculateStrength(str_password);
							
							switch(psw) {
							case POOR:
								imgPsw_level.setBackgroundResource(R.drawable.weak_psw);
								tv_psw_status.setText(R.string.poor_psw);
								break;
							case WEAK:
								imgPsw_level.setBackgroundResource(R.drawable.weak_psw);
								tv_psw_status.setText(R.string.weak_psw);
								break;
							case MODERATE:
								imgPsw_level.setBackgroundResource(R.drawable.moderate_psw);
								tv_psw_status.setText(R.string.moderate_psw);
								break;
							default:
								imgPsw_level.setBackgroundResource(R.drawable.strong_psw);
								tv_psw_status.setText(R.string.strong_psw);
								break;
							}
						} else {
							imgPsw_level.setBackgroundResource(R.drawable.weak_psw);
							tv_psw_status.setText(R.string.poor_psw);
						}
					}
				}
			});
		}
		
		// The password starts masked; the toggle below switches masking on and off.
		loginsEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		ToggleButton	tb_unmaskpsw = (ToggleButton) findViewById(R.id.tb_unmaskpsw);
		
		if( tb_unmaskpsw != null ) {
			
			tb_unmaskpsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
					if( !isChecked )
						loginsEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					else {
						// Unmasking also sets a plain text input type, and masking again only
						// restores the transformation method.
						loginsEditPassword.setInputType(InputType.TYPE_CLASS_TEXT);
						loginsEditPassword.setTransformationMethod(null);
					}
					loginsEditPassword.invalidate();
					// Puts the cursor after the last character, so typing goes on at the end after
					// the display switches.
					int	   txtPstn = loginsEditPassword.length();
					loginsEditPassword.setSelection(txtPstn, txtPstn);
				}
			});
		}
		
		Button btnlogin_generate_psw = (Button) findViewById(R.id.btnlogin_generate_psw);
		if( btnlogin_generate_psw != null ) {
			
			btnlogin_generate_psw.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick( View v ) {
					displayGenerateSuggestedPsw();
				}
			});
		}
		
		// The stored reminder setting is parsed as an index into the options array: a value that
		// is not a number throws NumberFormatException, and an index outside the array throws
		// IndexOutOfBoundsException.
		int	 pswResetIndex = Integer.valueOf(StaticUtils.getPswResetReminder(this));
		final List<String>	items = Arrays.asList(getResources().getStringArray(R.array.array_psw_reset_reminder_options));
		String value = items.get(pswResetIndex);
		((TextView) findViewById(R.id.edit_psw_reset)).setText(value);
	}

	/**
	 * Does nothing when the generator is turned off in settings. Otherwise it shows a suggested
	 * password in a non-cancelable dialog; accept copies it into the password field and cancel
	 * closes the dialog.
	 */
	private void displayGenerateSuggestedPsw() {
		
		/* Verify if password generator is enabled */
		if( !StaticUtils.getPasswordGenerator(this) )
			return;
		
		// The pool is cleared first because generateSymbols only appends.
		arrSymbols.clear();

		boolean lowerCaseLetters = StaticUtils.getEnableLowerCaseLetters(this);
		boolean upperCaseLetters = StaticUtils.getEnableUpperCaseLetters(this);

		boolean numerics = StaticUtils.getEnableNumerics(this);
		
		boolean specialChars = StaticUtils.getEnableSpecialChars(this);

		generateSymbols( lowerCaseLetters, upperCaseLetters, numerics, specialChars );
		
		// With every character class turned off the pool is empty, and generatePassword would call
		// nextInt(0), which throws, so the error is shown instead.
		if (arrSymbols.size() == 0) {
			StaticUtils.showErrorDialog(this,
					getString( R.string.alert_msg_title ),
					getString( R.string.pswgenerator_no_options_checked ) );
			return;
		}
		
		final Dialog		dialog = new Dialog(this, R.style.DialogTheme);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialog_suggested_psw);
		dialog.setCancelable(false);
		dialog.show();
		
		final TextView		tv_custom_content_msg = (TextView) dialog.findViewById(R.id.tv_custom_content_msg);
		String				suggestedPsw;
		
		// Only when all four classes are enabled does it draw again until PasswordStrength rates
		// the result STRONG; with fewer classes the first draw is shown whatever its strength.
		if (lowerCaseLetters && upperCaseLetters && numerics && specialChars) {
			boolean isStrong;
			do {
				isStrong = true;
				suggestedPsw = generatePassword();
				PasswordStrength strength = PasswordStrength.calculateStrength(suggestedPsw);
				if (strength != PasswordStrength.STRONG)
					isStrong = false;
			} while (!isStrong);
		} else
			suggestedPsw = generatePassword();
			
		if( tv_custom_content_msg != null )
			tv_custom_content_msg.setText(suggestedPsw);
		
		Button	accept = (Button) dialog.findViewById(R.id.acceptButton);
		
		if( accept != null ) {
			accept.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The text comes from the dialog's view, and setting it on the password field
					// fires the strength watcher, so the icon updates too.
					if( tv_custom_content_msg != null ) {
						String suggestedPsw = tv_custom_content_msg.getText().toString();
						EditText	loginsEditPassword = (EditText) findViewById(R.id.loginsEditPassword);
						if( loginsEditPassword != null )
							loginsEditPassword.setText(suggestedPsw);
					}
					dialog.dismiss();
				}
			});
		}
		
		Button	close = (Button) dialog.findViewById(R.id.closeButton);
		
		if( close != null ) {
			close.setText(R.string.cancel);
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if( dialog != null ) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Appends each enabled class to arrSymbols in a fixed order: 26 lowercase letters, the same 26
	 * in uppercase, 10 digits and 14 special characters. With all four enabled the pool holds 76
	 * symbols.
	 */
	private void generateSymbols( boolean lowerCaseLettersEnabled, boolean upperCaseLettersEnabled, boolean numericsEnabled, boolean specialCharsEnabled ) {
		
		String[] numItems = {"0", "1", "2", "3", "4","5","6","7","8","9"};
		String[] specItems = {"&","!","#","$","%","^","*",":",";",".",",","?","'","\""};
		
		char c[] = { 'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z' };
		
		if( lowerCaseLettersEnabled ) {
			for( int i = 0; i < c.length; i++ ) {
				char tempC = c[i];
				String temp = Character.toString(tempC);
				arrSymbols.add(temp);
			}
		}
		
		if( upperCaseLettersEnabled ) {
			for( int i = 0; i < c.length; i++ ) {
				char tempC = c[i];
				String temp = Character.toString(tempC);
				arrSymbols.add(temp.toUpperCase());
			}
		}
		
		if( numericsEnabled ) {
			for( int i = 0; i < numItems.length; i++ ) {
				String temp = numItems[i];
				arrSymbols.add(temp);
			}
		}
		
		if( specialCharsEnabled ) {
			for( int i = 0; i < specItems.length; i++ ) {
				String tempStr = specItems[i];
				arrSymbols.add(tempStr);
			}
		}
	}
	
	/**
	 * Builds a password of the configured length by drawing one pool symbol per position with
	 * SecureRandom. Each draw is uniform over the pool and repeats are allowed, so with 76 symbols
	 * and a length of 12 each position has 76 equally likely values. A length of 0 gives an empty
	 * string.
	 */
	private String generatePassword() {
		
		String array[] = arrSymbols.toArray(new String[arrSymbols.size()]); 
		int charsCount = Integer.valueOf(StaticUtils.getNumberOfChars(this));
		
		Random			random = new SecureRandom();
		StringBuilder   generatedString = new StringBuilder(charsCount);
		
		for( int i=0; i<charsCount; i++ )
			generatedString.append(array[random.nextInt(array.length)]);
		
		return(generatedString.toString());
	}

	/**
	 * True when at least one saved login has a profile field equal to desc; the controller is
	 * closed before returning.
	 */
	private boolean descriptionExists( String desc ) {
		boolean exists = false;
		
		PGOpenHelperController c = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
		List<?> smodels = c.selectByStringField("profile", desc, null);
		
		if ( smodels.size() > 0 ) {
			exists = true;
		}
		
		c.close();
		
		return exists;
	}
	
	/* Save the profile */
	private void save() {

		// firstTimePressed blocks a second save while one is running. Each validation failure
		// below sets it back to true so the user can try again; a successful save finishes the
		// activity instead.
		if( firstTimePressed == false )
			return;
		firstTimePressed = false;
		
		/* A description is required */
		final TextView   loginsEditProfile = (TextView) findViewById(R.id.loginsEditProfile);
		String profile_id;
		long	folderID = -1;
		boolean isModification = false;
		

		if (loginsEditProfile.getText().toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(
					this, 
					getString(R.string.save), 
					getString(R.string.enter_saved_log_desc)
			);

			// The description is trimmed before the check, so a description of only spaces is
			// rejected.
			firstTimePressed = true;
			return;
		}
		
		/* Get the URL from the user and format it properly */
		final TextView   loginsEditURL = (TextView) findViewById(R.id.loginsEditURL);
			
		String url = loginsEditURL.getText().toString();
		
		if ( url.trim().length() == 0 ) {
			StaticUtils.showErrorDialog(
					this, 
					getString(R.string.save), 
					getString(R.string.enter_a_url_addr)
			);
			loginsEditURL.requestFocus(); //set focus to the URL edit box
			firstTimePressed = true;
			return;
		}
		
		if( !(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) )	
			url = "http://" + url;
		
		if (!StaticUtils.isValidUrl(url)) {
			StaticUtils.showErrorDialog(
					this, 
					getString(R.string.save), 
					getString(R.string.enter_valid_url_addr)
			);
			firstTimePressed = true;
			return;
		}
		
		/* If the user is modifying a record, then delete the current one */
		Object temp = getCustomCurrentItem( this, new SavedLoginsOpenHelperModel(), OperationType.LastItemEdit );
		SavedLoginsOpenHelperModel smodel = null;
		
		// A new login gets an id built from the current time in milliseconds, such as android-
		// followed by that number; an edited login keeps its stored profile_id instead.
		profile_id = "android-" + Long.toString(java.util.Calendar.getInstance().getTimeInMillis());

		try {
			
			/* Are we performing a modification? */
			if( temp != null && temp instanceof SavedLoginsOpenHelperModel ) {
				smodel = (SavedLoginsOpenHelperModel) temp;
				
				isModification = true;
				folderID = smodel.getLongField("folder_id");
				long savedLoginID = smodel.getLongField("id");
				profile_id = smodel.getStringField("profile_id");
								
				PGOpenHelperController c = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
				// The login row is deleted before its data rows; if anything in the try block
				// throws, the exception is only printed.
				c.deleteByLongField("id", savedLoginID);
				c.close();
				
				/* remove fields records for logins as those will be inserted again if user provide it again */
				c = new PGOpenHelperController(this, new SavedLoginsDataOpenHelperModel());
				c.deleteByLongField("saved_login_id", savedLoginID);
				c.close();
			}
		
			/* Does a login with this description already exist? */
			else {
				// The duplicate check runs only for new logins, so an edited login may keep its
				// own description. The match is on the trimmed field text, as the stored
				// profile is trimmed.
				if( descriptionExists(((TextView) findViewById(R.id.loginsEditProfile)).getText().toString().trim())) {
					StaticUtils.showErrorDialog(
							this, 
							getString(R.string.save), 
							getString(R.string.desc_already_exists)
					);
					firstTimePressed = true;
					return;
				}
			}
			
			/* Create a new model for the saved login from the information in the fields */
			smodel = new SavedLoginsOpenHelperModel();

			smodel.setStringField("notes", ((TextView) findViewById(R.id.loginsEditNotes)).getText().toString().trim());
			smodel.setStringField("description", "");
			
			smodel.setStringField("url", ((TextView) findViewById(R.id.loginsEditURL)).getText().toString());
			smodel.setStringField("profile", ((TextView) findViewById(R.id.loginsEditProfile)).getText().toString().trim());
			smodel.setStringField("profile_id", profile_id);
			
			// A folder picked in MoveToFolderDialog during this session wins; otherwise the edited
			// login keeps its old folder, and a new login gets -1.
			if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
				smodel.setLongField("folder_id", MoveToFolderDialog.getResult());
			} else {
				smodel.setLongField("folder_id", folderID);
			}

			
			PGOpenHelperController c = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
			
			c.insert(smodel);
			// The new row id links the four data rows below to this login.
			long newSavedLoginID = c.getLastInsertedID();
			smodel.setLongField("id", newSavedLoginID);

			c.close();
			
			/* Add the username, password, last modified time and password reset index to the database */	
			c = new PGOpenHelperController(this, new SavedLoginsDataOpenHelperModel());
			
			SavedLoginsDataOpenHelperModel usernameModel = new SavedLoginsDataOpenHelperModel();
			usernameModel.setLongField("saved_login_id", newSavedLoginID);
			usernameModel.setStringField("field_name", "pgUnknownName");
			usernameModel.setStringField("field_id", "pgUnknownID");
			usernameModel.setStringField("field_type", "text");
			usernameModel.setStringField("field_value", ((TextView) findViewById(R.id.loginsEditUsername)).getText().toString());
			// field_designation numbers the four data rows: 1 username, 2 password, 3
			// last-modified time, 4 reminder index.
			usernameModel.setLongField("field_designation", 1);
			
			SavedLoginsDataOpenHelperModel passwordModel = new SavedLoginsDataOpenHelperModel();
			passwordModel.setLongField("saved_login_id", newSavedLoginID);
			passwordModel.setStringField("field_name", "pgUnknownPassword");
			passwordModel.setStringField("field_id", "pgUnknownID");
			passwordModel.setStringField("field_type", "password");
			passwordModel.setStringField("field_value", ((TextView) findViewById(R.id.loginsEditPassword)).getText().toString());
			passwordModel.setLongField("field_designation", 2);
			
			SavedLoginsDataOpenHelperModel lastModifiedModel = new SavedLoginsDataOpenHelperModel();
			lastModifiedModel.setLongField("saved_login_id", newSavedLoginID);
			lastModifiedModel.setStringField("field_name", "pgLastModified");
			lastModifiedModel.setStringField("field_id", "pgUnknownID");
			lastModifiedModel.setStringField("field_type", "long");
			// Stored in whole seconds: for example, 1,000,000,123 ms becomes 1,000,000 after the
			// integer division.
			lastModifiedModel.setStringField("field_value", String.valueOf((new Date().getTime() / 1000)));
			lastModifiedModel.setLongField("field_designation", 3);
			
			SavedLoginsDataOpenHelperModel pswResetRemModel = new SavedLoginsDataOpenHelperModel();
			pswResetRemModel.setLongField("saved_login_id", newSavedLoginID);
			pswResetRemModel.setStringField("field_name", "pgPasswordResetIndex");
			pswResetRemModel.setStringField("field_id", "pgUnknownID");
			pswResetRemModel.setStringField("field_type", "text");
			final List<String>	items = Arrays.asList(getResources().getStringArray(R.array.array_psw_reset_reminder_options));
			// Saves the position of the shown label in the options array; a label that is not in
			// the array is stored as -1.
			pswResetRemModel.setStringField("field_value", String.valueOf(items.indexOf(((TextView) findViewById(R.id.edit_psw_reset)).getText().toString())));
			pswResetRemModel.setLongField("field_designation", 4);
			
			c.insert(usernameModel);
			c.insert(passwordModel);
			c.insert(lastModifiedModel);
			c.insert(pswResetRemModel);
			c.close();

			/* Log the operation */
			c = new PGOpenHelperController(this, new SavedLoginsOperationsOpenHelperModel());
			
			SavedLoginsOperationsOpenHelperModel newSavedLoginOperation = new SavedLoginsOperationsOpenHelperModel();
			
			// The log row names the login by profile_id, which an edit keeps, rather than by the
			// row id, which changes on reinsert.
			if (isModification) {
				newSavedLoginOperation.setStringField("operation", "edit");
			} else {
				newSavedLoginOperation.setStringField("operation", "add");
			}
			
			newSavedLoginOperation.setStringField("profile", profile_id);
			
			c.insert(newSavedLoginOperation);
			c.close();
			
			/* If we were modifying an existing item, then make that item the currently selected item */
			if ( isModification ) {
				// The reinsert gave the login a new row id, so the selected-item record is pointed
				// at that new id.
				long id = smodel.getLongField("id");
				currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemSelected, Long.toString(id));
			}
			// RESULT_OK is reported on success only; every early return above leaves the result
			// unset.
			setResult( RESULT_OK, new Intent() );
			finish();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When the move flow returns with RESULT_OK for FROM_MOVE_TO, the move state is reset and the
	 * folder dialog is shown again for the item being edited.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		/* Reopen the move dialog when returning from it */
		if( requestCode == MoveToFolderDialog.FROM_MOVE_TO && resultCode == RESULT_OK ) {
			
			// Reset move functionality value
			MoveToFolderDialog.reset();
			
			Object    temp = getCustomCurrentItem( this, new SavedLoginsOpenHelperModel(), OperationType.LastItemEdit );
			SavedLoginsOpenHelperModel	 model = null;
			
			if( temp != null && temp instanceof SavedLoginsOpenHelperModel )
				model = (SavedLoginsOpenHelperModel) temp;
				
			MoveToFolderDialog.setChooseFolderInterface(this);
			MoveToFolderDialog.showDialog(this, model);
		}
	}

	/**
	 * MoveToFolderDialog calls this with the chosen folder name, which is only displayed here; the
	 * folder id itself is read from MoveToFolderDialog.getResult() in save.
	 */
	@Override
	public void onResult(String folderName) {
		
		TextView    tv_choose_folder = (TextView) findViewById(R.id.edit_choose_folder);
		
		if( tv_choose_folder != null )
			tv_choose_folder.setText(folderName);
	}

	/**
	 * Returns false when nothing has changed since setup or when the check throws. Otherwise it
	 * stores the target footer activity in _activityClass, shows the unsaved-changes prompt and
	 * returns true.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityClass) {
		try {
			if (initialSerialize.equals(serialize())) {
				return false;
			}
			_activityClass = activityClass; 
			checkForUnSavedItem(false);
		} catch (Exception exception) {
			return false;
		}

		return true;
	}

}
