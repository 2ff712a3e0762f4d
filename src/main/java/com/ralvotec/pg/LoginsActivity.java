/*
 * Shows the saved logins in an expandable list and lets the user edit, save, move, delete or open
 * any of them. A LoginsExpandableListAdapter fills the list and calls back through the interfaces
 * returned by onActionInterfaceResult and onFolderActionInterfaceResult. Expanding a row runs
 * loadData, which fills the row's edit fields, records their serialized text in initialSerialize
 * and attaches the row's listeners. Later, hasValidDataForSave compares a fresh serialization with
 * that snapshot to decide whether to show the unsaved-changes dialog before Home, New, Back, a
 * footer action or another row. Saves and deletes write the three saved-login tables and log an
 * operation row per profile. Sync events and the weak or expired password intent extras refresh or
 * narrow the list.
 */
package com.ralvotec.pg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvotec.pg.adapters.LoginsExpandableListAdapter;
import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.PasswordStrength;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.folder.FolderAddActivity;
import com.ralvotec.pg.folder.FolderEditActivity;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.preferences.SettingsActivity;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;
import com.ralvotec.pg.view.SavedLoginsEditActivity;
import com.ralvotec.pg.view.SavedLoginsGoActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements IChooseFolderResult so that MoveToFolderDialog can hand the chosen folder name back
 * through onResult.
 */
public class LoginsActivity extends PGBaseActivity implements IChooseFolderResult {

	/**
	 * The entry last passed to perform(); the accept button of the unsaved-changes dialog and the
	 * close button of the saved dialog read it.
	 */
	private EntryListItem selItem;
	/**
	 * Pool of one-character strings that generateSymbols fills and generatePassword draws from;
	 * displayGenerateSuggestedPsw clears it before each rebuild.
	 */
	private ArrayList<String> arrSymbols = new ArrayList<String>();
	
	private LoginsExpandableListAdapter listAdapter = null;
	private SyncEventListener syncListener = null;
	
	/**
	 * Held in a field so that a click in the weak-logins list can dismiss this dialog too.
	 */
	private Dialog dialogSavedItem = null;
	/**
	 * Id of the entry loadData last filled; the move-to-folder result handler looks the model up
	 * again with it.
	 */
	private long   selectedID = -1;
	
	/**
	 * Serialized edit fields as loaded or as last saved; hasValidDataForSave reports a change
	 * whenever the current serialization differs from this.
	 */
	private String initialSerialize = "";
	/**
	 * Password as loaded by fillEditItem; save compares the edited password against it to decide
	 * whether to stamp a new modification time.
	 */
	private String currentPassword = "";


	/**
	 * Order matters: the LastItemWasEdited flag is reset to "0" so refreshPanels treats the list
	 * as unfiltered, the adapter exists before refreshList binds it, and the layout is set before
	 * initListeners and refreshPanels look up views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");		
		listAdapter = new LoginsExpandableListAdapter(this, this);
		setContentView(R.layout.logins_activity);
		super.setFooterMenuListeners();
		refreshList();
		initListeners();
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		refreshPanels();
	}

	@Override
	public void onDestroy()
	{
		// The listener is removed from the static SyncEngine so it no longer calls into this
		// destroyed activity; nulling it lets initListeners register a new one.
		super.onDestroy();
		if(syncListener != null){
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener = null;
		}
	}

	
    @Override
    public void onStart() {
        super.onStart();
		
        // Display weak Passwords Alert
        ArrayList<String> arrStr = getIntent().getStringArrayListExtra("displayWeakPswArr");
        if (null != arrStr) {
        	displayWeakLogins(arrStr, true);
        }

        // Display Expired Passwords Alert
        arrStr = getIntent().getStringArrayListExtra("displayExpPswArr");
        if (null != arrStr) {
        	displayWeakLogins(arrStr, false);
        }

    }
    
	@Override
	public void onResume() {
		super.onResume();
		
		// Sync is resumed through the engine instance obtained with PGActivity.currentInstance,
		// then cached camera pictures for this context are deleted.
		SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
        CameraOperations.deleteCachePictures(this);
	}
	
	
	/**
	 * Rebinds the adapter to the list view; the null check covers a layout without that view.
	 * Other code calls this again before refreshing when folder contents may have changed.
	 */
	private void refreshList()
	{
		ListView list_view = (ListView) findViewById(R.id.pgcategoriesListView);
		
		if (list_view != null)
		{
			list_view.setAdapter(listAdapter);
		}
	}
	
	
	/**
	 * The sync listener is created and registered only once because of the null guard, while the
	 * search, Home and New button handlers are set on every call.
	 */
	private void initListeners(){
		if(syncListener == null)
		{
			syncListener = new SyncEventListener() {
				
				@Override
				public void syncChanged(SyncEvent event) {
					
					// Only events whose status is SYNC_PROFILES_CHANGED refresh the list. All other statuses are
					// ignored.
					if(event.getStatus() != SyncEvent.SYNC_PROFILES_CHANGED)
						return;
					// The refresh touches views, so it is posted to the UI thread rather than run
					// inside syncChanged.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							listAdapter.refresh();
							listAdapter.notifyDataSetChanged();
							refreshPanels();
							// Shows the search clear layout and empties the search box, without
							// changing the filter already set on the adapter.
							setVisibilitySearchBarControl(true);
						}
					});
				}
			};
			
			SyncEngine.addSyncEventListener(syncListener);
		}
		ImageView img_btnsearch = (ImageView) findViewById(R.id.img_btnsearch);
		// Applies the typed text as the adapter filter and sets LastItemWasEdited to "1", so that
		// refreshPanels can tell an empty search result from an empty store.
		img_btnsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText edittxt = (EditText) findViewById(R.id.edit_search_items);
				if (null != edittxt) {
					String value = edittxt.getText().toString();
					listAdapter.setFilter(value);
					listAdapter.refresh();
					listAdapter.notifyDataSetChanged();
					// store current processing Item is edited
					currentProcessingItem(LoginsActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
					
					refreshPanels();	
					
					// refreshPanels hides the search bar when the filtered list is empty; showing
					// it again lets the user change a query that matched nothing.
					RelativeLayout  rlytSearchBar = (RelativeLayout)findViewById(R.id.searchmodule_included);
					if (null != rlytSearchBar) {
						rlytSearchBar.setVisibility(View.VISIBLE);
					}
				}	
			}
		});
		
		Button home_button = (Button) findViewById(R.id.myLoginsHomeButton);
		if(home_button != null)
		{
			home_button.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// With an expanded row whose fields differ from the snapshot, the unsaved
					// dialog (type 0) is shown instead; discarding there runs homeButtonAction,
					// saving stays here.
					if (listAdapter.hasExpandedItem()) {
						if (hasValidDataForSave()) {
							displayUnSavedItem(0);
							return; 
						}
					}
					homeButtonAction();
				}

			});
		}
		
		Button new_button = (Button) findViewById(R.id.myLoginsNewButton);
		if(new_button != null)
		{
			new_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Same guard as Home but with type 1, so discarding continues to
						// displayChooseEntry. Any exception is only printed.
						if (listAdapter.hasExpandedItem()) {
							if (hasValidDataForSave()) {
								displayUnSavedItem(1);
								return; 
							}
						}
						displayChooseEntry();
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

	}
	
	/**
	 * Opens the dashboard without a transition animation and finishes this activity, so Back from
	 * the dashboard does not return here.
	 */
	private void homeButtonAction() {
		startActivity(new Intent(this, DashboardActivity.class));
		
		this.overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Non-cancelable chooser. The existing-entry choice opens SavedLoginsEditActivity with request
	 * code 11101, whose RESULT_OK leads onActivityResult to displaySavedItem. The new-entry choice
	 * opens FolderAddActivity without expecting a result.
	 */
	private void displayChooseEntry() {
		final Dialog  addDialog = new Dialog(this, R.style.DialogTheme);
		addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addDialog.setContentView(R.layout.alertdialog_choose_entry);
        addDialog.setCancelable(false);
        addDialog.show();

        final Dialog dialog = addDialog;
        
        TextView existing = (TextView)addDialog.findViewById(R.id.tv_choose_login_entry);
        if (null != existing) {
        	existing.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View view) {
        			try {
        				ApplicationSettings settings = ApplicationSettings.getInstance();
        				// The stored LastItemEdit setting is cleared to null before the editor is
        				// started.
        				settings.put(LoginsActivity.this, OperationType.LastItemEdit.name(), null);
        			
        				Intent i = new Intent(LoginsActivity.this, SavedLoginsEditActivity.class);
        				startActivityForResult(i, 11101);
        				overridePendingTransition(0, 0);
        				dialog.dismiss();
        			}
        			catch(Exception ex) {
        				ex.printStackTrace();
        			}
        		}
        	});
        }

        TextView newentry = (TextView)addDialog.findViewById(R.id.tv_choose_new_entry);
        if (null != newentry) {
        	newentry.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View view) {
        			Intent i = new Intent(LoginsActivity.this, FolderAddActivity.class);
        			startActivity(i);
        			overridePendingTransition(0, 0);
        			dialog.dismiss();
        		}
        	});
        }

		Button closeButton = (Button) addDialog.findViewById(R.id.cancelButton);
		if(null != closeButton)
		{
			closeButton.setText(R.string.close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}
	
	
	/**
	 * Sets the visibility of the search bar, the empty-store placeholder, the empty-search message
	 * and the list from two inputs: whether the adapter is empty and the LastItemWasEdited flag.
	 */
	private void refreshPanels()
	{
		boolean isSearchVisible = false;  // start with false
		
		// check search view
		RelativeLayout rl_serach = (RelativeLayout)findViewById(R.id.searchmodule_included);
		// The search bar's visibility is read before it is overwritten below; isSearchVisible
		// keeps the state from before this call.
		int visibility = rl_serach.getVisibility();
		if (visibility == View.VISIBLE) {
			isSearchVisible = true;
		}

		// check parent list
		boolean theListIsEmpty = listAdapter.isEmptyList();
		if (null != rl_serach) {
			// An empty adapter hides the search bar and a non-empty one shows it.
			rl_serach.setVisibility((theListIsEmpty) ? View.GONE : View.VISIBLE);
		}
		
		
		RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.pgcategoriesEmptyCenterView);
		
		ListView pgCategoriesList = (ListView) findViewById(R.id.pgcategoriesListView);
		
		TextView pgSearchEmptyResult =  (TextView)findViewById(R.id.pgcategoriesSearchEmptyResult);
	
		String currentEditItem = currentProcessingItem(this, DirectionType.GET, OperationType.LastItemWasEdited, "0"); 
		// Flag "1" means a search filter was applied. For example, search visible and no match
		// gives the empty-search message VISIBLE and the placeholder GONE; search hidden and empty
		// list shows the placeholder, except on a phone in landscape, where it stays GONE.
		if (currentEditItem.equals("1")) {
			listAdapter.refresh();
			listAdapter.notifyDataSetChanged();
			pgSearchEmptyResult.setVisibility((isSearchVisible && theListIsEmpty) ? View.VISIBLE : View.GONE);

			if((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!StaticUtils.isTabletDevice(this))){
				emptyLayout.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(((!isSearchVisible) && theListIsEmpty) ? View.VISIBLE : View.GONE);
			}
		}
		else {
			// Without a search the empty-search message is hidden and the placeholder follows only
			// the emptiness of the list.
			pgSearchEmptyResult.setVisibility(View.GONE);
			emptyLayout.setVisibility(theListIsEmpty ? View.VISIBLE : View.GONE);
		}
		
		
		// The list itself is shown only when the adapter has items.
		pgCategoriesList.setVisibility(theListIsEmpty ? View.GONE : View.VISIBLE);
		
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Code 7 comes from FolderEditActivity, started in changeFolderDetails. The list reloads
		// only when the result is OK and needFolderReload is true; otherwise the method returns
		// without further work.
		if(requestCode == 7){
			if(resultCode != RESULT_OK)
				return;
			
			boolean dataChanged = data.getBooleanExtra("needFolderReload", false);
			
			if(!dataChanged)
				return;
			setVisibilitySearchBarControl(true);
			refreshList();
			listAdapter.refresh();
			listAdapter.notifyDataSetChanged();
			return;

		} else if (requestCode == 11101) {
			if (resultCode == RESULT_OK) {
				displaySavedItem();
			}
		}
		
		if ((requestCode == MoveToFolderDialog.FROM_MOVE_TO)
				&& (resultCode == RESULT_OK)) {
			// After a move-to-folder result the dialog is reset and shown again for the entry in
			// selectedID; if the lookup fails or yields another type, model stays null and null is
			// passed to showDialog.
			MoveToFolderDialog.reset();
			Object object = getItemByID(this, new SavedLoginsOpenHelperModel(), selectedID);
			PGOpenHelperModel model = null;
			if (null != object) {
				if (object instanceof SavedLoginsOpenHelperModel) {
					model = (SavedLoginsOpenHelperModel)object;
				}
			}
			// refresh MoveTo FolderListItem and set it current
			MoveToFolderDialog.setChooseFolderInterface(this);
			MoveToFolderDialog.showDialog(this, this, model);
		}
	}
	
	/**
	 * Success dialog for an entry saved in the separate editor. It clears the search box and
	 * rebinds and refreshes the list so the new entry appears. The dialog is kept in
	 * dialogSavedItem.
	 */
	private void displaySavedItem() {
		dialogSavedItem = new Dialog(this, R.style.DialogTheme);
		dialogSavedItem.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSavedItem.setContentView(R.layout.alert_formfill_message);
		dialogSavedItem.setCancelable(false);
		dialogSavedItem.show();

		TextView tv = (TextView)dialogSavedItem.findViewById(R.id.tv_custom_title_summary);
		if (null != tv) {
			tv.setText(R.string.success_saved_login);
		}

		setVisibilitySearchBarControl(true);
		refreshList();
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		refreshPanels();
		
		Button closeButton = (Button) dialogSavedItem.findViewById(R.id.cancelButton);
		if(null != closeButton)
		{
			closeButton.setText(R.string.close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialogSavedItem) {
						dialogSavedItem.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * The cancel button is the discard path and continues the pending action given by type. The
	 * accept button saves selItem and dismisses without continuing, so after a Home press with
	 * accept the user stays here.
	 */
	private void displayUnSavedItem(final int type) {
		final Dialog  dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
        dialog.setCancelable(false);
        dialog.show();

		TextView msgTitle = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
		if ((null != msgTitle)) {
			msgTitle.setText(R.string.entry_unsaved_changes);
		}

		TextView msgContent = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if ((null != msgContent)) {
			msgContent.setText(R.string.entry_unsaved_changes_summary);
		}
		
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if ((null != cancelButton)) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch(type) {
					case 0: // HomeButton was clicked
						homeButtonAction();
						break;
						
					case 1: // New was clicked
						displayChooseEntry();
						break;
						
					case 2: // if onBackPressed was clicked
						// Re-snapshotting makes the current text count as unchanged. For example:
						// Back opens this dialog, cancel sets the snapshot, and the next Back
						// finds no change and finishes.
						initialSerialize = serialize();
						break;
						
					case 3: // Start another activity
						// _activityClass was stored by hasValidDataItemForSave before this dialog
						// opened; the snapshot is reset before the footer activity starts.
						initialSerialize = serialize();
						startFooterMenuActivity(_activityClass);
						break;
					}
					dialog.dismiss();
				}
			});
		}

		Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
		if ((null != acceptButton)) {
			acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// selItem is set only by perform(), so without an earlier row action nothing
					// is saved and the dialog just closes.
					if (null != selItem) {
						save(selItem);
					}
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Callbacks for the adapter's entry rows. perform() stores the item in selItem before
	 * dispatching, so later saves and dialogs act on that row.
	 */
	public EntryListItem.EntryListItemLinkInterface onActionInterfaceResult(){
		return new EntryListItem.EntryListItemLinkInterface() {
			
			@Override
			public void performLink(View v, EntryListItem item) {
				redirectGoToPage(item.getId());
			}
			
			@Override
			public void perform(View v, EntryListItem.OperationType type, EntryListItem item) {
				selItem = item;
				switch(type)
				{
				case FILL_DATA:
					loadData(v, item);
					break;
				case SAVE:
					save(item);
					break;
				case DELETE:
					deleteSavedLoginItem(item);
					break;
				case GOTOPAGE:
					redirectGoToPage(item.getId());
					break;
				case UNSAVED_CHANGES:
					// Uses type 2, so discarding only re-snapshots the fields and does not leave
					// the activity.
					displayUnSavedItem(2);
					break;
				}
			}

			@Override
			public boolean hasValidDataForSave(View view) {
				return LoginsActivity.this.hasValidDataForSave();
			}
			
			@Override
			public void setVisibilityControl(boolean value) {
				setVisibilitySearchBarControl(value); 	
				
			}
			
		};
	}
	
	/**
	 * Whatever the value, the search text is emptied; only the clear layout's visibility depends
	 * on the flag.
	 */
	private void setVisibilitySearchBarControl(boolean value) {
		LinearLayout ifolderSearchClearLayout =  (LinearLayout)findViewById(R.id.ifolderSearchClearLayout);
		if (null != ifolderSearchClearLayout)
		{
			ifolderSearchClearLayout.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	
		EditText edit_search_items =  (EditText)findViewById(R.id.edit_search_items);
		if (null != edit_search_items) {
			edit_search_items.setText("");
		}	
	}
	
	/**
	 * @return true if the edited fields differ from their initial state
	 */
	private boolean hasValidDataForSave() {
		// Uses the activity-wide serialize(). If the edit fields are not in the current layout, a
		// lookup returns null and getText throws; onBackPressed and hasValidDataItemForSave catch
		// that, and Home and New first check hasExpandedItem.
		String finalSerialize  = serialize();

		return !initialSerialize.equals(finalSerialize);
	}

	public void onBackPressed() {
		// Any exception from the change check ends in finish(), as does an unchanged entry.
		try {	
			if (hasValidDataForSave()) {
				displayUnSavedItem(2);
			}
			else {
				finish();
			}
		}
		catch(Exception ex) {
			finish();
		}
	}

	private void redirectGoToPage(long id)
	{
		Object object = getItemByID(this, new SavedLoginsOpenHelperModel(), id);
		if(null != object)
		{
			if(object instanceof SavedLoginsOpenHelperModel)
			{
				String _url = ((SavedLoginsOpenHelperModel)object).getStringField("url");
				
				if(!_url.toLowerCase().startsWith("http://") && !_url.toLowerCase().startsWith("https://"))
				{
					_url = "http://".concat(_url);
				}

				try
				{
					Intent i = new Intent(this, SavedLoginsGoActivity.class);
					i.putExtra("url", _url);
					i.putExtra("user", ((SavedLoginsOpenHelperModel)object).getUsername(this));
					i.putExtra("pass", ((SavedLoginsOpenHelperModel)object).getPassword(this));
					startActivity(i);
					overridePendingTransition(0, 0);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Fills the expanded row from the stored model, then takes the snapshot so that an untouched
	 * row compares equal. Listeners are added last, so the password TextWatcher does not fire for
	 * the text fillEditItem sets.
	 */
	public void loadData(View view, EntryListItem item){
		selectedID = item.getId();
		
		Object object = getItemByID(this, new SavedLoginsOpenHelperModel(), item.getId());
			
		if(null != object)
		{
			if(object instanceof SavedLoginsOpenHelperModel)
			{
				SavedLoginsOpenHelperModel model = (SavedLoginsOpenHelperModel) object;
				fillEditItem(model, view);
				initialSerialize = serialize(view);
				initListeners(model, view);
			}
		}
	}
	
	/**
	 * Reads the fields inside the given row. The parameterless variant below reads through the
	 * activity's findViewById instead. Both pass an empty second argument and trim only the
	 * reminder text.
	 */
	private String serialize(View view) {
		return StaticUtils.serializeTextFields(
				((TextView)view.findViewById(R.id.loginsEditProfile)).getText().toString(), 
				"", 
				((TextView)view.findViewById(R.id.loginsEditURL)).getText().toString(), 
				((TextView)view.findViewById(R.id.loginsEditUsername)).getText().toString(), 
				((TextView)view.findViewById(R.id.loginsEditPassword)).getText().toString(), 
				((TextView)view.findViewById(R.id.loginsEditNotes)).getText().toString(),
				((TextView)view.findViewById(R.id.edit_psw_reset)).getText().toString().trim()
				);
	}
	
	private String serialize() {
		return StaticUtils.serializeTextFields(
				((TextView)findViewById(R.id.loginsEditProfile)).getText().toString(), 
				"", 
				((TextView)findViewById(R.id.loginsEditURL)).getText().toString(), 
				((TextView)findViewById(R.id.loginsEditUsername)).getText().toString(), 
				((TextView)findViewById(R.id.loginsEditPassword)).getText().toString(), 
				((TextView)findViewById(R.id.loginsEditNotes)).getText().toString(),
				((TextView)findViewById(R.id.edit_psw_reset)).getText().toString().trim()
				);
	}


	/**
	 * Copies profile, URL, username, password and notes into the row and caches the loaded
	 * password in currentPassword. The folder name is resolved from folder_id.
	 */
	private void fillEditItem(SavedLoginsOpenHelperModel model, View view)
	{
		TextView tmpControl = null;
		
		tmpControl = (TextView)view.findViewById(R.id.loginsEditProfile);
		tmpControl.setText(model.getStringField("profile"));
		
		tmpControl = (TextView)view.findViewById(R.id.loginsEditURL);
		tmpControl.setText(model.getStringField("url"));
		
		tmpControl = (TextView)view.findViewById(R.id.loginsEditUsername);
		tmpControl.setText(model.getUsername(this));
		
		tmpControl = (TextView)view.findViewById(R.id.loginsEditPassword);
		tmpControl.setText(model.getPassword(this)); 
		
		tmpControl = (TextView)view.findViewById(R.id.loginsEditNotes);
		tmpControl.setText(model.getStringField("notes")); 

		currentPassword = model.getPassword(this); 

		tmpControl = (TextView)view.findViewById(R.id.edit_choose_folder);
		if (null != tmpControl) {
			tmpControl.setText(FolderOperations.getInstance().getFolderName(this, model.getLongField("folder_id")));
		}
		
		TextView tv_psw_reset = (TextView)view.findViewById(R.id.edit_psw_reset);
		if (null != tv_psw_reset) {
			// The stored reminder index is parsed and used as a position in the options array; for
			// example, "2" shows the third option. A non-numeric or out-of-range value throws
			// here.
			int pswResetIdx = Integer.valueOf(model.getPasswordResetIndex(this)); 
			String strPswReset = (Arrays.asList(getResources().
					getStringArray(R.array.array_psw_reset_reminder_options))).get(pswResetIdx);
			tv_psw_reset.setText(strPswReset);
		}
		
		tmpControl = (TextView)view.findViewById(R.id.loginsLastModified);
		if (null != tmpControl) { 
			tmpControl.setText(model.getLastModified(this));
		}
		
		MoveToFolderDialog.reset();
	}
	
	/**
	 * Wires the row's controls. The reminder image and text both open displaySpinner. The folder
	 * text and folder image both open MoveToFolderDialog with the loaded model and this activity
	 * as the chooser. The password field gets the strength watcher, and the generate and unmask
	 * controls are attached.
	 */
	private void initListeners(final SavedLoginsOpenHelperModel item, final View selectedView) {
		ImageView img = (ImageView)selectedView.findViewById(R.id.img_btn_psw_reset);
		if (img != null) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displaySpinner(selectedView);
				}
			});
		}

		TextView tv = (TextView)selectedView.findViewById(R.id.edit_psw_reset);
		if (null != tv) {
			tv.setOnClickListener(new View.OnClickListener() {
							
				@Override
				public void onClick(View clickedView) {
					displaySpinner(selectedView);
						
				}
			});
		}
				
		tv = (TextView)selectedView.findViewById(R.id.edit_choose_folder);
		if (null != tv) {
			tv.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					if (null != item) {
						if (item instanceof SavedLoginsOpenHelperModel) {
						}
					}
					MoveToFolderDialog.setChooseFolderInterface(LoginsActivity.this);
					MoveToFolderDialog.showDialog(LoginsActivity.this, LoginsActivity.this, item);
					
				}
			});
		}
		
		img = (ImageView)selectedView.findViewById(R.id.img_btnfolder);
		if (null != img) {
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					if (item != null) {
						if (item instanceof SavedLoginsOpenHelperModel) {
						}
					}
					MoveToFolderDialog.setChooseFolderInterface(LoginsActivity.this);
					MoveToFolderDialog.showDialog(LoginsActivity.this, LoginsActivity.this, item);
				}
			});
		}

		final ImageView imgpsw_level = (ImageView)selectedView.findViewById(R.id.imgpsw_level);
		final TextView tv_psw_status = (TextView)selectedView.findViewById(R.id.tv_psw_status);
		final TextView loginsLastModified = (TextView)selectedView.findViewById(R.id.loginsLastModified);
		final EditText loginsEditPassword = (EditText)selectedView.findViewById(R.id.loginsEditPassword);
		if (null != loginsEditPassword) {

			loginsEditPassword.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (null != s)
					{
						String value = s.toString();
						// The expiry test uses the reminder index stored in the model, not the
						// value currently picked in the row.
						int pswResetIdx = Integer.valueOf(item.getPasswordResetIndex(LoginsActivity.this)); 
						// An expired password shows the modification date in red and the poor
						// rating and returns before any strength check; otherwise the date is set
						// back to black.
						if (StaticUtils.lastModifiedIsInPast(item.getLastModifiedInSeconds(LoginsActivity.this), pswResetIdx)) {
							loginsLastModified.setTextColor(Color.RED);
							imgpsw_level.setBackgroundResource(R.drawable.weak_psw);
							tv_psw_status.setText(R.string.poor_psw);
							return;
						} else {
							loginsLastModified.setTextColor(Color.BLACK);
						}

						// Strength is computed only for non-empty text. WEAK and POOR both use the
						// weak image with their own labels, MODERATE its own, and any other result
						// the strong image; empty text shows poor.
						if (!TextUtils.isEmpty(value) && null != loginsEditPassword && !TextUtils.isEmpty(loginsEditPassword.getText().toString())) {
							PasswordStrength passwordStrength = PasswordStrength.calculateStrength(value.toString());
							
							switch (passwordStrength) {
							case WEAK:
								imgpsw_level.setBackgroundResource(R.drawable.weak_psw);
								tv_psw_status.setText(R.string.weak_psw);
								break;

							case POOR:
								imgpsw_level.setBackgroundResource(R.drawable.weak_psw);
								tv_psw_status.setText(R.string.poor_psw);
								break;
								
							case MODERATE:
								imgpsw_level.setBackgroundResource(R.drawable.moderate_psw);
								tv_psw_status.setText(R.string.moderate_psw);
								break;
								
							default:
								imgpsw_level.setBackgroundResource(R.drawable.strong_psw);
								tv_psw_status.setText(R.string.strong_psw);
								break;
							}
						} else {
							imgpsw_level.setBackgroundResource(R.drawable.weak_psw);
							tv_psw_status.setText(R.string.poor_psw);
						}
					}
				}
			});		
		}
		// The password starts masked with the standard password transformation.
		loginsEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

		
		Button button = (Button)selectedView.findViewById(R.id.btnlogin_generate_psw);
		if (null != button) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayGenerateSuggestedPsw();
				}
			});
		}
		
		ToggleButton initTogleBtn = (ToggleButton)selectedView.findViewById(R.id.tb_unmaskpsw);
		if (null != initTogleBtn) {
			initTogleBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecked masks the field with a URI text input type; checked shows plain
					// text by removing the transformation.
					if (!isChecked)
					{
						loginsEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
						loginsEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					else
					{
						loginsEditPassword.setInputType(InputType.TYPE_CLASS_TEXT);
						loginsEditPassword.setTransformationMethod(null);
					}
					
					loginsEditPassword.invalidate();
					
				   // Move cursor to end
				   int pos = loginsEditPassword.getText().length();
				   loginsEditPassword.setSelection(pos, pos);
					
				}
			});
		}
	}
	
	
	/**
	 * Lets the user pick a reminder option. The chosen text is written into the row's
	 * edit_psw_reset view, and save later maps that text back to its index with indexOf.
	 */
	private void displaySpinner(final View selectedView)
	{
		final List<String> items = Arrays.asList(getResources().getStringArray(R.array.array_psw_reset_reminder_options)); 
		
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.folder_popup_item);
		dialog.show();
		
		TextView tmp = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
		if (null != tmp) {
		    tmp.setText(R.string.psw_rem_popup_title);
		}
		tmp = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if (null != tmp) {
			tmp.setText(R.string.psw_rem_popup_summary);
		}
		
		final ListView folderList = (ListView)dialog.findViewById(R.id.entityList);
		if (folderList != null)
		{
			folderList.setItemsCanFocus(false);
			
			// getView inflates a row only when no recycled view is supplied, then sets the option
			// text at that position.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.folder_name_row, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = inflater.inflate(R.layout.folder_name_row, null);
					}
					
					String item = items.get(position);
					
					if (null != item)
					{
						TextView tv = (TextView) convertView.findViewById(R.id.nameIconRowText);
						if (null != tv)
						{
							tv.setText(item);
						}
					}
					
					return convertView;
				}
			};

			folderList.setAdapter(adapter);
			
			folderList.setOnItemClickListener(new OnItemClickListener() {		
				public void onItemClick(AdapterView<?> parent, View clickedView, int position,
						long rowId) {
					TextView tmp = (TextView)selectedView.findViewById(R.id.edit_psw_reset);
					tmp.setText(items.get(position));
					try	{
						if (dialog != null)
						{
							dialog.dismiss();
						}
					}
					catch(Exception ex)	{
						ex.printStackTrace();
					}
				}
			});			
		}
		
		Button closeButton = (Button)dialog.findViewById(R.id.cancelButton);
		if (null != closeButton)
		{
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try	{
						if (dialog != null) {
							dialog.dismiss();
						}
					}
					catch(Exception ex)	{
						ex.printStackTrace();
					}
				}
			});
		}
		
		// The popup layout has a create-folder button that is hidden here.
		Button createFolderButton = (Button)dialog.findViewById(R.id.createfolder_btn);
		if(createFolderButton != null)
			createFolderButton.setVisibility(View.GONE);
			
	}
	
	/**
	 * Nothing happens when the generator setting is off. An empty symbol pool shows an error
	 * instead of the dialog, which also keeps generatePassword from being called with no symbols.
	 */
	private void displayGenerateSuggestedPsw() {
		if(!StaticUtils.getPasswordGenerator(this))
			return;
		
		arrSymbols.clear();
		boolean  LOWERALPHA = StaticUtils.getEnableLowerCaseLetters(this);
		boolean  UPPERALPHA = StaticUtils.getEnableUpperCaseLetters(this);
		boolean  DIGITAL = StaticUtils.getEnableNumerics(this);
		boolean  SEPARATE = StaticUtils.getEnableSpecialChars(this);

		generateSymbols(LOWERALPHA, UPPERALPHA, DIGITAL, SEPARATE);
		if (arrSymbols.size() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.alert_msg_title), getString(R.string.pswgenerator_no_options_checked));	
			return;
		}
		
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.alertdialog_suggested_psw);
		dialog.setCancelable(false);
		dialog.show();
		
		final TextView tv_custom_content_msg = (TextView) dialog.findViewById(R.id.tv_custom_content_msg);
		String str = "";
		
		// With all four character classes enabled, candidates are regenerated until
		// calculateStrength reports STRONG; otherwise a single candidate is shown, whatever its
		// strength.
		if (LOWERALPHA && UPPERALPHA && DIGITAL && SEPARATE) {
			while (true) {
				str = generatePassword();
				PasswordStrength passwordStrength = PasswordStrength.calculateStrength(str);
				if (passwordStrength == PasswordStrength.STRONG) { 
					break;
				}
			}
		}
		else {
			str = generatePassword();
		}
		
		if (null != tv_custom_content_msg) {
			tv_custom_content_msg.setText(str);
		}
		
		Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
		if(acceptButton != null)
		{
			acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Accepting writes the suggestion into the activity's loginsEditPassword view,
					// which in turn triggers that field's strength watcher.
					if (null != tv_custom_content_msg) {
						String value = tv_custom_content_msg.getText().toString();
						EditText ed_txt_psw = (EditText)findViewById(R.id.loginsEditPassword);
						if (null != ed_txt_psw) {
							ed_txt_psw.setText(value);
						}
					}
					dialog.dismiss();
				}
			});
		}
		
		Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
		if (null != closeButton) {
			closeButton.setText(R.string.cancel);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if (null != dialog) {
						dialog.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Appends, without clearing, 26 lowercase letters, 26 uppercase letters, 10 digits and 14
	 * punctuation marks for each enabled class, so the pool holds 0 to 76 entries. For example,
	 * lowercase plus digits gives 36.
	 */
	private void generateSymbols(boolean lowerAlpha, boolean upperAlpha, boolean digital, boolean separate) {
		
		String[] TmpSymbols = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		String[] SepSymbols = {"&", "!", "#", "$", "%", "^", "*", ":", ";", ".", ",", "?", "'", "\""};
		char[] AlphaSymbols = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',	'k', 'l', 'm', 'n',	'o', 'p', 'q',
				'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
		
        char ch;
        String wkStr = "";
		if (lowerAlpha) {
			for (int i = 0; i < 26; i++) {
				ch = AlphaSymbols[i];
				wkStr = Character.toString(ch);
				arrSymbols.add(wkStr);
			}
		}
		if (upperAlpha)	{
			for (int i = 0; i < 26; i++) {
				ch = AlphaSymbols[i];
				wkStr = Character.toString(ch).toUpperCase();
				arrSymbols.add(wkStr);
			}
		}
		if (digital) {
			for (int i = 0; i < 10; i++) {
				wkStr = TmpSymbols[i];
				arrSymbols.add(wkStr);
			}
		}
		if (separate) {
			for (int i = 0; i < 14; i++) {
				wkStr = SepSymbols[i];
				arrSymbols.add(wkStr);
			}
		}
	}
	
	/**
	 * Length comes from the stored character-count setting, parsed with Integer.valueOf. Each
	 * character is drawn uniformly from the pool with SecureRandom; for example, a pool of 36 and
	 * length 8 means eight nextInt(36) draws. An empty pool would make nextInt throw.
	 */
	private String generatePassword() {
		// Convert ArrayList to String Array
		String[] symbols = new String[arrSymbols.size()];
		arrSymbols.toArray(symbols);
		
		final String[] SYMBOLS = symbols;
		int len = Integer.valueOf(StaticUtils.getNumberOfChars(this));
		
        Random rnd = new SecureRandom();

        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ ) 
           sb.append( SYMBOLS[rnd.nextInt(SYMBOLS.length)] );
        return sb.toString();
	}
	
	
	/**
	 * Asks for confirmation before anything is removed.
	 */
	private void deleteSavedLoginItem(final EntryListItem entry)
	{
		Object object = getItemByID(this, new SavedLoginsOpenHelperModel(), entry.getId());
		if(null != object)
		{
			if(object instanceof SavedLoginsOpenHelperModel)
			{
				final Dialog dialog = new Dialog(this, R.style.DialogTheme);
				final Object savedItem = object;
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);				
				dialog.setContentView(R.layout.alert_delete_message);
				dialog.setCancelable(false);
				dialog.show();
				
				Button noButton = (Button) dialog.findViewById(R.id.noButton);
				if(noButton != null)
				{
					noButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				
				Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
				if(yesButton != null)
				{
					yesButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
							// The login row is removed by id, its data rows by saved_login_id, and
							// earlier operation rows by profile; then one "delete" operation is
							// inserted for the same profile id, so that profile is left with only
							// the delete record.
							long id = ((SavedLoginsOpenHelperModel)savedItem).getLongField("id");
							String profileID = ((SavedLoginsOpenHelperModel)savedItem).getStringField("profile_id");
							
							PGOpenHelperController controller = new PGOpenHelperController(LoginsActivity.this, new SavedLoginsOpenHelperModel());

							controller.deleteByLongField("id", id);
							
							controller.close();
							
							controller = new PGOpenHelperController(LoginsActivity.this, new SavedLoginsDataOpenHelperModel());

							controller.deleteByLongField("saved_login_id", id);

							controller.close();
							
							controller = new PGOpenHelperController(LoginsActivity.this, new SavedLoginsOperationsOpenHelperModel());

							controller.deleteByStringField("profile", profileID);
							
							SavedLoginsOperationsOpenHelperModel savedLoginsDataModel = new SavedLoginsOperationsOpenHelperModel();
							savedLoginsDataModel.setStringField("operation", "delete");
							savedLoginsDataModel.setStringField("profile", profileID);
							controller.insert(savedLoginsDataModel);
							
							controller.close();
							
							setVisibilitySearchBarControl(true);
							
							// Only this entry is removed from the adapter. The flag is then reset
							// to "0" so refreshPanels treats the list as unfiltered.
							listAdapter.refreshListItems(entry);
							listAdapter.notifyDataSetChanged();
							
							// store current processing Item is edited
							currentProcessingItem(LoginsActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "0"); 
							
							refreshPanels();
							dialog.dismiss();
						}
					});
				}
			}
		}
	}
	
	/*
	 * Folder chooser result listener
	 */
	
	@Override
	public void onResult(String str) {
		
		// Only the folder name is shown; save reads the chosen folder id separately from
		// MoveToFolderDialog.getResult.
		TextView tmp = (TextView)findViewById(R.id.edit_choose_folder);
		if (null != tmp) {
			tmp.setText(str);
		}
	}
	
    private void save(EntryListItem item){

    	String txtProfile = ((TextView)findViewById(R.id.loginsEditProfile)).getText().toString().trim();
		if (txtProfile.length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_saved_log_desc));
			return;
		}
		
		String urlStrValue = ((TextView)findViewById(R.id.loginsEditURL)).getText().toString();
		if (urlStrValue.trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_a_url_addr));
			((TextView)findViewById(R.id.loginsEditURL)).requestFocus();
			return;
		}

		if (!urlStrValue.startsWith("http://") && !urlStrValue.startsWith("https://")) {
			urlStrValue = "http://".concat(urlStrValue);
		}
		if (!StaticUtils.isValidUrl(urlStrValue)) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_valid_url_addr));
			return;
		}
		
		/* Save item to table */
		long long_folderID = -1;
		// Fallback profile id built from the current millisecond time, for example "android-1000"
		// at 1000 ms; it is replaced by the row's own profile_id when the lookup succeeds.
		String profileID = "android-"+Long.toString(Calendar.getInstance().getTimeInMillis());
		
		// Every update below is keyed by "id=" followed by this long, so the criteria text holds
		// only the number.
		long id = item.getId();

		Object object = getItemByID(this, new SavedLoginsOpenHelperModel(), id);

    	if (null != object)
		{
			if (object instanceof SavedLoginsOpenHelperModel)
			{
				long_folderID = ((SavedLoginsOpenHelperModel)object).getLongField("folder_id");
				profileID = ((SavedLoginsOpenHelperModel)object).getStringField("profile_id");
			}
		}
    	
    	try 
    	{
    		String notesStrValue = ((TextView)findViewById(R.id.loginsEditNotes)).getText().toString().trim();
    		String urlStr = ((TextView)findViewById(R.id.loginsEditURL)).getText().toString();
    		String tmpStrProfile = ((TextView)findViewById(R.id.loginsEditProfile)).getText().toString().trim();
    		item.setDescription(tmpStrProfile);
    		item.setAdditionalData(urlStr);
    		PGOpenHelperController controller = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());

    		// Put data into SavedLogins, SavedLoginsData and SavedLoginsOperations tables
    		controller.updateStringFieldByCriteria("notes", notesStrValue, "id=" + id);
    		controller.updateStringFieldByCriteria("url", urlStr, "id=" + id);
    		controller.updateStringFieldByCriteria("profile", tmpStrProfile, "id=" + id);
    		controller.updateStringFieldByCriteria("profile_id", profileID, "id=" + id);
    		// A folder picked in MoveToFolderDialog wins; CANCEL_RESULT keeps the row's existing
    		// folder. The item's extra is updated either way.
    		long newFolderID = MoveToFolderDialog.getResult();
    		if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
    			controller.updateLongFieldByCriteria("folder_id", newFolderID, "id=" + id);
    			item.setExtra(String.valueOf(newFolderID));
    		}
    		else {
    			controller.updateLongFieldByCriteria("folder_id", long_folderID, "id=" + id);
    			item.setExtra(String.valueOf(long_folderID));
    		}
    		
    		controller.close();
    		
    		controller = new PGOpenHelperController(this, new SavedLoginsDataOpenHelperModel());
    		
    		// Get the Current Password
    		String currentPassword = ((TextView)findViewById(R.id.loginsEditPassword)).getText().toString();
    		
    		// Data rows are addressed by field_designation: 1 receives the username, 2 the
    		// password, 3 the seconds timestamp and 4 the reminder index.
    		controller.updateStringFieldByCriteria("field_value", ((TextView)findViewById(R.id.loginsEditUsername)).getText().toString(), 
    				"saved_login_id=" + id + " AND field_designation=1");
    		controller.updateStringFieldByCriteria("field_value", currentPassword, 
    				"saved_login_id=" + id + " AND field_designation=2");
    		
    		// indexOf returns -1 when the reminder text matches no option, and that -1 is then
    		// stored under designation 4.
    		int pswResetDays = (Arrays.asList(getResources().getStringArray(R.array.array_psw_reset_reminder_options))).indexOf(((TextView)findViewById(R.id.edit_psw_reset)).getText().toString());

    		// The local currentPassword shadows the field. The time is stamped in seconds only
    		// when the text differs from the loaded password; for example 5250 ms becomes
    		// 5.
    		if (!this.currentPassword.equals(currentPassword)) {
        		controller.updateStringFieldByCriteria("field_value", 
        				String.valueOf((new Date()).getTime()/1000L), 
        				"saved_login_id=" + id + " AND field_designation=3");
      			((TextView)findViewById(R.id.loginsLastModified)).setText(StaticUtils.getDate((new Date()).getTime()/1000L,"MM/dd/yyyy"));
    		}
    		
    		controller.updateStringFieldByCriteria("field_value", String.valueOf(pswResetDays), 
    				"saved_login_id=" + id + " AND field_designation=4");
    		
    		controller.close();

			/* Save the operation */
			controller = new PGOpenHelperController(this,new SavedLoginsOperationsOpenHelperModel());
			
			// Logs an "edit" operation for the profile after the three table updates.
			SavedLoginsOperationsOpenHelperModel savedLoginsDataModel = new SavedLoginsOperationsOpenHelperModel();	
			savedLoginsDataModel.setStringField("operation", "edit");
			savedLoginsDataModel.setStringField("profile", profileID);
			controller.insert(savedLoginsDataModel);

			controller.close();
			
			// Notify User changes are saved
			long newResult = MoveToFolderDialog.getResult(); 
			// isFolderChanged is true only when a folder was picked and differs from the stored
			// one: stored 4 and picked 7 gives true, while picked 4 or cancelled gives false.
			displaySavedItem(currentPassword, (newResult == MoveToFolderDialog.CANCEL_RESULT || newResult == long_folderID) ? false : true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Re-snapshots the fields so that the saved state counts as unchanged. On close, the strength
     * of the new password updates the adapter's weak list: WEAK or POOR adds the id if it is
     * absent, and any other rating removes an existing entry. A folder change also rebinds and
     * refreshes the list. The close handler reads selItem.
     */
    public void displaySavedItem(final String newPassword, final boolean isFolderChanged) {
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_formfill_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView tv = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if (null != tv) {
			tv.setText(R.string.success_saved_login);
		}

		if (isFolderChanged) {
			setVisibilitySearchBarControl(true);
		}
		
		initialSerialize = serialize();
		
		Button closeButton = (Button) dialog.findViewById(R.id.cancelButton);
		if(null != closeButton)
		{
			closeButton.setText(R.string.close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long selectedId = selItem.getId();
					DescriptionIDTableModel descrItem = listAdapter.weakPasswordExist(selectedId); 
					PasswordStrength passwordStrength = PasswordStrength.calculateStrength(newPassword);
					switch (passwordStrength) {

					case WEAK:
					case POOR:
						if (descrItem == null) {
							listAdapter.getWeakList().add(new DescriptionIDTableModel(selectedId));
						} 
						break;

					default:
						if (descrItem != null) {
							listAdapter.getWeakList().remove(descrItem);
						}
						break; 
					}
					
					if (isFolderChanged) {
						refreshList();
						listAdapter.refresh();
					}
					
					listAdapter.notifyDataSetChanged();

					dialog.dismiss();
				}
			});
		}
    }
    
    /**
     * Callbacks for folder rows. changeFolderDetails opens FolderEditActivity with request code 7,
     * the code onActivityResult checks for the folder reload.
     */
    public FolderListItem.FolderListItemLinkInterface onFolderActionInterfaceResult() {
		return (new FolderListItem.FolderListItemLinkInterface() {
			@Override
			public boolean hasValidDataForSave() {
				return LoginsActivity.this.hasValidDataForSave();
			}
			
			@Override
			public void performSave() {
				displayUnSavedItem(2);
			}
			
			@Override
			public void setVisibilityControl(boolean value) {
				setVisibilitySearchBarControl(value); 				
			}

			@Override
			public void changeFolderDetails(FolderListItem item) {
				if (item != null) {
					try {
						Intent folderAddEditIntent = new Intent(LoginsActivity.this, FolderEditActivity.class);
						folderAddEditIntent.putExtra("folderName", item.getDescription());
						folderAddEditIntent.putExtra("folderID", item.get_folderID());
						startActivityForResult(folderAddEditIntent, 7);
						overridePendingTransition(0,0);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Orders by lowercase toString, so "bank" sorts before "Email".
	 */
	class DescriptionIDTableModelComparator implements Comparator<DescriptionIDTableModel>
    {
        public int compare(DescriptionIDTableModel left, DescriptionIDTableModel right) {
        	return left.toString().toLowerCase().compareTo(right.toString().toLowerCase());
        }
    }

	/**
	 * Turns the id strings from the intent into a sorted list of profiles. Null and non-numeric
	 * entries are dropped, and the rest are re-rendered as plain longs; for example, [" 12", "x",
	 * "7"] gives " id IN (12,7)". The controller is closed on each exit path.
	 */
	private void displayWeakLogins(final ArrayList<String> arrStr, final boolean isWeak) {
		boolean isEmtpy = arrStr.isEmpty(); 
		
		if (isEmtpy) {
			return;
		}
		
		PGOpenHelperController controller = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
		long count = controller.getCount(); 
		if (count > 0) {
			List<String> ids = new ArrayList<String>();
			for (String value : arrStr) {
				if (null == value) {
					continue;
				}
				try {
					ids.add(String.valueOf(Long.parseLong(value.trim())));
				}
				catch (NumberFormatException ex) {
					// skip entries that are not row ids
				}
			}
			if (ids.isEmpty()) {
				controller.close();
				return;
			}
			// Only digits and commas from the parsed ids reach the query text.
			String query = " id IN (" + TextUtils.join(",", ids) + ")";
			
			List<DescriptionIDTableModel> loginNames = 
					controller.selectDescription(new String[] {"id", "profile"}, query, null);
			
			controller.close();
			
			if (loginNames.isEmpty()) {
				return;
			}
			//-----------------------------------------------------
			// sorting by login name
			//-----------------------------------------------------
			Collections.sort(loginNames, new DescriptionIDTableModelComparator());

			// The sorted list becomes the adapter's weak list before the dialog is shown.
			listAdapter.setWeakList(loginNames);
			displayItems(loginNames, isWeak);

		} else {
			controller.close();
		}
	}
	
	/**
	 * Titles the dialog as weak or expired by isWeak. A row click narrows the adapter to that
	 * login id, hides the search clear layout, refreshes, and dismisses both this dialog and any
	 * saved-item dialog. The settings button opens SettingsActivity and then dismisses the dialog.
	 */
	private void displayItems(final List<DescriptionIDTableModel> currentLogins, final boolean isWeak) {
		
		boolean isEmtpy = currentLogins.isEmpty(); 
		
		if (isEmtpy) {
			return;
		}

		final AutosizeDialog dialog = new AutosizeDialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialog_weak_logins);
		dialog.show();
		
		TextView tv = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
		TextView tv1 = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if (isWeak) {
			tv.setText(R.string.weaklogins_lbl_title);
			tv1.setText(R.string.weaklogins_lbl_summary);
		} else {
			tv.setText(R.string.explogins_lbl_title);
			tv1.setText(R.string.explogins_lbl_summary);
		}
		
		final ListView weakLoginsList = (ListView)dialog.findViewById(R.id.weakpswList);
		if (weakLoginsList != null) {
			   
			weakLoginsList.setItemsCanFocus(false);
			ArrayAdapter<DescriptionIDTableModel> adapter = new ArrayAdapter<DescriptionIDTableModel>(
					this, 
					R.layout.weakpsw_expand_item_row,
					currentLogins) {
			
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					if (convertView == null) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
						convertView = inflater.inflate(R.layout.weakpsw_expand_item_row, null);
					}
				
					DescriptionIDTableModel item = currentLogins.get(position);
					if (null != item) {
						TextView tv = (TextView)convertView.findViewById(R.id.weaklogin_item_text);
						if (null != tv) {
							tv.setText(item.display);
						}
					}
				
					return convertView;
				}
			};
		
			weakLoginsList.setAdapter(adapter);
		
			weakLoginsList.setOnItemClickListener(new OnItemClickListener() {		
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long dbID) {
					Object  object = adapter.getItemAtPosition(position);
					if (null == object) {
						return;
					}
					
					if (object instanceof DescriptionIDTableModel) {
						setVisibilitySearchBarControl(false);
						DescriptionIDTableModel tmDescr = (DescriptionIDTableModel)object;
						listAdapter.setLoginId(tmDescr.id);
						listAdapter.refresh();
						listAdapter.notifyDataSetChanged();
						refreshPanels(); 
						
						if (null != dialogSavedItem) {
							dialogSavedItem.dismiss();
						}
						
						if (null != dialog) {
							dialog.dismiss();
						}
					}
				}
			});			
		}

		Button button = (Button) dialog.findViewById(R.id.updateLoginsButton);
		
		if(button != null)
		{
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)	{
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		button = (Button) dialog.findViewById(R.id.alertSettingsButton);
		if(button != null)
		{
			button.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v)	{
					try	{
						Intent i = new Intent(LoginsActivity.this, SettingsActivity.class);
						startActivity(i);
						overridePendingTransition(0,0);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Called before footer navigation. With unsaved changes it stores the target class, shows the
	 * type 3 dialog and returns true so the caller does not navigate itself; an unchanged entry or
	 * any exception returns false.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityClass) {
		try {
			_activityClass = activityClass;
			if (hasValidDataForSave()) {
				displayUnSavedItem(3);			
				return true;
			}
			
		}
		catch (Exception e) {
			
		}
		return false;
	}

}
