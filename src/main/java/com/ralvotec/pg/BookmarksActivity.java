/*
 * Shows the user's bookmarks in an expandable list and lets them open each one in a browser, edit
 * it in place, save it, delete it, move it to another folder or search the list. The list adapter
 * calls back through onActionInterfaceResult and onFolderActionInterfaceResult, and those
 * callbacks send each row action to the load, save, delete or open methods here. Unsaved edits are
 * found by comparing a serialized snapshot of the website, notes and description fields, taken
 * when a row is loaded, with the current field text. When the two differ, the home, new, back and
 * footer-menu actions ask the user before leaving. A sync listener reloads the list when profiles
 * change, and each save or delete writes to the bookmark table and also logs edit, rename or
 * delete records in an operations table.
 */
package com.ralvotec.pg;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotec.pg.adapters.BookmarksExpandableListAdapter;
import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.folder.FolderAddActivity;
import com.ralvotec.pg.folder.FolderEditActivity;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOperationsOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;
import com.ralvotec.pg.view.BookmarkEditActivity;

/**
 * Implements IChooseFolderResult so the move-to-folder dialog can report the chosen folder name
 * back through onResult.
 */
public class BookmarksActivity extends PGBaseActivity implements IChooseFolderResult {

	/**
	 * Built in onCreate with this activity as both context and callback source; every refresh()
	 * here is followed by notifyDataSetChanged so the ListView redraws.
	 */
	private BookmarksExpandableListAdapter listAdapter = null;
	
	/**
	 * Registered once in initListeners and removed in onDestroy; the null checks in both places
	 * keep it from being added twice or removed twice.
	 */
	private SyncEventListener syncListener = null;

	/**
	 * Row last passed to perform; the accept button of the unsaved-changes dialog saves this item,
	 * and nothing is saved while it is null.
	 */
	private EntryListItem selItem;

	/**
	 * Id of the bookmark last loaded by loadData, -1 until a row is loaded; a
	 * MoveToFolderDialog.FROM_MOVE_TO result reopens the dialog for this bookmark.
	 */
	private long selectedID = -1;

	/**
	 * Baseline that hasValidDataForSave compares the current field text against; it is replaced
	 * when a row is loaded, after each save, and when the user discards changes with prompt type 2
	 * or 3.
	 */
	private String initialSerialize = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stores "0" under LastItemWasEdited; refreshPanels reads this flag to choose between the
		// empty-search message and the plain empty view, and the search button sets it to "1".
		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");

		// Created before refreshList so the ListView is bound to a non-null adapter.
		listAdapter = new BookmarksExpandableListAdapter(this, this); 
		
		setContentView(R.layout.bookmarks_activity);
		
		super.setFooterMenuListeners();		
		
		refreshList();
		
		initListeners();
		
		// Loads the rows before refreshPanels, which needs isEmptyList to reflect real data.
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		
		refreshPanels();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregisters the listener so sync events no longer reach this destroyed activity's views.
		if (syncListener != null) {
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Gets the sync engine through PGActivity.currentInstance rather than this activity; this
		// also runs when the search button calls onResume directly.
		SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
		
		// Clears cached camera pictures each time the activity comes back to the foreground.
		CameraOperations.deleteCachePictures(this);
	}
	
	private void refreshList() {
		// Binds the adapter to the list view; callers run this again after folder changes to
		// rebind the adapter.
		ListView list = (ListView)findViewById(R.id.pgcategoriesListView);
		list.setAdapter(listAdapter);
	}
	
	private void initListeners() {
	
		if (syncListener == null) {
			syncListener = new SyncEventListener() {				
				@Override
				public void syncChanged(SyncEvent se) {
					// Only SYNC_PROFILES_CHANGED triggers a reload of the list
					if (se.getStatus() == SyncEvent.SYNC_PROFILES_CHANGED) {
					
						// Posted with runOnUiThread because Android allows adapter and view
						// changes only on the UI thread, whatever thread delivers the sync event.
						BookmarksActivity.this.runOnUiThread(new Runnable() {
						     public void run()  {
						    	 listAdapter.refresh(); 
						     	 listAdapter.notifyDataSetChanged();
						     	 
						     	 refreshPanels();
						     }
						});
					}
				}
			};
			SyncEngine.addSyncEventListener(syncListener);	
		}

		// The search button applies the typed filter, reloads the rows and sets LastItemWasEdited
		// to "1", so a later refreshPanels treats an empty list as an empty search result.
		ImageView searchButton = (ImageView)findViewById(R.id.img_btnsearch);
		
		searchButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View view) {
				EditText edit = (EditText)findViewById(R.id.edit_search_items);
				
				if (edit != null) {
					String filter = edit.getText().toString();					
					
					listAdapter.setFilter(filter);
					listAdapter.refresh();
					listAdapter.notifyDataSetChanged();

					currentProcessingItem(BookmarksActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");

					// Calls onResume directly, which resumes sync and deletes cached pictures
					// again.
					onResume();
					
					RelativeLayout searchPanel = (RelativeLayout)findViewById(R.id.searchmodule_included);
					if (searchPanel != null) {
						searchPanel.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		Button homeButton = (Button)findViewById(R.id.myBookmarksHomeButton);
		
		if (homeButton != null) {				
			homeButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
					 // Asks first only when a row is expanded and its fields differ from the
					 // snapshot; the && keeps hasValidDataForSave from reading edit fields that
					 // are not on screen. Prompt type 0 goes home if the user discards.
					 if (listAdapter.hasExpandedItem() && hasValidDataForSave()) {
						displayUnSavedItem(0);
				     } else {
				    	homeButtonAction();
				     }
				 }
			});					
		}
		
		Button newButton = (Button)findViewById(R.id.myBookmarksNewButton);
		
		if (newButton != null) {				
			newButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
					 try {
						 if (listAdapter.hasExpandedItem() && hasValidDataForSave()) {
							 // Prompt type 1 reopens this choose-entry dialog if the user discards
							 // the changes.
							 displayUnSavedItem(1);							
						 } else {
							 displayChooseEntry();
						 }
					 } catch (Exception ex) {
						 // Exceptions are only printed, so a failed click leaves the screen
						 // unchanged.
						 ex.printStackTrace();
					 }
				 }
			});	
		}	
	}
	
	private void homeButtonAction() {
		// Opens the dashboard with no transition and finishes, so this activity is not kept on the
		// back stack.
		Intent categoriesAct = new Intent(this, DashboardActivity.class);
   	    startActivity(categoriesAct);
		overridePendingTransition(0,0);	
			
		finish();
	}
	
	private void displayChooseEntry() {
		// Not cancelable, so only its own buttons close it.
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);							
		dialog.setContentView(R.layout.alertdialog_choose_bookentry);
		dialog.setCancelable(false);
	    dialog.show();
		
	    TextView chooseEntry = (TextView)dialog.findViewById(R.id.tv_choose_book_entry);
	    
	    if (chooseEntry != null) {
	    	chooseEntry.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View view) {    	    	
					try {
			    		// Clears the LastItemEdit setting before opening the editor; request code
			    		// 11101 makes onActivityResult show the saved message and reload the list
			    		// on RESULT_OK.
			    		ApplicationSettings.getInstance().put(BookmarksActivity.this, OperationType.LastItemEdit.name(), null);	
						
						Intent categoriesAct = new Intent(BookmarksActivity.this, BookmarkEditActivity.class);
			    	    startActivityForResult(categoriesAct, 11101);			    	    
		   			    overridePendingTransition(0,0);
		   			 
		   			    dialog.dismiss();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
	    }
	    
	    TextView newFolder = (TextView)dialog.findViewById(R.id.tv_choose_new_entry);
	    
	    if (newFolder != null) {
	    	newFolder.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View view) {    	    	
					try {
						// Started without a result, so onActivityResult never reloads the list for
						// a new folder.
						Intent categoriesAct = new Intent(BookmarksActivity.this, FolderAddActivity.class);
			    	    startActivity(categoriesAct);
		   			    overridePendingTransition(0,0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
	   			    // Outside the try block, so the dialog closes even when starting the folder
	   			    // screen fails.
	   			    dialog.dismiss();
				}
			});
	    }
	    
	    Button cleanButton = (Button)dialog.findViewById(R.id.cancelButton);
		
		if (cleanButton != null) {
			cleanButton.setText(R.string.close_button);
			cleanButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
				     dialog.dismiss();
				 }
			});
		}	    		    
	}
	
	private void refreshPanels() {		
		RelativeLayout searchPanel = (RelativeLayout)findViewById(R.id.searchmodule_included);		
		// Read before the search panel's visibility is changed below, so it reflects the state on
		// entry.
		boolean searchBarDisplayed = searchPanel.getVisibility() == View.VISIBLE ? true : false;
		boolean folderEmpty = listAdapter.isEmptyList();		
		
		if (searchPanel != null) {
			searchPanel.setVisibility(folderEmpty ? View.GONE : View.VISIBLE);
		}
		
		RelativeLayout emptyCenter = (RelativeLayout)findViewById(R.id.pgcategoriesEmptyCenterView);
		ListView pgcategoriesListView = (ListView)findViewById(R.id.pgcategoriesListView);
		
		TextView emptySearchResult = (TextView)findViewById(R.id.pgcategoriesSearchEmptyResult);
		
		// Example with the flag "1", the search bar visible and no rows: the search panel is
		// hidden, the empty-search message is shown, the centered empty view is hidden and the
		// list is hidden. With the flag "0" and no rows, only the centered empty view is shown.
		if (currentProcessingItem(this, DirectionType.GET, OperationType.LastItemWasEdited, "0").equals("1")) {
			
			listAdapter.refresh();
			listAdapter.notifyDataSetChanged();
			
			emptySearchResult.setVisibility(searchBarDisplayed && folderEmpty ? View.VISIBLE : View.GONE);
			
			// On a phone-sized device in landscape, the centered empty view is always hidden in
			// this branch.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !StaticUtils.isTabletDevice(this)) {
				emptyCenter.setVisibility(View.GONE);
			} else {
				emptyCenter.setVisibility(!searchBarDisplayed && folderEmpty ? View.VISIBLE : View.GONE);	
			}
		} else {
			emptySearchResult.setVisibility(View.GONE);
						
			emptyCenter.setVisibility(folderEmpty ? View.VISIBLE : View.GONE);	
		}
		
		// The list is hidden whenever the adapter is empty, whatever the flag says.
		pgcategoriesListView.setVisibility(folderEmpty ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7: returned from FolderEditActivity
	    if(requestCode == 7) {
	    	if (resultCode == RESULT_OK) {
	    		// Only a true needFolderReload extra clears the search text and rebinds and
	    		// reloads the list.
	    		if (data.getBooleanExtra("needFolderReload", false)) {
	    			setVisibilitySearchBarControl(true);
	    			
	    			refreshList();
					
					listAdapter.refresh();
					listAdapter.notifyDataSetChanged();
	    		}	    		
	    	}    	
	    	return;
	    } else if (requestCode == 11101) {
	    	// Returned from BookmarkEditActivity
	    	if (resultCode == RESULT_OK) {
	    		displaySavedItem();				
	    	} 
	    }
	    
	    // Resets the stored folder choice and reopens the dialog for the bookmark in selectedID;
	    // if the lookup fails, model stays null and the dialog is still shown.
	    if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
	    	if (resultCode == RESULT_OK) {
	    		MoveToFolderDialog.reset();
	    		
	    		Object obj = getItemByID(this, new BookmarkOpenHelperModel(), selectedID);
	    		BookmarkOpenHelperModel model = null;
	    		
	    		if ((obj != null) && (obj instanceof BookmarkOpenHelperModel)) {
	    			model = (BookmarkOpenHelperModel)obj;
	    		} 
	    		
	    		MoveToFolderDialog.setChooseFolderInterface(BookmarksActivity.this);
	    		MoveToFolderDialog.showDialog(BookmarksActivity.this, BookmarksActivity.this, model);
	    	}
	    }
	}		
	
	private void displaySavedItem() {				
		// Used after BookmarkEditActivity returns RESULT_OK. Unlike displaySavedItem(boolean), it
		// always clears the search text, rebinds and reloads the list, and recomputes the panels.
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);							
		dialog.setContentView(R.layout.alert_formfill_message);
		dialog.setCancelable(false);
		dialog.show();
		

		TextView summary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		
		if (summary != null) {
			summary.setText(R.string.success_saved_bookmark);
		}
		
		setVisibilitySearchBarControl(true);
		
		refreshList();
		
		listAdapter.refresh();
		listAdapter.notifyDataSetChanged();
		
		refreshPanels();
		
		Button cleanButton = (Button)dialog.findViewById(R.id.cancelButton);
		
		if (cleanButton != null) {
			cleanButton.setText(R.string.close_button);
			cleanButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
				     dialog.dismiss();
				 }
			});
		}
	}
	
	/**
	 * 
	 * @param type action to run when the changes are discarded
	 */
	private void displayUnSavedItem(final int type) {				
		// Type codes: 0 goes home, 1 reopens the choose-entry dialog, 2 makes the current text the
		// new baseline and stays, and 3 does the same and then starts the footer activity in
		// _activityClass. Any other value only dismisses the dialog.
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);							
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView titile = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
		
		if (titile != null) {
			titile.setText(R.string.entry_unsaved_changes);
		}
		
		TextView summary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		
		if (summary != null) {
			summary.setText(R.string.entry_unsaved_changes_summary);
		}

		// In this dialog the cancel button discards the changes and runs the action picked by
		// type.
		Button cleanButton = (Button)dialog.findViewById(R.id.cancelButton);
		
		if (cleanButton != null) {
			cleanButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
					 switch (type) {
						 case 0: 
							 homeButtonAction();
						 break;
						 case 1: 
							 displayChooseEntry();
						 break;
						 case 2: 
							 // With the current text as the baseline, hasValidDataForSave returns
							 // false until the next edit, so the next navigation goes ahead
							 // without asking.
							 initialSerialize = serialize();
						 break;
						 case 3: 
							 initialSerialize = serialize();
							 
							 // _activityClass was set by hasValidDataItemForSave before it showed
							 // this prompt.
							 startFooterMenuActivity(_activityClass);
			    	     break;
					 }						 
					
				     dialog.dismiss();
				 }
			});
		}	
		
		Button acceptButton = (Button)dialog.findViewById(R.id.acceptButton);
		
		if (acceptButton != null) {
			acceptButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
					// If save stops on a validation error, the dialog still closes and the
					// baseline stays the same, so the prompt comes back on the next navigation.
					if (selItem != null) {
						save(selItem);
					}
				    dialog.dismiss();
				 }
			});
		}	
	}
	
	public EntryListItem.EntryListItemLinkInterface onActionInterfaceResult() {
		// Each call to perform records its row in selItem first, so the accept button of a later
		// unsaved-changes prompt saves that entry.
		return new EntryListItem.EntryListItemLinkInterface() {			
			@Override
			public void performLink(View view, EntryListItem item) {
				// A link tap and the GOTOPAGE operation both open the bookmark's website.
				redirectGoToPage(item.getId());
			}
			
			@Override
			public void perform(View view, EntryListItem.OperationType operation, EntryListItem item) {
				selItem = item;
				
				switch (operation) {
					case FILL_DATA: 
						// FILL_DATA fills the expanded row's edit fields and takes the snapshot.
						loadData(view, item);
					 break;
					case GOTOPAGE: 
						redirectGoToPage(item.getId());
					 break;
					case SAVE: 
						save(item);
					 break;
					case DELETE: 
						deleteSavedBookmarkItem(item);
					 break;
					case UNSAVED_CHANGES: 
						// Prompt type 2 keeps the user on this page whether they save or discard.
						displayUnSavedItem(2);
					 break;					
					default:
					 break;
				}
			}
			
			@Override
			public boolean hasValidDataForSave(View view) {
				return BookmarksActivity.this.hasValidDataForSave();
			}
			
			@Override
			public void setVisibilityControl(boolean isVisible) {
				setVisibilitySearchBarControl(isVisible);
			}			
		};
	}
	
	/**
	 * 
	 * @param isVisible
	 */
	private void setVisibilitySearchBarControl(boolean isVisible) {
		// Every call clears the search text, whether the layout is being shown or hidden.
		LinearLayout layout = (LinearLayout)findViewById(R.id.ifolderSearchClearLayout);
		
		if (layout != null) {			
			layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
		
		EditText search = (EditText)findViewById(R.id.edit_search_items);
		
		if (search != null) {
			search.setText("");
		}
	}
	
	private boolean hasValidDataForSave() {
		// Reads the edit fields through the activity's view tree and throws NullPointerException
		// if they are absent. The button handlers call this only after hasExpandedItem is true,
		// and onBackPressed catches the exception.
		String serialize = serialize();
		return !initialSerialize.equals(serialize);
	}		
	
	@Override
	public void onBackPressed() {
		try {
			boolean hasValidData = hasValidDataForSave();
			
			if (hasValidData) {
				displayUnSavedItem(2);
			} else {
				finish();
			}
			
		} catch (Exception ex) {
			// Any exception here, such as missing edit fields, just finishes the activity.
			finish();
		}
	}
	
	private void redirectGoToPage(long id) {
		Object obj = getItemByID(this, new BookmarkOpenHelperModel(), id);
		
		if ((obj != null) && (obj instanceof BookmarkOpenHelperModel)) {
			BookmarkOpenHelperModel item = (BookmarkOpenHelperModel)obj;
			
			String website = item.getStringField("website");
			
			if (!website.toLowerCase().startsWith("http://") && !website.toLowerCase().startsWith("https://")) {
				website = "http://" + website;
			}
			
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website).normalizeScheme());
				startActivity(intent);
				overridePendingTransition(0,0);
			} catch (Exception ex) {
				// Failures such as having no app that can open the link are only printed.
				ex.printStackTrace();
			}						
		}		
	}

	/**
	 * 
	 * @param view
	 * @param item
	 */
	public void loadData(View view, EntryListItem item) {	
		// Set before the lookup, so a later move-to-folder result uses this id even if the row is
		// not found.
		selectedID = item.getId();
		
		Object obj = getItemByID(this, new BookmarkOpenHelperModel(), item.getId());
		
		if ((obj != null) && (obj instanceof BookmarkOpenHelperModel)) {
			BookmarkOpenHelperModel model = (BookmarkOpenHelperModel)obj;
		
			fillEditItem(model, view);
			
			// The snapshot is taken after filling the fields, so a freshly loaded row counts as
			// unchanged.
			initialSerialize = serialize(view);
			
			initListeners(model, view);
		}
	}		
	
	private String serialize(View view) {
		String output = "";
		
		// Reads from the given row view; serialize() reads the same three fields in the same order
		// from the activity, so the two outputs can be compared.
		String website = ((TextView)view.findViewById(R.id.bookmarkEditWebsite)).getText().toString();
		String notes = ((TextView)view.findViewById(R.id.bookmarkEditNotes)).getText().toString();
		String description = ((TextView)view.findViewById(R.id.bookmarkEditDescription)).getText().toString();
		
		output = StaticUtils.serializeTextFields(website, notes, description);
		
		return output;
	}
	
	private String serialize() {
		String output = "";
		
		String website = ((TextView)findViewById(R.id.bookmarkEditWebsite)).getText().toString();
		String notes = ((TextView)findViewById(R.id.bookmarkEditNotes)).getText().toString();
		String description = ((TextView)findViewById(R.id.bookmarkEditDescription)).getText().toString();
		
		output = StaticUtils.serializeTextFields(website, notes, description);
		
		return output;
	}
	
	/**
	 * 
	 * @param model
	 * @param view
	 */
	private void fillEditItem(BookmarkOpenHelperModel model, View view) {		
		TextView website = (TextView)view.findViewById(R.id.bookmarkEditWebsite);
		website.setText(model.getStringField("website"));
		
		TextView notes = (TextView)view.findViewById(R.id.bookmarkEditNotes);
		notes.setText(model.getStringField("notes"));

		TextView description = (TextView)view.findViewById(R.id.bookmarkEditDescription);
		description.setText(model.getStringField("description"));
		
		TextView moveToFolderButton = (TextView)view.findViewById(R.id.bookmarkEditMoveFolderButton);
		// The button shows the folder name resolved from the bookmark's folder_id.
		moveToFolderButton.setText(FolderOperations.getInstance().getFolderName(this, model.getLongField("folder_id")));
		
		// Resets the stored folder choice for the newly loaded row, because save reads
		// MoveToFolderDialog.getResult() to pick the folder.
		MoveToFolderDialog.reset();
	}

	/**
	 * 
	 * @param item
	 * @param view
	 */
	private void initListeners(final BookmarkOpenHelperModel item, View view) {			
		// Both the folder text button and the folder icon open the move-to-folder dialog for this
		// bookmark, with this activity receiving onResult.
		TextView moveToFolderButton = (TextView)view.findViewById(R.id.bookmarkEditMoveFolderButton);
		
		if (moveToFolderButton != null) {			
			moveToFolderButton.setOnClickListener(new View.OnClickListener() {				
				 public void onClick(View v) {
					
					BookmarkOpenHelperModel model = null;
					MoveToFolderDialog.reset();
					
					if (item != null) {
						if (item instanceof BookmarkOpenHelperModel) {
							model = item;
						} 
					} 
					
					MoveToFolderDialog.setChooseFolderInterface(BookmarksActivity.this);
					MoveToFolderDialog.showDialog(BookmarksActivity.this, BookmarksActivity.this, item);
				 }
			});
		}
		
		ImageView folderImage = (ImageView)view.findViewById(R.id.img_btnfolder);
		
		if (folderImage != null) {			
			folderImage.setOnClickListener(new View.OnClickListener() {				
				 public void onClick(View v) {
					
					BookmarkOpenHelperModel model = null;
					MoveToFolderDialog.reset();
					
					if (item != null) {
						if (item instanceof BookmarkOpenHelperModel) {
							model = item;
						} 
					} 
					
					MoveToFolderDialog.setChooseFolderInterface(BookmarksActivity.this);
					MoveToFolderDialog.showDialog(BookmarksActivity.this, BookmarksActivity.this, item);
				 }
			});
		}
	}

	/**
	 * 
	 * @param eitem
	 */
	private void deleteSavedBookmarkItem(final EntryListItem eitem) {
		// Shows nothing if the bookmark row cannot be found.
		Object obj = getItemByID(this, new BookmarkOpenHelperModel(), eitem.getId());
		
		if ((obj != null) && (obj instanceof BookmarkOpenHelperModel)) {
			final BookmarkOpenHelperModel item = (BookmarkOpenHelperModel)obj;
			
			final Dialog dialog = new Dialog(this, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_delete_message);
			dialog.setCancelable(false);
			dialog.show();
			
			Button cancel = (Button)dialog.findViewById(R.id.noButton);
			
			if (cancel != null) {
				cancel.setOnClickListener(new View.OnClickListener() {			
					 public void onClick(View view) {
					     dialog.dismiss();
					 }
				});
			}
			
			Button yes = (Button)dialog.findViewById(R.id.yesButton);
			
			if (yes != null) {
				yes.setOnClickListener(new View.OnClickListener() {			
					 public void onClick(View view) {
					     // After deleting, this clears the search text, drops the row from the
					     // adapter and resets the flag to "0", so refreshPanels shows the plain
					     // empty view when the list becomes empty.
					     doDeleteFolderItem(item);
					     
					     setVisibilitySearchBarControl(true);
					     
						 listAdapter.refreshListItems(eitem);
						 listAdapter.notifyDataSetChanged();
						 
						 currentProcessingItem(BookmarksActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "0");
						
						refreshPanels();
					     
					     dialog.dismiss();
					 }
				});
			}
		}
	}

	/**
	 * 
	 * @param item
	 */
	private void doDeleteFolderItem(BookmarkOpenHelperModel item) {		
		PGOpenHelperController db = new PGOpenHelperController(this, new BookmarkOpenHelperModel());
		
		// Deletes the bookmark row by its id.
		db.deleteByLongField("id", item.getLongField("id"));
		
		// Each controller is closed before the next one is opened.
		db.close();		
		
		db = new PGOpenHelperController(this, new BookmarkOperationsOpenHelperModel());
		
		String description = item.getStringField("description");
		// Operation records are keyed by description, not id, so this removes earlier records for
		// every bookmark with the same description before logging one "delete" record.
		db.deleteByStringField("description", description);
		
		BookmarkOperationsOpenHelperModel operation = new BookmarkOperationsOpenHelperModel();
		operation.setStringField("operation", "delete");
		operation.setStringField("description", description);
		
		db.insert(operation);
		
		db.close();				
	}

	@Override
	public void onResult(String folderName) {
		// Only updates the button text; save reads the chosen folder id from
		// MoveToFolderDialog.getResult(), so the move is stored only when the user saves.
		TextView moveToFolderButton = (TextView)findViewById(R.id.bookmarkEditMoveFolderButton);
		
		if (moveToFolderButton != null) {
			moveToFolderButton.setText(folderName);
		}
	}

	/**
	 * 
	 * @param item
	 */
	private void save(EntryListItem item) {
		TextView date = (TextView)findViewById(R.id.bookmarkEditDescription);
		
		String data = date.getText().toString();
		
		if (data.trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_bookmark_name));
			return;
		}
		String website = ((TextView)findViewById(R.id.bookmarkEditWebsite)).getText().toString();
		
		if (website.trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_website));
			((TextView)findViewById(R.id.bookmarkEditWebsite)).requestFocus();
			return;
		}
		
		if (!website.toLowerCase().startsWith("http://") && !website.toLowerCase().startsWith("https://")) {
			website = "http://" + website;
		}
		boolean isValid = StaticUtils.isValidUrl(website);
		
		if (!isValid) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_valid_website_addr));
			return;			
		}
		long itemID = item.getId();
		
		Object obj = getItemByID(this, new BookmarkOpenHelperModel(), itemID);
		
		// If the row is not found, folderID stays -1 and oldDescription stays empty; since the
		// description was checked as not blank, a rename record is then always written.
		long folderID = -1;
		String oldDescription = "";
		
		if ((obj != null) && (obj instanceof BookmarkOpenHelperModel)) {
			BookmarkOpenHelperModel bitem = (BookmarkOpenHelperModel)obj;
			
			folderID = bitem.getLongField("folder_id");
			oldDescription = bitem.getStringField("description");
		}
		
		try {
			String webst = ((TextView)findViewById(R.id.bookmarkEditWebsite)).getText().toString().trim();
			String notes = ((TextView)findViewById(R.id.bookmarkEditNotes)).getText().toString(); 
			String description = ((TextView)findViewById(R.id.bookmarkEditDescription)).getText().toString().trim(); 
			
			item.setDescription(description);
			item.setAdditionalData(webst);
			
			PGOpenHelperController db = new PGOpenHelperController(this, new BookmarkOpenHelperModel());
			
			// itemID is a long, so each "id=" criterion holds only digits and an optional minus
			// sign.
			db.updateStringFieldByCriteria("website", webst, "id=" + itemID);
			db.updateStringFieldByCriteria("notes", notes, "id=" + itemID);
			db.updateStringFieldByCriteria("description", description, "id=" + itemID);
			
			long resultFolder = MoveToFolderDialog.getResult();
			
			// CANCEL_RESULT means no folder was picked, so the existing folder_id is written back;
			// otherwise the chosen id is written. The item's extra is set to the same id as text.
			if (MoveToFolderDialog.getResult() == MoveToFolderDialog.CANCEL_RESULT) {
				db.updateLongFieldByCriteria("folder_id", folderID, "id=" + itemID);
				
				item.setExtra(String.valueOf(folderID));
			} else {
				db.updateLongFieldByCriteria("folder_id", resultFolder, "id=" + itemID);
				
				item.setExtra(String.valueOf(resultFolder));
			}			
			
			db.close();
			
			// Logs a rename record holding both descriptions only when the description changed; an
			// edit record is always logged after it.
			if (!oldDescription.equals(description)) {
				db = new PGOpenHelperController(this, new BookmarkOperationsOpenHelperModel());
				
				BookmarkOperationsOpenHelperModel operation = new BookmarkOperationsOpenHelperModel();
				operation.setStringField("operation", "rename");
				operation.setStringField("description", description);
				operation.setStringField("old_description", oldDescription);
				
				db.insert(operation);
				
				db.close();				
			}
			
			db = new PGOpenHelperController(this, new BookmarkOperationsOpenHelperModel());
			
			BookmarkOperationsOpenHelperModel operation = new BookmarkOperationsOpenHelperModel();
			operation.setStringField("operation", "edit");
			operation.setStringField("description", description);
			
			db.insert(operation);
			
			db.close();				
			
			// True only when a folder was picked and it differs from the current one; picking the
			// same folder gives false, so the list is not reloaded.
			boolean folderChanged = (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) &&
									(resultFolder != folderID);
			
			displaySavedItem(folderChanged);
		} catch (Exception ex) {
			// On an exception, the error is printed and no confirmation is shown.
			ex.printStackTrace();
		}
	}
	
	public void displaySavedItem(final boolean folderChanged) {				
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);							
		dialog.setContentView(R.layout.alert_formfill_message);
		dialog.setCancelable(false);
		dialog.show();
		

		TextView summary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
		
		if (summary != null) {
			summary.setText(R.string.success_saved_bookmark);
		}
		
		if (folderChanged) {
			setVisibilitySearchBarControl(true);
		} 
		
		// Makes the text just saved the new baseline, so it no longer counts as unsaved.
		initialSerialize = serialize();
		
		Button cleanButton = (Button)dialog.findViewById(R.id.cancelButton);
		
		if (cleanButton != null) {
			cleanButton.setText(R.string.close_button);
			cleanButton.setOnClickListener(new View.OnClickListener() {			
				 public void onClick(View view) {
					 if (folderChanged) {
						 // The list is rebound and reloaded only after a folder change, because
						 // the row may now belong in another folder; otherwise the adapter is only
						 // notified.
						 refreshList();
					
						 listAdapter.refresh();
					 }
					
					 listAdapter.notifyDataSetChanged();
				     dialog.dismiss();
				 }
			});
		}
	}
	
	public FolderListItem.FolderListItemLinkInterface onFolderActionInterfaceResult() {
		// Callbacks for folder rows; changeFolderDetails opens FolderEditActivity with the
		// folder's name and id under request code 7.
		return new FolderListItem.FolderListItemLinkInterface() {
			@Override
			public boolean hasValidDataForSave() {
				return BookmarksActivity.this.hasValidDataForSave();
			}

			@Override
			public void performSave() {
				// Uses prompt type 2, which stays on this page.
				displayUnSavedItem(2);
			}

			@Override
			public void setVisibilityControl(boolean isVisible) {
				setVisibilitySearchBarControl(isVisible);
			}

			@Override
			public void changeFolderDetails(FolderListItem item) {
				Intent categoriesAct;
				
				if (item != null) {
					try	{		    			
						categoriesAct = new Intent(BookmarksActivity.this, FolderEditActivity.class);
						categoriesAct.putExtra("folderName", item.getDescription());
						categoriesAct.putExtra("folderID", item.get_folderID());

						startActivityForResult(categoriesAct, 7);		    
						overridePendingTransition(0,0);	
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				} 
			}
		};
	}
	
	@Override
	public boolean hasValidDataItemForSave(Class activity) {
		try {
			// Stores the target footer activity, then returns true and shows prompt type 3 when
			// unsaved edits exist. It returns false otherwise, including when hasValidDataForSave
			// throws.
			_activityClass = activity;
			boolean hasValidData = hasValidDataForSave();
			
			if (hasValidData) {								
				displayUnSavedItem(3);
				return true;
			} 
		} catch (Exception ex) {
			
		}
					
		return false;
	}
}
