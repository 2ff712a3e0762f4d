/*
 * Screen listing today's birthday reminders. onStart resumes sync and starts getRemindersList.
 * That method loads the reminders on a worker thread behind a modal progress dialog, then posts
 * initList to the UI thread. initList sets a new adapter and calls initGUI, which switches between
 * the list and an empty-state view based on the item count, orientation and device type.
 * initListeners registers a sync listener only once, and onDestroy removes it. Back returns to the
 * dashboard when that screen launched this one.
 */
package com.ralvotec.pg.reminders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;

import java.util.ArrayList;

/**
 * Lists birthday reminders; reloads on start and when a sync reports SYNC_FOLDERS_CHANGED.
 */
public class RemindersActivity extends PGBaseActivity {
	
	/**
	 * Written by the loader thread and read by initGUI on the UI thread, after the posted initList
	 * runs.
	 */
	private int itemsCount = 0;
	private SyncEventListener syncListener = null;
	private ReminderListAdapter adapter = null;
	private ArrayList<ReminderEntity> remList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Paired with the unregisterReceiver call in onDestroy; failures in either are only
			// printed.
			ScreenReceiver.registerReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setContentView(R.layout.reminders_list);
		initListeners();
	}
	
	@Override
	public void onDestroy()  {
    	super.onDestroy();	
    	try {
			ScreenReceiver.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Removing the listener stops the sync engine from calling back into a destroyed activity.
    	if (syncListener != null) {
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
		SyncEngine.getInstance(this).resumeSync();
		getRemindersList();
	}

	/**
	 * Reload path used by the sync listener. It resumes sync, re-runs initListeners, whose null
	 * check prevents a second sync registration, and reloads the list.
	 */
	public void OnResume() {
		super.onResume();
		SyncEngine.getInstance(this).resumeSync();
		initListeners();
		getRemindersList();
	}
	
    private void getRemindersList() {
    	final ProgressDialog m_prgDialog = new ProgressDialog(RemindersActivity.this);
    	m_prgDialog.setTitle(R.string.please_wait);
    	m_prgDialog.setMessage(RemindersActivity.this.getString(R.string.loading_reminders_lst));
    	// The dialog cannot be cancelled, so the user waits until the worker thread dismisses it.
    	m_prgDialog.setCancelable(false);
    	new Thread() {
			public void run() {
				try{
					// getBdayReminders does not return null; any exception it throws, such as a
					// bad stored date, leaves an empty list and a count of 0.
					remList = BdayRemindersList.getBdayReminders(RemindersActivity.this);
					itemsCount = remList.size();
					Thread.sleep(100);
				}catch (Exception e) { 
					remList = new ArrayList<ReminderEntity>();
					itemsCount = 0;
					e.printStackTrace();
				} 
				if (m_prgDialog != null) {
					try {
						m_prgDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (remList != null) {
					runOnUiThread(new Runnable() { 
						public void run() {
							// initList touches views, so it must run on the UI thread.
							initList(remList);
						}
					});
				}
				
			}
		}.start();
    	m_prgDialog.show();
    }
    
    /**
     * A phone in landscape uses the scrolling empty view; portrait, and a tablet in landscape, use
     * the centered empty view. Neither of those two views is null-checked, so both must exist in
     * every layout variant. The list itself is visible only when itemsCount is greater than 0.
     */
    private void initGUI() {
		boolean isEmpty = itemsCount == 0;
		ScrollView sv_reminders = (ScrollView) findViewById(R.id.lv_pg_reminders_empty);
		RelativeLayout sv_reminders_center = (RelativeLayout) findViewById(R.id.lv_reminders_list_center_view);
		ListView lv_reminders = (ListView) findViewById(R.id.lv_pg_reminders);
		
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean isTabletAndLandscape = isLandscape && StaticUtils.isTabletDevice(this);
		if (isLandscape && !isTabletAndLandscape) {
			sv_reminders.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
			sv_reminders_center.setVisibility(View.GONE);
		} else {
			sv_reminders_center.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
			sv_reminders.setVisibility(View.GONE);
		}
		
		if (lv_reminders != null) {
			lv_reminders.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
	}
    
	private void initList(ArrayList<ReminderEntity> remList) {
		ListView lvReminders = (ListView) findViewById(R.id.lv_pg_reminders);
		if (lvReminders != null) {
			// Each load builds a new adapter around the new list instead of updating the old one.
			adapter = new ReminderListAdapter(RemindersActivity.this, R.layout.reminders_item_row, remList);
			lvReminders.setAdapter(adapter);
		}
		initGUI();
	}
	
	private void initListeners() {
		Button spinnerBtn = (Button) findViewById(R.id.spinner_button);
		if (spinnerBtn != null) {
			spinnerBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
				}
			});
		}
		ImageButton helpbtn = (ImageButton) findViewById(R.id.helpbtn_reminders);
		if (helpbtn != null) {
			helpbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					StaticUtils.displayHelpDialog(RemindersActivity.this, R.drawable.dreminder, 
																			R.string.help_content_reminders, 
																			RemindersActivity.this.getString(R.string.reminders)); 
				}
			});
		}
		// initListeners runs from onCreate and again on every OnResume, so this check keeps the
		// listener registered only once.
		if (syncListener == null) {
			syncListener = new SyncEventListener() {
				public void syncChanged(SyncEvent event) {
					switch (event.getStatus()) {
					// Only SYNC_FOLDERS_CHANGED reloads the list, and it is posted to the UI thread because
					// OnResume touches views; other statuses are ignored.
					case SyncEvent.SYNC_FOLDERS_CHANGED:
						runOnUiThread(new Runnable() {
							public void run() {
								RemindersActivity.this.OnResume();
							}
						});
						break;

					default:
						break;
					}
				}
			};
			SyncEngine.addSyncEventListener(syncListener);
		}
	}
	
	@Override
	public void onBackPressed() { 
		handleBackButton();
	}
	
	private void handleBackButton() {
    	Intent intent = getIntent();
    	// Only a callingActivity extra that contains "DashboardActivity" takes the explicit path
    	// back to the dashboard.
    	String callingActivityNamePrev = intent.getStringExtra("callingActivity");
    	
    	if (callingActivityNamePrev != null && 
    			callingActivityNamePrev.indexOf("DashboardActivity") >= 0) {
    		Intent m_dashboardScreen = new Intent(this, DashboardActivity.class);
	    	startActivity(m_dashboardScreen);
	    	overridePendingTransition(0, 0);
			// Finishing after starting the dashboard keeps this screen off the back stack, and the
			// zero transition removes the animation.
			super.finish();
    	} else {
    		super.onBackPressed();
    	}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
