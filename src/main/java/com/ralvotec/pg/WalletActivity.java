/*
 * Displays the wallet's entries in a list and lets the user search them, create entries, folders
 * and categories, and edit or delete an entry in place. An entry opened for editing gets a
 * BaseFragment editor and a helper model, both picked from the entry's table name. That editor is
 * held in _fragment, and the home, new, back and footer actions check it for unsaved data before
 * they leave. Child activities report back through onActivityResult, sync events reload the list
 * on the UI thread, and the LastItemWasEdited flag tells refreshPanels whether a search has just
 * run. When opened through the view button, the activity shows birthday reminders if any exist,
 * and otherwise any expired credit cards.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotec.pg.adapters.WalletListAdapter;
import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.custom.CustomCategoryAddActivity;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.EntryListItem.EntryListItemLinkInterface;
import com.ralvotec.pg.entities.ExpiredCCItem;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.entities.FolderListItem.FolderListItemLinkInterface;
import com.ralvotec.pg.folder.FolderAddActivity;
import com.ralvotec.pg.folder.FolderEditActivity;
import com.ralvotec.pg.formfill.BaseFragment;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;
import com.ralvotec.pg.model.CCOpenHelperModel;
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.FFOpenHelperModel;
import com.ralvotec.pg.model.HotelOpenHelperModel;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;
import com.ralvotec.pg.model.NoteOpenHelperModel;
import com.ralvotec.pg.model.PassportOpenHelperModel;
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;
import com.ralvotec.pg.model.VehicleOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.reminders.BdayRemindersList;
import com.ralvotec.pg.reminders.ReminderEntity;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;
import com.ralvotec.pg.wallet.fragments.BankAccountNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.BirthdayNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CarRentalsNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CreditCardNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CustomEntryNewItemFragment;
import com.ralvotec.pg.wallet.fragments.FrequentFlyerNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.HotelNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.InsuranceNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.NoteNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.PassportNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.PrescriptionNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.VehicleInfoNewEntryFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class WalletActivity extends PGBaseActivity {

	/**
	 * Entry most recently passed to the list callback. The unsaved-changes dialog collapses or
	 * saves this entry.
	 */
	private EntryListItem selItem;
	private WalletListAdapter listAdapter = null;
	private SyncEventListener syncListener = null;
	/**
	 * Kept in a field so that a click in the reminder or expired-card dialog can also close a
	 * success dialog that is still open.
	 */
	private Dialog dialogSavedItem = null;
	/**
	 * Written by the reminder background thread and then read from the UI thread through
	 * runOnUiThread.
	 */
	private ArrayList<ReminderEntity> remList = null;
	/**
	 * Editor for the entry that is currently expanded, or null when no entry is being edited.
	 * Every unsaved-data check returns false while this is null.
	 */
	private BaseFragment _fragment = null;
	/**
	 * Taken from the launching intent's "viewPressed" extra. When true, the first refreshPanels
	 * call runs the reminder check once and then clears this flag.
	 */
	private boolean viewButtonPressed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets LastItemWasEdited to "0" before anything else runs, so the first refreshPanels
		// takes the plain empty-list branch and not the search-result branch.
		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");
		listAdapter = new WalletListAdapter(this, this);
		
		setContentView(R.layout.wallet_activity);

		super.setFooterMenuListeners();

		// Starts with no editor, so hasValidDataForSave returns false until an entry is filled.
		_fragment = null;
		
		//initializes the list
		refreshList();
		
		initListeners();

		// This must be read before refreshPanels below, which uses it to decide whether to look
		// for reminders.
		viewButtonPressed = getIntent().getBooleanExtra("viewPressed", false);
		
		//check the list and display empty panel (if required)
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		// Passes the value from the intent. If it is true, refreshPanels resets the field and
		// starts the birthday and expired-card check.
		refreshPanels(viewButtonPressed);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the listener added in initListeners, so the engine stops calling back into a
		// destroyed activity. The field is then set to null.
		if(syncListener != null) {
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//delete the pictures left in cache
		CameraOperations.deleteCachePictures(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		//resume sync when the user comes back to this activity
		SyncEngine syncEngine = SyncEngine.getInstance(PGActivity.currentInstance);
		// Sync is resumed every time the activity returns to the foreground.
		syncEngine.resumeSync();
		
		//delete the pictures left in cache
		CameraOperations.deleteCachePictures(this);
	}
	
	//initializes the list
	private void refreshList() {
		// Attaches the shared adapter to the list view. It is called again after saves and folder
		// reloads so the view binds the adapter again.
		ListView listView = (ListView)findViewById(R.id.pgcategoriesListView);
		listView.setAdapter(listAdapter);
	}
	
	private void initListeners() {
		// The null guard makes sure the sync listener is registered only once, even if
		// initListeners runs more than once.
		if(syncListener == null) {
			syncListener = new SyncEventListener() {

				@Override
				public void syncChanged(SyncEvent e) {
					// Only SYNC_PROFILES_CHANGED reloads the list. The reload is posted with runOnUiThread
					// because the adapter and views may only be changed on the UI thread.
					if(e.getStatus() == SyncEvent.SYNC_PROFILES_CHANGED) {
						runOnUiThread(new Runnable() {
							public void run() {
								//in case of contents changed during syncing the wallet items
								listAdapter.refresh();
								listAdapter.notifyDataSetChanged();
								refreshPanels(false);
							}
						});
					}
				}
			};
			SyncEngine.addSyncEventListener(syncListener);
		}
		
		//listeners for the Search button
		ImageView searchButton = (ImageView) findViewById(R.id.img_btnsearch);
		// Each view lookup in this method is guarded against null, so a layout without that
		// control simply gets no listener.
		if (null != searchButton) {
			searchButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					//get the search term entered
					EditText searchField = (EditText)findViewById(R.id.edit_search_items);
					if(searchField != null){
						//process the list
						String filterText = searchField.getText().toString();
						// The filter text is applied to the adapter before refresh, so the
						// reloaded list holds only the matching entries.
						listAdapter.setFilter(filterText);
						listAdapter.refresh();
						listAdapter.notifyDataSetChanged();
						// Setting the flag to "1" marks a search as done. refreshPanels reads this
						// flag to show the "no results" text in place of the large empty view.
						currentProcessingItem(WalletActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
						// Calling onResume directly resumes sync again and clears the cached
						// pictures again. It does not redraw the panels.
						onResume();
		
						RelativeLayout linearModule = (RelativeLayout)findViewById(R.id.searchmodule_included);
						if(linearModule != null)
							linearModule.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		//listeners for the Home button
		Button homeButton = (Button)findViewById(R.id.myWalletHomeButton);
		// If an entry is expanded and its editor holds data that can be saved, the user is asked
		// first (type 0). Otherwise the activity goes straight to the dashboard.
		if(homeButton != null){
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(listAdapter.hasExpandedItem()){
						if(hasValidDataForSave())
							displayUnSavedItem(0);
						else
							homeButtonAction();
					}else
						homeButtonAction();
				}
			});
		}
		
		//listeners for the Create New Entry button
		Button newButton = (Button)findViewById(R.id.myWalletNewButton);
		// Same guard as the home button, but type 1 leads on to the choose-entry dialog. An
		// exception here is printed, so a failure leaves the screen unchanged.
		if(newButton != null){
			newButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						if(listAdapter.hasExpandedItem()){
							if(hasValidDataForSave())
								displayUnSavedItem(1);
							else
								displayChooseEntry();
						}else
							displayChooseEntry();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Starts the dashboard and finishes this activity, so pressing back from the dashboard does
	 * not return here.
	 */
	private void homeButtonAction(){
		Intent intent = new Intent(WalletActivity.this, DashboardActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Shows a dialog that cannot be cancelled, with three choices: a new wallet entry, a new
	 * folder, or a new category. Each choice clears _fragment and starts its activity with request
	 * code 11101, so all three results go through the same branch of onActivityResult.
	 */
	private void displayChooseEntry(){
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.alertdialog_choose_wallet_entry);
	    dialog.setCancelable(false);
	    dialog.show();
	    
	    TextView option = (TextView) dialog.findViewById(R.id.tv_choose_wallet_entry);
	    if(null != option){
	    	option.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					try{
						//reset selected item edit for default category
						ApplicationSettings.getInstance().put(WalletActivity.this, OperationType.LastItemEdit.name(), null);
						
						Intent intent = new Intent(WalletActivity.this, CreateWalletEntryActivity.class);
						_fragment = null;
						// The LastItemEdit setting was cleared just above, so the create screen
						// does not start from an earlier edit.
						startActivityForResult(intent, 11101);	
						dialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
	    }
	    
	    option = (TextView) dialog.findViewById(R.id.tv_choose_new_entry);
	    if(null != option){
	    	option.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					try{
						// The "isfromWallet" extra goes with both the folder and the category
						// screens. Each of these handlers dismisses the dialog even when starting
						// the activity fails.
						Intent intent = new Intent(WalletActivity.this, FolderAddActivity.class);
						intent.putExtra("isfromWallet", true);
						_fragment = null;
						startActivityForResult(intent, 11101);	
					}catch(Exception e){
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
	    }
	    
	    option = (TextView) dialog.findViewById(R.id.tv_choose_new_category);
	    if(null != option){
	    	option.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					try{
						Intent intent = new Intent(WalletActivity.this, CustomCategoryAddActivity.class);
						intent.putExtra("isfromWallet", true);
						_fragment = null;
						startActivityForResult(intent, 11101);	
					}catch(Exception e){
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
	    }
	    
	    Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        if(cancelButton != null){
        	cancelButton.setOnClickListener(new OnClickListener(){
        		public void onClick(View v) {
        			dialog.dismiss();
        		}});
        }
	} 
	
	//method used to check the list
	private void refreshPanels(boolean viewButtonPressed){
		// Sets which of the search bar, list, large empty view and "no results" text are visible,
		// using whether the adapter is empty and the LastItemWasEdited flag.
		RelativeLayout linearModule = (RelativeLayout)findViewById(R.id.searchmodule_included);
		// The search bar's visibility is read before it is changed on the next lines, so the
		// checks below use its state from before this call.
		boolean searchBarVisible = (linearModule.getVisibility() == View.VISIBLE);
		boolean emptyList = listAdapter.isEmptyList();
		if(linearModule != null)
			linearModule.setVisibility(emptyList ? View.GONE : View.VISIBLE);

		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.pgcategoriesEmptyCenterView);
		ListView listView = (ListView) findViewById(R.id.pgcategoriesListView);
		TextView emptyTextView = (TextView) findViewById(R.id.pgcategoriesSearchEmptyResult);
		
		// Example: after a search with no matches, the flag is "1", searchBarVisible is true and
		// emptyList is true. The "no results" text is then visible, the large empty view is hidden
		// and the list is hidden.
		String needRefreshView = currentProcessingItem(WalletActivity.this, DirectionType.GET, OperationType.LastItemWasEdited, "0");
		if(needRefreshView.equals("1")){
			//refresh list data
			listAdapter.refresh();
			listAdapter.notifyDataSetChanged();
			
			//if the list is empty from Search Field search, show the text of the TextView
			emptyTextView.setVisibility(!(searchBarVisible) || !(emptyList) ? View.GONE : View.VISIBLE);
			
			//if the list is empty from Search Field, don't show the Large Center View
			if (!(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) || (StaticUtils.isTabletDevice(this))) {
				// Only phones in landscape skip the large empty view. Portrait phones and all
				// tablets show it when the list is empty and the search bar was not visible.
				emptyView.setVisibility(searchBarVisible || !(emptyList) ? View.GONE : View.VISIBLE);
			} else {
				// if it's Phone in Landscape orientation, do not show the center view at all
				emptyView.setVisibility(View.GONE);	
			}
		}else{
			emptyTextView.setVisibility(View.GONE);
			// Outside the search branch the "no results" text is always hidden, and the large view
			// simply follows emptyList.
			emptyView.setVisibility(emptyList ? View.VISIBLE : View.GONE);
		}
		// The list is hidden whenever the adapter is empty, whichever branch ran above.
		listView.setVisibility(emptyList ? View.GONE : View.VISIBLE);
		
		// The field is cleared before the check starts, so later calls made with false cannot run
		// the reminders again.
		if(viewButtonPressed){
			this.viewButtonPressed = false;
			checkForBirthdayReminders();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 7 comes back from FolderEditActivity. Only an OK result that sets
		// "needFolderReload" resets the search bar and clears the card and birthday selections set
		// by the reminder dialogs.
		if(requestCode == 7){
			if(Activity.RESULT_OK == resultCode){
				//check whether reloading the folders is required or not
				if(data.getBooleanExtra("needFolderReload", false)){
					setVisibilitySearchBarControl(true);
					refreshList();
					listAdapter.setCreditCardID(0L);
					listAdapter.setBirthdayID(0L);
					listAdapter.refresh();
					listAdapter.notifyDataSetChanged();
				}
			}
			
			return;
		}else if(requestCode == 11101){
			// Code 11101 comes back from the three create screens. Success shows the saved dialog.
			// Any other result clears the search text and the birthday selection and reloads the
			// list.
			if(Activity.RESULT_OK == resultCode)
				displaySavedItem();
			else{
				setVisibilitySearchBarControl(true);
				listAdapter.setBirthdayID(0L);
				listAdapter.refresh();
				listAdapter.notifyDataSetChanged();
			}
			return;
		}
		
		// Any other request code is passed to the current editor, if there is one. Codes 7 and
		// 11101 return before this point and never reach it.
		if(_fragment != null)
			_fragment.onBaseFragmentActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Stores this dialog in dialogSavedItem so a reminder dialog can close it later. The list is
	 * rebuilt and the panels refreshed behind the dialog, and the dialog's single button only
	 * dismisses it.
	 */
	private void displaySavedItem(){
		dialogSavedItem = new Dialog(this, R.style.DialogTheme);
		dialogSavedItem.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSavedItem.setContentView(R.layout.alert_formfill_message);
		dialogSavedItem.setCancelable(false);
		dialogSavedItem.show();
		
		TextView tvSummary = (TextView)dialogSavedItem.findViewById(R.id.tv_custom_title_summary);
		if(tvSummary != null)
			tvSummary.setText(R.string.success_wallet_entry);
		
		// Passing true also clears _fragment, which drops any entry that was being edited.
		setVisibilitySearchBarControl(true);
		refreshList();
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		refreshPanels(false);
	    Button continueButton = (Button) dialogSavedItem.findViewById(R.id.cancelButton);
	    if(continueButton != null){
	    	continueButton.setText(R.string.close_button);
	    	continueButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if(dialogSavedItem != null)
						dialogSavedItem.dismiss();
				}
			});
	    }
	}
	
	/**
	 * Asks about unsaved changes. The type chooses what the discard button does: 0 goes home, 1
	 * opens the choose-entry dialog, 2 collapses the selected entry, and 3 opens the footer
	 * activity stored in _activityClass. The accept button saves selItem and closes the dialog,
	 * and it does not run the action for the type.
	 */
	private void displayUnSavedItem(final int type){
	    final Dialog dialog = new Dialog(this, R.style.DialogTheme);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.alert_custom_message);
	    dialog.setCancelable(false);
	    dialog.show();
	    
	    TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
		if(tvTitle != null)
			tvTitle.setText(R.string.entry_unsaved_changes);
		
		TextView tvSummary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if(tvSummary != null)
			tvSummary.setText(R.string.entry_unsaved_changes_summary);
	    
	    Button discardButton = (Button) dialog.findViewById(R.id.cancelButton);
        if(discardButton != null){
        	discardButton.setOnClickListener(new OnClickListener(){
        		public void onClick(View v) {
        			// Every branch ends by dismissing the dialog. An unknown type only closes it.
        			switch(type){
        				case 0: //home button action
        					homeButtonAction();
        					break;
        				case 1: //new button action
        					displayChooseEntry();
        					break;
        				case 2: //view/edit item action
        					if(selItem != null){
        						selItem.setExpanded(false);
        						
        						listAdapter.notifyDataSetChanged();
        						// Resetting the flag to "0" makes the refreshPanels call below
        						// take the non-search branch.
        						currentProcessingItem(WalletActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");
        						
        						//refresh panels for wallet activity component
        						refreshPanels(false);
        						
        						setVisibilitySearchBarControl(true);
        					}
        					break;
        				case 3: //footer menu button actions
        					startFooterMenuActivity(_activityClass);
        					break;
        			}
        			dialog.dismiss();
        		}});
        }
	    
	    // save only writes when _fragment exists and still reports data that can be saved.
	    Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
        if(acceptButton != null){
        	acceptButton.setOnClickListener(new OnClickListener(){
        		public void onClick(View v) {
        			if(selItem != null){
	        			save(selItem);
        			}
        			dialog.dismiss();
        		}});
        }
	}
	
	/**
	 * Builds the callback the list items use to report actions. Each action first records the item
	 * in selItem and then opens the editor, saves, deletes, or asks about unsaved changes.
	 */
	public EntryListItemLinkInterface onActionInterfaceResult(){
		EntryListItemLinkInterface listener = new EntryListItemLinkInterface(){
			public void perform(View view, EntryListItem.OperationType action, EntryListItem item) {
				// Set before the switch so that displayUnSavedItem(2) and the save path work on
				// this item.
				selItem = item;
				switch(action){
					case FILL_DATA:
						fillData(view, item);
						break;
					case SAVE:
						save(item);
						break;
					case DELETE:
						deleteSavedItem(item);
						break;
					case UNSAVED_CHANGES:
						displayUnSavedItem(2);
						break;
				}				
			}
			
			public boolean hasValidDataForSave(View view) {
				return WalletActivity.this.hasValidDataForSave();
			}
			
			public void performLink(View view, EntryListItem item)  {
			}
			
			public void setVisibilityControl(boolean visible) {
				setVisibilitySearchBarControl(visible);
			}
		};  
		
		return listener;
	}
	
	//shows or hides the search bar and clears the search text
	private void setVisibilitySearchBarControl(boolean visible){
		// Shows or hides the search clear controls and always empties the search text. Passing
		// true also drops _fragment, which ends any edit in progress.
		LinearLayout searchClearLayout = (LinearLayout)findViewById(R.id.ifolderSearchClearLayout);
		if(searchClearLayout != null)
			searchClearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		
		EditText tvSearch = (EditText)findViewById(R.id.edit_search_items);
		if(tvSearch != null)
			tvSearch.setText("");
		
		if(visible)
			_fragment = null; //clear the automatically filled entry
	}
	
	/**
	 * Passes the check on to the current editor. It is false whenever no entry is open for
	 * editing.
	 */
	private boolean hasValidDataForSave(){
		if(_fragment != null)
			return _fragment.hasValidDataForSave();
		return false;
	}
	
	/****************************************
	 * Provides a Yes/No alert dialog when user edits an item
	 * and clicks on the Android Back button
	 ***************************************/
	@Override
	public void onBackPressed() {
		// An exception during the check still finishes the activity, so back never leaves the user
		// stuck.
		try{
			if(hasValidDataForSave())
				displayUnSavedItem(2);
			else
				finish();
		}catch(Exception e){
			finish();
		}
	}
	
	private void fillData(View view, EntryListItem item){
		// Builds a new editor for the entry's table and then loads the stored record by id. The
		// editor is given the record only if both are found. An unknown table name leaves
		// _fragment null.
		_fragment = getFragmentForSelectedItem(item.get_entryTableName());
		if(_fragment != null){
			// The same table name picks the helper model, so the editor and the record it fills
			// always match in type.
			Object obj = getItemByID(this, getHelperModelForSelectedItem(item.get_entryTableName()), item.getId());
			if(obj != null){
				_fragment.set_walletActivity(this);
				_fragment.fillDetails(this, obj, view, item);
			}
		}
	}
	
	/**
	 * The item parameter is not used. The save acts on whatever editor _fragment holds.
	 */
	protected void save(EntryListItem item){
		if(_fragment != null){
			if(hasValidDataForSave())
				_fragment.save();
		}
	}
	
	/**
	 * Loads the stored record first, and shows no dialog if it is not found. Choosing yes deletes
	 * through the current editor, then resets the search bar, updates the list and refreshes the
	 * panels.
	 */
	private void deleteSavedItem(final EntryListItem eitem){
		final Object item = getItemByID(this, 
				getHelperModelForSelectedItem(eitem.get_entryTableName()), 
				eitem.getId());
		if(item != null){
		    final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.alert_delete_message);
		    dialog.setCancelable(false);
		    dialog.show();
		    
		    Button noButton = (Button) dialog.findViewById(R.id.noButton);
	        if(noButton != null){
	        	noButton.setOnClickListener(new OnClickListener(){
	        		public void onClick(View v) {
	        			dialog.dismiss();
	        		}});
	        }
	        
	    	Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
		    if(null != yesButton){
		    	yesButton.setOnClickListener(new OnClickListener(){
					// The delete must run before setVisibilitySearchBarControl(true), because that
					// call sets _fragment to null.
					public void onClick(View v) {
						//call the delete method
						if(_fragment != null)
							_fragment.deleteItem(WalletActivity.this, item);
						
						//show the search bar components
						setVisibilitySearchBarControl(true);
						
						//refresh the activity data of the wallet list component
						listAdapter.refreshListItems(eitem);
						// Removes the entry from the adapter's list and notifies the view, without
						// a full refresh.
						listAdapter.notifyDataSetChanged();
        				currentProcessingItem(WalletActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");
        				
        				//refresh panels for wallet activity component
						refreshPanels(false);
						
						dialog.dismiss();
					}
				});
		    }
		}
	}
	
	/**
	 * Success dialog used after an in-place save. The list is reloaded only when folderChanged is
	 * true, and only once the close button is pressed. Otherwise the view is only notified, so
	 * edited rows are redrawn.
	 */
	public void displaySavedItem(final boolean folderChanged){
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_formfill_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView tvSummary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		if(tvSummary != null)
			tvSummary.setText(R.string.success_wallet_entry);
		
		if(folderChanged)
			setVisibilitySearchBarControl(true);
		
		// The panels are refreshed before the user closes the dialog.
		refreshPanels(false);
	    Button continueButton = (Button) dialog.findViewById(R.id.cancelButton);
	    if(continueButton != null){
	    	continueButton.setText(R.string.close_button);
	    	continueButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// A folder change needs the list bound and loaded again, because the entry may
					// now belong to another group.
					if(folderChanged){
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
	 * Callback for folder rows. It shares the unsaved-data check and the search bar control with
	 * the entry callback, and opens the folder editor.
	 */
	public FolderListItemLinkInterface onFolderActionInterfaceResult(){
		FolderListItemLinkInterface listener = new FolderListItemLinkInterface(){
			public boolean hasValidDataForSave() {
				return WalletActivity.this.hasValidDataForSave();
			}
			public void performSave() {
				// Shows the unsaved-changes dialog as type 2, the same as an entry asking to
				// collapse.
				displayUnSavedItem(2);
			}
			public void setVisibilityControl(boolean visible) {
				setVisibilitySearchBarControl(visible);
			}
			public void changeFolderDetails(FolderListItem item) {
				if(item != null){
					try{
						Intent intent = new Intent(WalletActivity.this, FolderEditActivity.class);
						intent.putExtra("folderName", item.getDescription());
						intent.putExtra("folderID", item.get_extraData());
						// Code 7 sends the result to the folder-reload branch of onActivityResult.
						startActivityForResult(intent, 7);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		};
  
		return listener;
	}
	
	
	/********************************************************
	 * Helper Methods
	 *****************************************************/
	private PGOpenHelperModel getHelperModelForSelectedItem(String entryTable){
		// Maps a stored table name to the helper model used to load and delete its rows. It covers
		// the same twelve names as getFragmentForSelectedItem, so a new entry type must be added
		// to both. An unknown name gives null, and a null name throws when equals is called.
		PGOpenHelperModel model;
		if(entryTable.equals("bank_account")){
			model = new BankAccountOpenHelperModel();
		}else if(entryTable.equals("birthday")){
			model = new BirthdayOpenHelperModel();
		}else if(entryTable.equals("car_rentals")){
			model = new CarRentalsOpenHelperModel();
		}else if(entryTable.equals("cc")){
			model = new CCOpenHelperModel();
		}else if(entryTable.equals("ff")){
			model = new FFOpenHelperModel();
		}else if(entryTable.equals("hotel")){
			model = new HotelOpenHelperModel();
		}else if(entryTable.equals("insurance")){
			model = new InsuranceOpenHelperModel();
		}else if(entryTable.equals("note")){
			model = new NoteOpenHelperModel();
		}else if(entryTable.equals("passport")){
			model = new PassportOpenHelperModel();
		}else if(entryTable.equals("prescription")){
			model = new PrescriptionOpenHelperModel();
		}else if(entryTable.equals("vehicle")){
			model = new VehicleOpenHelperModel();
		}else if(entryTable.equals("custom_data")){
			model = new CustomOpenHelperModel();
		}else
			model = null;
		
		return model;
	}

	/**
	 * Maps the same table names to a new editor each time it is called. Because no editor is
	 * reused, each fillData starts from a fresh fragment.
	 */
	private BaseFragment getFragmentForSelectedItem(String entryTable){
		BaseFragment fragment;
		if(entryTable.equals("bank_account")){
			fragment = new BankAccountNewEntryFragment();
		}else if(entryTable.equals("birthday")){
			fragment = new BirthdayNewEntryFragment();
		}else if(entryTable.equals("car_rentals")){
			fragment = new CarRentalsNewEntryFragment();
		}else if(entryTable.equals("cc")){
			fragment = new CreditCardNewEntryFragment();
		}else if(entryTable.equals("ff")){
			fragment = new FrequentFlyerNewEntryFragment();
		}else if(entryTable.equals("hotel")){
			fragment = new HotelNewEntryFragment();
		}else if(entryTable.equals("insurance")){
			fragment = new InsuranceNewEntryFragment();
		}else if(entryTable.equals("note")){
			fragment = new NoteNewEntryFragment();
		}else if(entryTable.equals("passport")){
			fragment = new PassportNewEntryFragment();
		}else if(entryTable.equals("prescription")){
			fragment = new PrescriptionNewEntryFragment();
		}else if(entryTable.equals("vehicle")){
			fragment = new VehicleInfoNewEntryFragment();
		}else if(entryTable.equals("custom_data")){
			fragment = new CustomEntryNewItemFragment();
		}else
			fragment = null;
		
		return fragment;
	}
	
	/**
	 * Returns at once when alerts are disabled. Otherwise it loads birthday reminders on a
	 * background thread. Dialogs are built only on the UI thread, through runOnUiThread.
	 */
	private void checkForBirthdayReminders(){
		remList = null;
		boolean enableAlerts = StaticUtils.getEnableAlerts(this);
		if (!enableAlerts){
			return;
		}
		
		// Start lengthy operation in a background thread
		new Thread() {
		    // Expired cards are checked only when there are no birthday reminders, so at most one
		    // of the two dialogs appears.
		    public void run() {
	            try{
	            	remList = BdayRemindersList.getBdayReminders(WalletActivity.this);
					Thread.sleep(100);
	            }catch (Exception e){
	            	// A failure while loading leaves an empty list, so the isEmpty check below
	            	// still works and the code goes on to the credit-card check.
	            	remList = new ArrayList<ReminderEntity>();
		        	e.printStackTrace();
	            }
	            
            	if(!remList.isEmpty()){
            		runOnUiThread(new Runnable() {
                		public void run() {
                			ArrayList<ReminderEntity> remList2 = remList;
                			// At most five reminders are shown. For example, eight reminders give
                			// a copy holding the first five. Five or fewer are passed on
                			// unchanged.
                			if(remList.size() > 5)
                				remList2 = new ArrayList<ReminderEntity>(remList.subList(0, 5));

                			displayBdayRemDialog(remList2);
                		}
            		});
	            }else{
	            	// This reads the database on the background thread. Only the dialog is posted
	            	// to the UI thread.
	            	final ArrayList<ExpiredCCItem> expCCLit = getExpiredCC();
	            	if(!expCCLit.isEmpty()){
	            		runOnUiThread(new Runnable() {
	                		public void run() {
	                			displayExpiredCCDialog(expCCLit);
	                		}
	            		});
		            }
	            }
		    }
		}.start();
	}
	
	/**
	 * Collects the credit cards that are expired or expire in the current month
	 * @return the expired credit cards
	 */
	private ArrayList<ExpiredCCItem> getExpiredCC(){
		// Reads every stored card with its encrypted month and year and decrypts both. It keeps
		// the cards whose expiry is in an earlier year, or in the current year at or before the
		// current month. The controller is closed in finally even if a query throws.
		ArrayList<ExpiredCCItem> expCCLit = new ArrayList<ExpiredCCItem>();
		CCOpenHelperModel ccModel = new CCOpenHelperModel();
		PGOpenHelperController ccHelper = new PGOpenHelperController(this, ccModel);
		try{
		long totalCC = ccHelper.getCount();
		if(totalCC > 0){
			int yearNow = Calendar.getInstance().get(Calendar.YEAR);
			// Calendar months count from zero, so adding 1 gives 1 to 12, the same range as the
			// stored month.
			int monthNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
			String[] fields = {"id", "description", "exp_month", "exp_year"};
			// Example with the current month 3 of year Y: cards 2/Y and 3/Y are listed, 4/Y is
			// not, and any month of year Y-1 is listed. Results keep the order of the query, which
			// sorts descriptions case-insensitively.
			for(DescriptionIDTableModel ccItem : ccHelper.selectDescription(fields, null, "UPPER(description) ASC")){
				String expMonth = getOriginalValue(ccItem.extra); //exp_month
				String expYear = getOriginalValue(ccItem.additionalData); //exp_year
				
				int expM, expY;
				// A value that fails to decrypt becomes "-1" and is skipped below. Text that is
				// not a number throws NumberFormatException and is skipped here.
				try{
					expM = Integer.valueOf(expMonth);
					expY = Integer.valueOf(expYear);
				}catch(NumberFormatException e){
					continue;
				}
				
				//do not show CCs without valid exp months or without valid exp years
				if(expM == -1 || expY == -1)
					continue;
				
				//if expired years is less than the current year, it's already expired
				if(expY < yearNow)
					expCCLit.add(new ExpiredCCItem(ccItem.id, ccItem.display, expMonth.concat("/").concat(expYear)));
				else{
					//build expired year for CCs with expired years equal to the current year
					if(yearNow == expY && expM <= monthNow)
						expCCLit.add(new ExpiredCCItem(ccItem.id, ccItem.display, expMonth.concat("/").concat(expYear)));
				}
			}
		}
		}finally{
			// The finally block is the only place the controller is closed, whether or not any
			// cards exist.
			ccHelper.close();
		}
		
		return expCCLit;
	}
	
	//decrypts a stored value, returns "-1" when it can't be decrypted
	private String getOriginalValue(String crypted){
		// Uses the app-wide encryption password. The caller relies on the "-1" result to skip the
		// card.
		try{
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), crypted);
		}catch(Exception e){
			e.printStackTrace();
			return "-1";
		}
	}
	
	/**
	 * Lists the expired cards. Tapping one hides the search bar, makes the adapter show that card,
	 * and closes this dialog and any open success dialog.
	 */
	private void displayExpiredCCDialog(final ArrayList<ExpiredCCItem> expCCList){
		if(expCCList.isEmpty())
			return;
		
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.alertdialog_xpired_cc);
	    dialog.show();
	    
	    ListView listView = (ListView)dialog.findViewById(R.id.expiredCCList);
		if(listView != null){
			listView.setItemsCanFocus(false);
			// Rows reuse convertView when the list supplies one, and inflate the reminder row
			// layout only when it is null.
			ArrayAdapter<ExpiredCCItem> itemsAdapter = new ArrayAdapter<ExpiredCCItem>(this, R.layout.reminders_item_row, expCCList) {
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
			                LayoutInflater inflater = (LayoutInflater)	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			                convertView = inflater.inflate(R.layout.reminders_item_row, null);
			           } 

						// Reads from the captured list rather than the adapter, which gives the
						// same item because the adapter was built on that list.
						ExpiredCCItem item = expCCList.get(position);
					    if (item != null) {
					    	TextView title = (TextView) convertView.findViewById(R.id.tv_reminder_name);
					        if (title != null){
					        	title.setText(item.get_description());
					        }
					        
					        title = (TextView) convertView.findViewById(R.id.tv_reminder_header);
					        if (title != null){
					        	title.setText(item.get_expiredDate());
					        }
					    }
					    return convertView;
					}
			};
			
			listView.setAdapter(itemsAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object obj = parent.getItemAtPosition(position);
					if (obj == null)
						return;
					
					if (obj instanceof ExpiredCCItem) {
						setVisibilitySearchBarControl(false);
						
						ExpiredCCItem bdResult = ((ExpiredCCItem)obj);
						// The card id is set before refresh, so the reloaded list is limited to
						// that card.
						listAdapter.setCreditCardID(bdResult.get_id());
						listAdapter.refresh();
						listAdapter.notifyDataSetChanged();
						
						refreshPanels(false);
						
						//dismiss dialog
						if(dialogSavedItem != null)
							dialogSavedItem.dismiss();
					
						//dismiss dialog
						if(dialog != null)
							dialog.dismiss();
					}
				}
			});
		}    
		    
	    Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        if(null != cancelButton){
        	cancelButton.setOnClickListener(new OnClickListener(){
        		public void onClick(View v) {
        			//dismiss dialog
        			if(dialog != null)
            			dialog.dismiss();
        		}});
        }    
	}
	
	
	/**
	 * Works like the expired-card dialog but shows reminder title and header, and selecting one
	 * sets the birthday id. This dialog is not made uncancellable, so the back key can close it.
	 */
	private void displayBdayRemDialog(final ArrayList<ReminderEntity> remList){
		if(remList.isEmpty())
			return;
		
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.alertdialog_bdays_reminders);
	    dialog.show();
	    
	    ListView listView = (ListView)dialog.findViewById(R.id.bdaysList);
		if(listView != null){
			listView.setItemsCanFocus(false);
			// Row views are reused in the same way as in the expired-card list.
			ArrayAdapter<ReminderEntity> itemsAdapter = new ArrayAdapter<ReminderEntity>(this, R.layout.reminders_item_row, remList) {
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
			                LayoutInflater inflater = (LayoutInflater)	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			                convertView = inflater.inflate(R.layout.reminders_item_row, null);
			           } 

					   ReminderEntity item = remList.get(position);
					    if (item != null) {
					    	TextView title = (TextView) convertView.findViewById(R.id.tv_reminder_name);
					        if (title != null){
					        	title.setText(item.getM_reminderTitle());
					        }
					        
					        title = (TextView) convertView.findViewById(R.id.tv_reminder_header);
					        if (title != null){
					        	title.setText(item.getM_reminderHeader());
					        }
					    }
					    return convertView;
					}
			};
			
			listView.setAdapter(itemsAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object obj = parent.getItemAtPosition(position);
					if (obj == null)
						return;
					
					if (obj instanceof ReminderEntity) {
						setVisibilitySearchBarControl(false);
						
						ReminderEntity bdResult = ((ReminderEntity)obj);
						// The birthday id is set before refresh. It is cleared again later by the
						// create and folder-reload result branches.
						listAdapter.setBirthdayID(bdResult.get_bdayId());
						listAdapter.refresh();
						listAdapter.notifyDataSetChanged();
						refreshPanels(false);
						
						//dismiss dialog
						if(dialogSavedItem != null)
							dialogSavedItem.dismiss();
				
						//dismiss dialog
						if(dialog != null)
							dialog.dismiss();
					}
				}
			});
		}    
		    
	    Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        if(null != cancelButton){
        	cancelButton.setOnClickListener(new OnClickListener(){
        		public void onClick(View v) {
        			//dismiss dialog
        			if(dialog != null)
            			dialog.dismiss();
        		}});
        }
	}
	
	/**
	 * Stores the requested footer target and shows the unsaved-changes dialog as type 3 when the
	 * editor has data that can be saved. It returns true only when that dialog was shown, and
	 * false otherwise or if an exception occurs.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityClass) {
		try{
			// Stored first, because the discard branch of type 3 reads _activityClass later.
			_activityClass = activityClass;
			if(hasValidDataForSave()){
				displayUnSavedItem(3);
				return true;
			}
		}catch(Exception e){ }
		return false;
	}
}
