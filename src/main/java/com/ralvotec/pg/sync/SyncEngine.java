/*
 * Runs one background thread that waits until setup is completed and a user is signed in, then
 * repeatedly runs the saved-logins sync and the sync chain and sleeps for the configured interval.
 * getInstance creates and starts the thread. stopThread, pauseSync, resumeSync and
 * performManualSync steer it through flags that the loop and the sliced sleep read. Each pass
 * reports its progress to static listeners as SyncEvents. doManualSync runs a pass on a helper
 * thread behind a progress dialog and then shows a confirmation.
 */
package com.ralvotec.pg.sync;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.operations.TableChanger;
import com.ralvotec.pg.sync.engines.SyncChain;
import com.ralvotec.pg.sync.engines.SyncSavedLoginsEngine;

import java.util.Vector;

public class SyncEngine extends Thread implements Runnable {
	
	// Events
	protected static Vector<SyncEventListener> listenersList = new Vector<SyncEventListener>();
	
	/**
	 * Cleared when run ends, so the next getInstance builds and starts a fresh thread.
	 */
	private static SyncEngine instance = null;	
	/**
	 * Poll delay in ms used while waiting for login, a user name or unpause; interruptibleSleep
	 * splits it into 100 slices of 50 ms.
	 */
	private long SLEEP_INITIAL = 5000;
	/**
	 * Delay between passes in ms, reset from the settings by setSyncIntervalTime before each pass.
	 */
	private long SLEEP = 60000;
	protected Activity parent = null;
	
	/**
	 * Volatile because callers on other threads write it while this loop and interruptibleSleep
	 * read it.
	 */
	private volatile boolean stopRequest = false;
	
	/**
	 * Guarded by the synchronized accessors below instead of volatile.
	 */
	private boolean forceSync = false;
	
	private volatile boolean pause = false;
	
	private SyncEngine(Activity parent) {
		this.parent = parent;
	}
	
	/**
	 * Creates and starts the thread when there is no instance or the current one has no parent;
	 * otherwise the passed activity is ignored and the running instance is returned.
	 */
	public static SyncEngine getInstance(Activity parent) {
		if (instance == null || instance.parent == null) {
			instance = new SyncEngine(parent);
			instance.start();
		}
		return instance;
	}
	
	public void stopThread() {
		
		stopRequest = true;
	}
	
	public void pauseSync() {
		
		pause = true;
	}
	
	public void resumeSync() {
		
		pause = false;
	}
	
	@Override
	public void run() {
		
		while (parent == null) interruptibleSleep(SLEEP_INITIAL);
		
		// Waits in 5 s steps until the wizard flag is set and the password check passes, or until
		// a stop is requested.
		while (! stopRequest && ! SyncOperations.isWizardAndLoged(parent))
			interruptibleSleep(SLEEP_INITIAL);
			
		setSyncIntervalTime(parent);
			
		while (! stopRequest) {
			
			// A manual request only cuts the previous sleep short; clearing it here lets the next
			// sleep run its full length.
			if (getManualSync()) invalidateManualSync();
			
			// Re-read on every pass, so a changed interval setting takes effect without restarting
			// the thread.
			setSyncIntervalTime(parent);
			
			if (! SyncOperations.isWizardAndLoged(parent)) {
				interruptibleSleep(SLEEP_INITIAL);
				continue;
			}
			if (Configuration.getUser().length() == 0) {
				
				interruptibleSleep(SLEEP_INITIAL);
				continue;
			}
			if (pause) {
				interruptibleSleep(SLEEP_INITIAL);
				continue;
			}

			performAllSyncs();
			
			// With the default 60000 ms this sleeps in 600 ms slices and returns early on a manual
			// request or a stop.
			interruptibleSleep(SLEEP);
		}
		
		instance = null;
	}
	
	/**
	 * The order matters: SYNC_STARTED, saved-logins sync, sync chain, cache cleanup, change
	 * events, then SYNC_ENDED. Listeners such as the manual-sync dialog rely on SYNC_ENDED to
	 * close each pass.
	 */
	private void performAllSyncs() {
		
		if (parent == null)
			return;
		
		try {
			fireSyncEvent(new SyncEvent(SyncEvent.SYNC_STARTED));
			
			boolean savedLoginsHasChanged = SyncSavedLoginsEngine.performSync(parent);

			int syncChainAction = SyncChain.getInstance().performSyncChain(parent);		

			// A cleanup failure is only logged, so it cannot stop SYNC_ENDED from firing.
			try {
				SyncOperations.deleteCachedFiles(parent, StaticUtils.getSyncProfileName(parent));
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			System.gc();				
			
			// Profile and folder listeners are told to refresh when the logins changed or the
			// chain downloaded data.
			if (savedLoginsHasChanged || syncChainAction == SyncChain.DO_DOWNLOAD) {
				
				fireSyncEvent(new SyncEvent(SyncEvent.SYNC_PROFILES_CHANGED));
				fireSyncEvent(new SyncEvent(SyncEvent.SYNC_FOLDERS_CHANGED));
			}
			
			fireSyncEvent(new SyncEvent(SyncEvent.SYNC_ENDED));
			
			// Runs after SYNC_ENDED, so a re-upload pass fires its own start and end events.
			forceSyncReUpload(syncChainAction);
		} catch (Exception e) {
			
			e.printStackTrace();
			// SYNC_ENDED is still fired when the pass fails, so listeners waiting for it are
			// released.
			try {
				fireSyncEvent(new SyncEvent(SyncEvent.SYNC_ENDED));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	// After a download, marks bookmarks and folders as changed once so they get uploaded again
	private void forceSyncReUpload(int syncChainAction) {
		
		// The flag defaults to true and is cleared before the nested performAllSyncs. The nested
		// pass therefore returns here without recursing, and later downloads skip the re-upload
		// while the flag stays false. A fresh trial install skips it entirely.
		if (syncChainAction == SyncChain.DO_DOWNLOAD) {
			if (ApplicationSettings.getInstance().getBoolean(parent, "fresh_trial_install"))
				return;
			
			if (ApplicationSettings.getInstance().getBoolean(parent, "needupdate_trialinstall", true)) {
				
				ApplicationSettings.getInstance().putBoolean(parent, "needupdate_trialinstall", false);
				
				TableChanger.getInstance().setTableChanged(parent, "bookmark", true, true);
				TableChanger.getInstance().setTableChanged(parent, "folders", true, true);
				
				performAllSyncs();
			}
		}
	}

	/**
	 * Makes interruptibleSleep return within one slice, so the loop starts its next pass early.
	 */
	public synchronized void performManualSync() {
		
		forceSync = true;
	}
	
	public synchronized void invalidateManualSync() {
		
		forceSync = false;
	}
	
	public synchronized boolean getManualSync() {
		
		return forceSync;
	}
	
	/**
	 * Sleeps in 100 equal slices and checks after each one for a manual request or a stop. For
	 * 300000 ms each slice is 3000 ms, so a request waits at most about 3 s. An interrupt is
	 * logged and the loop carries on.
	 */
	private void interruptibleSleep(long milliseconds) {
		
		int i;
		for (i = 0; i < 100; i++) {
			try {
				sleep(milliseconds/100);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			if (getManualSync())
				return;
			if (stopRequest)
				return;
		}
	}
	
	public static void addSyncEventListener(SyncEventListener listener) {
		
		listenersList.add(listener);
	} 
	
	public static void removeSyncEventEventListener(SyncEventListener listener) {
		
		listenersList.remove(listener);
	}
	
	public static void fireSyncEvent(SyncEvent event) {
		int i;
		Vector<SyncEventListener> listeners = new Vector<SyncEventListener>(listenersList);
		for (i = 0; i < listeners.size(); i++) {
			listeners.get(i).syncChanged(event);
		}
	}
	
	/**
	 * Runs the pass on a new thread, not on the engine thread, while a non-cancelable progress
	 * dialog covers the activity.
	 */
	public void doManualSync(final Activity parent) {

		
		final ProgressDialog dialog = new ProgressDialog(parent);
		
		dialog.setTitle(R.string.please_wait);
		dialog.setMessage(parent.getString(R.string.perf_manual_sync));
		dialog.setCancelable(false);
		
		Thread t = new Thread() {
			public void run() {
			
				// Registered before the pass starts. It removes itself and shows the confirmation
				// on SYNC_ENDED or SYNC_V2_END. SYNC_NOT_SYNCED only dismisses the dialog and
				// leaves the listener registered.
				SyncEngine.addSyncEventListener(new SyncEventListener() {
					
					public void syncChanged(SyncEvent event) {
						
						if (event.getStatus() == SyncEvent.SYNC_ENDED) {
							SyncEngine.removeSyncEventEventListener(this);
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							manualSyncAlert(parent);
						}
						
						if (event.getStatus() == SyncEvent.SYNC_V2_END) {
							SyncEngine.removeSyncEventEventListener(this);
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							manualSyncAlert(parent);
						}
						
						if (event.getStatus() == SyncEvent.SYNC_NOT_SYNCED) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				
				performAllSyncs();
				
				// Keeps this thread alive, polling every 100 ms, until the listener has dismissed
				// the dialog.
				while (dialog.isShowing()) {
					try {
						sleep(100);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}
		};
		
		t.start();
		dialog.show();
	}
	
	/**
	 * Posts to the UI thread because the sync thread's listener calls it. Builds a titleless,
	 * non-cancelable dialog from the custom alert layout; its cancel button becomes an OK that
	 * dismisses the dialog, and its accept button is hidden.
	 */
	private void manualSyncAlert(final Activity parent) {
		
		parent.runOnUiThread(new Runnable() {
			
			public void run() {
				
				final Dialog dialog = new Dialog(parent, R.style.DialogTheme);
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_custom_message);
				dialog.setCancelable(false);
		
				dialog.show();

		    	// Each view lookup is null-checked, so a layout that lacks one of these views
		    	// still shows the dialog.
		    	TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		    	if( tvTitle !=null ){
		    		tvTitle.setTextColor(parent.getResources().getColor(R.color.view_active));
		    		tvTitle.setText(parent.getString(R.string.synchronized_title));
		    	}
		    	
		    	TextView tvSummary = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		    	if( tvSummary !=null ){
		    		tvSummary.setText(parent.getString(R.string.synchronized_message));
		    	}
		    	
		    	Button bCacel = (Button) dialog.findViewById(R.id.cancelButton);
		    	if( bCacel !=null ){
		    		bCacel.setText(R.string.ok);
		    		bCacel.setOnClickListener( new View.OnClickListener() {
						
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
		    	}
		    	
		    	Button bAccept = (Button) dialog.findViewById(R.id.acceptButton);
		    	if( bAccept !=null ){
		    		bAccept.setVisibility(View.GONE);
		    	}
			}
		});
	}
	
	/**
	 * Maps the stored interval code to SLEEP in ms; code 7 gives 1000*60*60*5 = 18,000,000 ms, and
	 * unknown codes fall back to one minute. The setting must parse as an integer, or
	 * Integer.valueOf throws.
	 */
	private void setSyncIntervalTime( Activity activity ){
		switch (Integer.valueOf(StaticUtils.getSyncIntervalTime(activity))) 
		{
			case 1://every 5 minutes
				SLEEP = 1000 * 60 * 5;
				break;
				
			case 2://every 10 minutes				
				SLEEP = 1000 * 60 * 10;
				break;
				
			case 3://every 15 minutes				
				SLEEP = 1000 * 60 * 15;
				break;
				
			case 4://every 30 minutes
				SLEEP = 1000 * 60 * 30;
				break;
				
			case 5://every 45 minutes
				SLEEP = 1000 * 60 * 45;
				break;
				
			case 6://every 1 hour
				SLEEP = 1000 * 60 * 60;
				break;
				
			case 7://every 5 hours
				SLEEP = 1000 * 60 * 60 * 5;
				break;
				
			case 8://every day
				SLEEP = 1000 * 60 * 60 * 24;
				break;
				
			case 0://every minute (default)
			default:
				SLEEP = 1000 * 60 * 1;
				break;
		}
	}
}
