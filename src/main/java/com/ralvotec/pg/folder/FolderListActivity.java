/*
 * Shows all folders as a list sorted by the lowercased toString of each entry, shows an
 * empty-state view when there are none, and opens the add and edit screens from it. The list and
 * its visibility are rebuilt on every onResume, and a sync listener reruns onResume when folders
 * change, so both returning from a child screen and a sync refresh it. When the add screen
 * (request FROM_MOVE_TO) or the edit screen (request 7) returns RESULT_OK, this screen also closes
 * through handleFinish. The fromMoveTo extra is passed on to the add screen and decides whether a
 * result is reported on exit.
 */
package com.ralvotec.pg.folder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.adapters.NameIconListAdapter;
import com.ralvotec.pg.adapters.NameIconModel;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderListActivity extends PGBaseActivity{
	/**
	 * Copied from the "fromMoveTo" extra; forwarded to FolderAddActivity and turned into RESULT_OK
	 * on exit.
	 */
	private boolean fromMoveTo;
	private NameIconListAdapter adapter;
	/**
	 * Number of folders found by the last initList; initGUI reads it, so initList must run first.
	 */
	private int itemsCount = 0;
	/**
	 * Kept so onDestroy can remove exactly the listener that was added; null means none is
	 * registered.
	 */
	private SyncEventListener syncListener = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		fromMoveTo = intent.getBooleanExtra("fromMoveTo", false);
		/*
		 * 	Opened from "Move to...": skip the screen receiver and pause sync locally instead.
		 */
		if(!fromMoveTo){
			ScreenReceiver.registerReceiver(this);
		}
		else{
			SyncEngine.getInstance(this).pauseSync();
		}
			
		setContentView(R.layout.folder_preference_list);
		
		setFooterMenuListeners();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		ScreenReceiver.unregisterReceiver(this);
		
		// Removing and clearing the listener stops the reloads once the activity is gone.
		if(syncListener != null) {
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener = null;
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Order matters: initList sets itemsCount before initGUI chooses between the list and the
		// empty views.
		initList();
		
		initGUI();
		
		initListeners();
	}
	
	@Override
	public void onBackPressed(){
		handleBackButton();
	}
	
	@Override
	public void onConfigurationChanged(Configuration screenConfig) {
		super.onConfigurationChanged(screenConfig);
		
		// Only visibility is recomputed here, from the itemsCount of the last initList; the list
		// itself is not rebuilt.
		initGUI();
	}
	
	
	/**
	 * Back key exit: a dashboard caller gets a fresh DashboardActivity with no transition
	 * animation, a Move to caller gets RESULT_OK, and any other caller uses the default back
	 * handling.
	 */
	private void handleBackButton(){
		Intent intent = getIntent();
		String callingActivityName = intent.getStringExtra("callingActivity");
		if((callingActivityName != null) && (callingActivityName.indexOf("DashboardActivity") >= 0)) {
			Intent dashboardIntent = new Intent(this, DashboardActivity.class);
			startActivity(dashboardIntent);
			overridePendingTransition(0, 0);
			super.finish();
		}else {
			if(fromMoveTo) {
				setResult(RESULT_OK);
				finish();
				
			}else {
				super.onBackPressed();
			}
		}
	}	

	/**
	 * Exit after a child screen reports success; it matches handleBackButton except that a
	 * non-dashboard caller is always finished.
	 */
	private void handleFinish(){
		Intent intent = getIntent();
		String callingActivityName = intent.getStringExtra("callingActivity");
		if((callingActivityName != null) && (callingActivityName.indexOf("DashboardActivity") >= 0)) {
			Intent dashboardIntent = new Intent(this, DashboardActivity.class);
			startActivity(dashboardIntent);
			overridePendingTransition(0, 0);
			super.finish();
		}else {
			if(fromMoveTo) {
				setResult(RESULT_OK);
			}
			
			finish();
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void initGUI(){
		// Example: with no folders itemsCount is 0, so the list, its title and the delimiter are
		// hidden and one empty view is shown.
		boolean isListEmpty = itemsCount == 0;
		
		// Phones in landscape use the scrolling empty view; other layouts use the centered one.
		final ScrollView scrollView = (ScrollView) findViewById(R.id.folderprefEmptyView);
		final RelativeLayout wrapRlView = (RelativeLayout) findViewById(R.id.folderprefEmptyCenterView);
		final ListView lvView = (ListView) findViewById(R.id.folderprefListView);
		if((this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !StaticUtils.isTabletDevice(this)) {
			scrollView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
			wrapRlView.setVisibility(View.GONE);
		}else {
			wrapRlView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
			scrollView.setVisibility(View.GONE);
		}
		if(lvView != null) {
			lvView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
		}

		TextView titleTextView = (TextView) findViewById(R.id.manFoldersTitleText);
		if(titleTextView != null) {
			titleTextView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
		}
		
		View vw = findViewById(R.id.view_delimiter);
		if(vw != null){
			vw.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * Builds a fresh adapter on each call from FolderOperations, passing each folder's
	 * "description" field and the folder icon into a model and tagging it with the folder's "id"
	 * so editSelectedFolder can pass it on.
	 */
	private void initList(){
		ArrayList<NameIconModel> list = new ArrayList<NameIconModel>();
		List<PGOpenHelperModel> folders = FolderOperations.getInstance().getFolderList(this);
		for(int i = 0; i < folders.size(); i++) {
			PGOpenHelperModel folder = folders.get(i);
			NameIconModel titlemodel = new NameIconModel(folder.getStringField("description"), R.drawable.folder_pg);
			titlemodel.tag = folder.getLongField("id");
			list.add(titlemodel);
		}
		itemsCount = list.size();
		Collections.sort(list, new NameIconModelComparator());
		ListView listView = (ListView) findViewById(R.id.folderprefListView);
		listView.setAdapter(adapter = new NameIconListAdapter(this, R.layout.folder_expand_item_row, list));
	}
	
	private void initListeners(){
		// Register the sync listener only once
		if(syncListener == null) {
			SyncEngine.addSyncEventListener(syncListener = new SyncEventListener() {
				
				@Override
				public void syncChanged(SyncEvent inEvent) {
					// Reload the list when a sync completes
					if(inEvent.getStatus() != SyncEvent.SYNC_FOLDERS_CHANGED) {
						return;
					}
					// The reload touches views, so it is posted to the UI thread; calling onResume
					// reruns initList, initGUI and initListeners, and initListeners adds no second
					// listener because syncListener is already set.
					FolderListActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							onResume();
						}
					});
				}
			});
		}
		Button newButton = (Button) findViewById(R.id.mySettingsHeaderNewButton);
		if(newButton != null){
			newButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
					Intent folderIntent = new Intent(FolderListActivity.this, FolderAddActivity.class);
					folderIntent.putExtra("fromMoveTo", fromMoveTo);
					// Uses MoveToFolderDialog.FROM_MOVE_TO as the request code, which
					// onActivityResult checks to close this list when the add screen returns
					// RESULT_OK.
					startActivityForResult(folderIntent, MoveToFolderDialog.FROM_MOVE_TO);
					overridePendingTransition(0, 0);
					}
					catch(Exception exc) {
						exc.printStackTrace();
					}
				}
			});
		}
		
		Button backButton = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if(backButton != null){
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Finishes directly, skipping the dashboard and RESULT_OK handling of
					// handleBackButton.
					finish();
				}
			});
		}
	}
	
	/**
	 * Opens the edit screen with the entry's text and tag as the folder name and id; request code
	 * 7 is matched in onActivityResult.
	 */
	public void editSelectedFolder(NameIconModel selectedItem) {
		try {
			Intent folderIntent = new Intent(this, FolderEditActivity.class);
			folderIntent.putExtra("folderName", selectedItem.text);
			folderIntent.putExtra("folderID", selectedItem.tag);
			startActivityForResult(folderIntent, 7);
			overridePendingTransition(0, 0);
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}
	
	class NameIconModelComparator implements Comparator<NameIconModel>{

		@Override
		public int compare(NameIconModel obj1, NameIconModel obj2) {
			// Compares lowercased toString values, so "apples" sorts before "Bills", whereas a
			// plain comparison would put the uppercase "B" first.
			return obj1.toString().toLowerCase().compareTo(obj2.toString().toLowerCase());
		}
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result from FolderEditActivity
		if(requestCode == 7 && resultCode == RESULT_OK) {
			handleFinish();
		}
		
		// Either child returning RESULT_OK closes this list too; any other result leaves it open,
		// and onResume then rebuilds the list.
		if(requestCode == MoveToFolderDialog.FROM_MOVE_TO && resultCode == RESULT_OK) {
			handleFinish();
		}
	}
	
}
