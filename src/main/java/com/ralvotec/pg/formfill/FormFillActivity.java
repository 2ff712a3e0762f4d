/*
 * Lists saved form fill profiles from the database, sorted by name, and shows an empty view
 * instead when there are none. The new button and a row tap both open FormFillEditActivity with
 * request code 10101. The selected profile's uuid is shared through the LastItemSelected setting,
 * and a null value there means a new profile. When the edit screen returns RESULT_OK, a dialog
 * names each section listed in its result array. A SyncEngine listener reloads the list when
 * folders change and is removed in onDestroy.
 */
package com.ralvotec.pg.formfill;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.FormFillOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormFillActivity extends PGBaseActivity implements FormFillEntityResult {
	/**
	 * Rebuilt on every reload, with this activity as its row-tap callback.
	 */
	private FormFillEntityListAdapter adapter;
	/**
	 * Set by initList and read by initGUI, so initList must run first.
	 */
	private int itemsCount = 0;
	private SyncEventListener syncListener = null;
	/**
	 * Stops quick repeated taps from opening several edit screens; it is cleared in onStart and
	 * when the launch throws.
	 */
	private boolean editFirstTimePressed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// A registration failure is only logged, and the activity carries on without the receiver.
		try {
			ScreenReceiver.registerReceiver(this);	
		} catch (Exception e) {					
			e.printStackTrace();
		}
		setContentView(R.layout.folder_formfill_list);
		super.setFooterMenuListeners();
		// Reset last item selected to null.
		ApplicationSettings.getInstance().put(FormFillActivity.this, OperationType.LastItemSelected.name(), null);
	}
	
	@Override
	public void onDestroy() {
		// Removing the listener keeps the sync engine from calling OnResume on a destroyed
		// activity, since the anonymous listener refers to it.
		super.onDestroy();
		try {
			ScreenReceiver.unregisterReceiver(this);	
		} catch (Exception e) {					
			e.printStackTrace();
		}
		// remove sync listener
		if (syncListener != null){
			try {
				SyncEngine.removeSyncEventEventListener(syncListener);	
			} catch (Exception e) {					
				e.printStackTrace();
			}				
			syncListener = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Cleared on each start, so after returning from the edit screen another row can be
		// opened.
		editFirstTimePressed = false;
		// resume sync
		SyncEngine.getInstance(this).resumeSync();
		refreshDataGUI();
	}

	/**
	 * The name differs from the framework's onResume, so the system never calls it; here only the
	 * sync listener calls it.
	 */
	public void OnResume(){
		super.onResume();
		// resume sync
		SyncEngine.getInstance(this).resumeSync();
		refreshDataGUI();
	}
	
	private void refreshDataGUI()
	{
		// Clears the stored uuid on each reload, so no selection from an earlier edit is left
		// behind.
		ApplicationSettings.getInstance().put(FormFillActivity.this, OperationType.LastItemSelected.name(), null);
		// initList fills itemsCount before initGUI reads it. Repeated calls to initListeners
		// replace the button handlers, and the null check stops a second sync listener being
		// added.
		initList();
		initGUI();
		initListeners();
	}
	
	private void initGUI()
	{
		boolean emptyList = itemsCount == 0;
		ScrollView emptyScrollView = (ScrollView)findViewById(R.id.folderFormFillEmptyView);
		RelativeLayout emptyCenterView = (RelativeLayout)findViewById(R.id.folderFormFillEmptyCenterView);
        ListView listView = (ListView)findViewById(R.id.folderFormFillListView);

		// A phone in landscape shows the scrolling empty view; a tablet in any orientation, or a
		// phone in portrait, shows the centred one. With rows present, both are hidden and the
		// list is shown.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& !StaticUtils.isTabletDevice(this)) {
			emptyScrollView.setVisibility(emptyList?View.VISIBLE:View.GONE);
			emptyCenterView.setVisibility(View.GONE);
		} else {
			emptyCenterView.setVisibility(emptyList?View.VISIBLE:View.GONE);
			emptyScrollView.setVisibility(View.GONE);
		}
		listView.setVisibility(emptyList?View.GONE:View.VISIBLE);

	}
	
	private void initList()
	{
		ArrayList<FormFillEntityModel> itemsList = new ArrayList<FormFillEntityModel>();
		
		PGOpenHelperController controller = new PGOpenHelperController(this, new FormFillOpenHelperModel());
		List<PGOpenHelperModel> list = controller.select(null, null);
		controller.close();
		
		for (int i = 0; i < list.size(); i++) {
			// Entries show the name field, and carry the row id and uuid; the uuid is what a row
			// tap passes on to the edit screen.
			FormFillEntityModel model = new FormFillEntityModel(list.get(i).getStringField("name"));
			model.setEntityId(list.get(i).getLongField("id"));
			model.setUuid(list.get(i).getStringField("uuid"));
			itemsList.add(model);
		}

		itemsCount = itemsList.size();
		
		// Case-insensitive order by toString, applied after the count is taken; sorting does not
		// change the count.
		Collections.sort(itemsList, new ToStringFormFillComparator());
		
		ListView listView = (ListView)findViewById(R.id.folderFormFillListView);
		// If the layout has no list view, no adapter is set and row taps never reach onResult.
		if (listView!=null){
			adapter = new FormFillEntityListAdapter(this, R.layout.formfill_item_row, itemsList);
			adapter.setFormFillEntityResult(this);
			listView.setAdapter(adapter);
		}


	}
	
	private void initListeners()
	{
		Button leftButton = (Button)findViewById(R.id.myFormFillHomeButton);

        if (leftButton != null)
        {
        	leftButton.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v){
    				Intent dashboardIntent = new Intent(FormFillActivity.this, DashboardActivity.class);
                	startActivity(dashboardIntent);
                	overridePendingTransition(0, 0);
                	finish();
            	}     
			});
        }

        Button newFormFillButton = (Button)findViewById(R.id.myFormFillNewButton);
       
        if (newFormFillButton != null)
        {
        	newFormFillButton.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v){             		
            		try {            			
						// Reset last item selected to null.
						ApplicationSettings.getInstance().put(FormFillActivity.this, OperationType.LastItemSelected.name(), null);
						// go to next activity.
						Intent intent = new Intent(FormFillActivity.this,FormFillEditActivity.class);
						// This request code is the one onActivityResult checks before it reads the
						// saved sections.
						startActivityForResult(intent, 10101);
						overridePendingTransition(0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}						
					
            	}     
			});
        }
        
        // Add a sync listener.
        if (syncListener == null) {
        	// Only SYNC_FOLDERS_CHANGED triggers a reload, and runOnUiThread makes sure the views
        	// are rebuilt on the UI thread.
        	syncListener = new SyncEventListener() {
				
            	public void syncChanged(SyncEvent se) {
            		// Only SYNC_FOLDERS_CHANGED reloads the list. All other statuses are ignored.
            		if (se.getStatus() != SyncEvent.SYNC_FOLDERS_CHANGED)
            			return;
            		
            		runOnUiThread(new Runnable() {
						
            			public void run() {
            				OnResume();
            			}
            		});
            	}
            };
            SyncEngine.addSyncEventListener(syncListener);
        }
       
	}

	@Override
    public void onBackPressed() {
		// Clears the selection before leaving, so the next screen does not inherit a stale uuid.
		ApplicationSettings.getInstance().put(FormFillActivity.this, OperationType.LastItemSelected.name(), null);
    	super.onBackPressed();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A rotation only re-runs initGUI to swap the empty views; the list itself is not
		// reloaded.
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		initGUI();
	}

	@Override
	public void onResult(long id, String uuid, FormFillOperationType type) {
		// Only the first tap after each start opens the edit screen; further taps are ignored
		// until onStart or a failed launch clears the flag.
		if (!editFirstTimePressed){
			editFirstTimePressed = true;
			performEdit(uuid);
		}
	}
	
	private void performEdit(String uuid){
		// The uuid is stored before the launch so the edit screen can find the chosen profile; if
		// the launch throws, the flag is reset so the user can tap again.
		try {
			// go to next view.
			Intent intent = new Intent(FormFillActivity.this,FormFillEditActivity.class);
			// Remember the selected item.
			ApplicationSettings.getInstance().put(FormFillActivity.this, OperationType.LastItemSelected.name(), uuid);
								
			startActivityForResult(intent, 10101);
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			editFirstTimePressed = false;
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10101 with RESULT_OK is handled. Each known tab id in the result array adds
		// its label and a newline, and unknown ids are skipped. For example, tabProfile followed
		// by tabBankInfo gives two lines.
		if (requestCode == 10101) {
				if (resultCode == RESULT_OK) 
				{
					int[] results = data.getIntArrayExtra("result");	
					
					StringBuilder sb = new StringBuilder();
					
					for (int i = 0; i < results.length; i++){
						if (results[i] == R.id.tabProfile){
							sb.append(getString(R.string.formfill_profile_title_lbl) + "\n");
						}else if (results[i] == R.id.tabProfileInfo){
							sb.append(getString(R.string.formfill_profileinfo_title_lbl) + "\n");
						}else if (results[i] == R.id.tabContactInfo){
							sb.append(getString(R.string.formfill_contactinfo_title_lbl) + "\n");
						}else if (results[i] == R.id.tabBankInfo){
							sb.append(getString(R.string.formfill_bankinfo_title_lbl) + "\n");
						}else if (results[i] == R.id.tabCCInfo){
							sb.append(getString(R.string.formfill_ccinfo_title_lbl) + "\n");
						} 
					}
					
					displaySavedItem(sb.toString());
				}
		}		
	}
	
	/**
	 * An empty message selects summary1 and hides the extra text; otherwise summary2 is shown
	 * along with the section list. The dialog cannot be cancelled, so it closes only through the
	 * close button.
	 */
	private void displaySavedItem(String additionalMsg){
		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_formfill_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView title_msg = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (title_msg != null) title_msg.setText(R.string.success_msg_title);
		TextView summary = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (summary != null) {
			if (TextUtils.isEmpty(additionalMsg))
				summary.setText(R.string.success_msg_title_summary1);
			else
				summary.setText(R.string.success_msg_title_summary2);
			
		}
		// Additional msg
		TextView additionalmsg = (TextView) dialog.findViewById(R.id.tv_custom_title_additionalmsg);
		if (additionalmsg != null) {
			additionalmsg.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(additionalMsg)){
				additionalmsg.setText(additionalMsg);
				additionalmsg.setVisibility(View.VISIBLE);
			}
		}
		Button closeButton = (Button)dialog.findViewById(R.id.cancelButton);
		if (closeButton != null) {
			closeButton.setText(R.string.close_button);
			closeButton.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v){												
            		dialog.dismiss();										
            	}     
			});
		}			
	}

	/**
	 * Compare FormFillEntityModel objects 
	 */
	static class ToStringFormFillComparator implements Comparator<FormFillEntityModel> {     
		/**
		 * Same lowercase ordering as the existing-account dialog, applied to the profile names.
		 */
		public int compare(FormFillEntityModel obj1, FormFillEntityModel obj2) {  
			String s1 = obj1.toString().toLowerCase();
			String s2 = obj2.toString().toLowerCase();
			return s1.compareTo(s2);     
		}     
	}	
}
