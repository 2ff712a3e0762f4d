/*
 * Shows the app's main menu and, each time it starts, runs background checks whose results appear
 * as status strips on menu entries: an available update on the settings entry, birthday reminders
 * or an expired card on the wallet entry, and expired or weak passwords on the logins entry. Each
 * check reads its data on its own thread, then posts to the UI thread, where a reskin method finds
 * the entry's status layout and sets its text, visibility and click target. Some checks chain: the
 * expired-password pass starts the weak-strength pass only when it finds nothing, and the birthday
 * pass starts the expired-card pass only when no reminder is found. onStart also handles the
 * lock-screen extra (trial dialog or migration screen) and starts and binds the birthday service.
 * onCreate registers a screen receiver and a sync listener, and onDestroy removes them.
 */
package com.ralvotec.pg;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.PasswordStrength;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.UpdateItem;
import com.ralvotec.pg.formfill.FormFillActivity;
import com.ralvotec.pg.formfill.FormFillGoActivity;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.model.CCOpenHelperModel;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.notification.BirthdayService;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.preferences.SettingsActivity;
import com.ralvotec.pg.preferences.SupportActivity;
import com.ralvotec.pg.reminders.BdayRemindersList;
import com.ralvotec.pg.reminders.ReminderEntity;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;
import com.ralvotec.pg.sync.SyncOperations;
import com.ralvotec.pg.updateapp.UpdatePopupMessageActivity;
import com.ralvotec.pg.upgrade.SubscriptionAgreementActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DashboardActivity extends PGBaseActivity
{
	/**
	 * Created and registered with SyncEngine by initAnimations; kept so onDestroy can remove it,
	 * then reset to null. A non-null value makes initAnimations skip registering a second
	 * listener.
	 */
	private SyncEventListener syncListener=null;
	private ArrayList<ReminderEntity> remList;
	private ArrayList<String> list = null;
	/**
	 * Set from the binder in onServiceConnected; mBound records whether that connection is
	 * currently live.
	 */
	private BirthdayService mService;
	boolean mBound = false;
	
	/**
	 * Passed to bindService in onStart and to unbindService in onDestroy, so the same instance
	 * must be used for both calls.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

	    @Override
	    public void onServiceConnected(ComponentName className,
	            IBinder service) {
	        // Bound to BirthdayService: cast the IBinder to get the service instance
	        BirthdayService.BirthdayBinder binder = (BirthdayService.BirthdayBinder) service;
	        mService = binder.getService();
	        mBound = true;
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName componentName) {
	        // The framework calls this when the service's connection is lost unexpectedly, not on
	        // unbindService; mService keeps its old reference.
	        mBound = false;
	    }
	};
	
	/**
	 * The order matters: the layout must be set before customizeIcons and initListeners look up
	 * the menu views, and initAnimations registers the sync listener before it starts a manual
	 * sync.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy.
		ScreenReceiver.registerReceiver(this);
		setContentView(R.layout.main_menu);
		customizeIcons();
		initAnimations();
		initListeners();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// These three checks each start a thread, so their results arrive later and in any order.
		// They write to different entries (settings, logins, wallet), so one result does not
		// overwrite another.
		checkForUpdates();
		checkLoginsForWeakPasswordsByExpiredPassword();
		checkForBirthdayStatus();
		// A one-shot flag: it is deleted before the check, so the update popup from checkUpdates
		// is requested only once each time the flag is set.
		if(!TextUtils.isEmpty(ApplicationSettings.getInstance().get(this, "frompasscode")))
		{
			ApplicationSettings.getInstance().delete(this, "frompasscode");
			checkUpdates();
		}		
		String upgrade_status = ApplicationSettings.getInstance().get(this, "migration_status");
		// Read from the launching intent. The trial-dialog and migration paths remove the extra,
		// so a later onStart with the same intent does not repeat them; the permission path leaves
		// it in place.
		boolean lockScreenWasSeen = getIntent().getBooleanExtra("isFromLockScreen", false);
		if(lockScreenWasSeen)
		{	
			AccountStatus aStatus = new AccountStatus(this, "");
			if(aStatus.isTrialVersion())
				displayTrialVersionWarningDialog(aStatus.getRemainingDays());
			else
				checkForSaveAndLoadPhotosPermissions(this);
			// The app-wide flag limits the forced migration screen to one showing. It is set after
			// the try block, so it is set even if starting the activity throws, and a failed start
			// is not retried.
			if(upgrade_status != null && upgrade_status.equals("1") && !RewriteApp.getInstance().isMayUpdateScreenDisplayed())
			{
				try							
				{
					getIntent().removeExtra("isFromLockScreen");
					Intent myintent = new Intent(DashboardActivity.this, MustMigrateActivity.class);
					myintent.putExtra("migrationStatusExtra", "1");
					DashboardActivity.this.startActivity(myintent);
					overridePendingTransition(0,0);
				} 
				catch(Exception e) 
				{
					e.printStackTrace();
				}
				RewriteApp.getInstance().setMayUpdateScreenDisplayed(true);
			}
		}
		// Unlike the forced screen above, the support-entry strip is shown on every start while
		// the status is "1", whether or not the lock-screen extra was present.
		if(upgrade_status != null && upgrade_status.equals("1"))
			reskinSettingsForMigration();
		try
		{
			Intent intent= new Intent(DashboardActivity.this, BirthdayService.class);
			// Matches against the full class name as a string; a mismatch would make the check
			// always false, so startService would run on every onStart.
			boolean isBdRunning = isServiceRunning("com.ralvotec.pg.notification.BirthdayService");
			if(!isBdRunning)
			{
				intent.setAction("BirthdayNotification");
				startService(intent);
			}
			// BIND_AUTO_CREATE creates the service if it is not running. Any exception from
			// starting or binding is swallowed, leaving mBound false.
			bindService(intent, mConnection, BIND_AUTO_CREATE);
		}catch(Exception err){}
	}
	
	/**
	 * Shows a non-cancelable dialog with the trial days left. A value of exactly 1 picks the
	 * singular strings; 0 or 5, for example, picks the plural ones.
	 */
	private void displayTrialVersionWarningDialog(int dayLeft)
	{
		// Removing the extra keeps the dialog from reappearing on the next onStart with the same
		// intent.
		getIntent().removeExtra("isFromLockScreen");
		final AutosizeDialog alert = new AutosizeDialog(this, R.style.DialogTheme);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.alert_trialapp_message);
		// Not cancelable, so only the close or purchase button can dismiss it.
		alert.setCancelable(false);
		alert.show();
		
		TextView tv = (TextView)alert.findViewById(R.id.tv_custom_title_msg);
		if(tv != null)
		{
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			if(dayLeft == 1)
				tv.setText(getString(R.string.trial_days_left_formula_1day, String.valueOf(dayLeft)));
			else
				tv.setText(getString(R.string.trial_days_left_formula, String.valueOf(dayLeft)));
		}
		tv = (TextView)alert.findViewById(R.id.tv_custom_title_summary);
		if(tv != null)
		{
			if(dayLeft == 1)
				tv.setText(getString(R.string.trial_days_left_message_1day, String.valueOf(dayLeft)));
			else
				tv.setText(getString(R.string.trial_days_left_message, String.valueOf(dayLeft)));
		}
		Button button = (Button)alert.findViewById(R.id.closeButton);
		if(button != null)
		{
			button.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{					
					alert.dismiss();					
				}
			});
		}
		button = (Button)alert.findViewById(R.id.purchaseButton);
		if(button != null)
		{
			button.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View view)
				{
					try							
					{								
						// Opens the subscription screen marked as an expired trial that did not
						// come from the wizard; the dialog is dismissed whether or not the start
						// succeeds.
						Intent intent = new Intent(DashboardActivity.this, SubscriptionAgreementActivity.class);
						intent.putExtra("isExpiredFromWizard", false);
						intent.putExtra("trialExpired", true);
						startActivity(intent);
						overridePendingTransition(0,0);
						alert.dismiss();
					}
					catch(Exception e)
					{
						e.printStackTrace();
						alert.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Runs the update query on a worker thread and, when it returns an item, opens the update
	 * popup activity; a null result or any exception shows nothing.
	 */
	private void checkUpdates()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{														
					final UpdateItem item = Gateway.checkForUpdates(DashboardActivity.this);
					if(item != null)
						DashboardActivity.this.displayUpdatePopup(item);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
	private void displayUpdatePopup(UpdateItem updateItem)
	{
		Intent myintent = new Intent(getApplicationContext(), UpdatePopupMessageActivity.class);
		// EXCLUDE_FROM_RECENTS keeps the popup out of the recent-tasks list.
		myintent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		myintent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		myintent.putExtra("updateItem", updateItem);
		DashboardActivity.this.startActivity(myintent);
		overridePendingTransition(0,0);
	}

	/**
	 * Scans every entry from getRunningServices and returns true if any entry's class name equals
	 * serviceName; there is no early exit, so the whole list is always walked.
	 */
	private boolean isServiceRunning(String serviceName) {
	    boolean serviceRunning = false;
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
	    Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
	    while (i.hasNext()) {
	        ActivityManager.RunningServiceInfo runningServiceInfo = i.next();

	        if(runningServiceInfo.service.getClassName().equals(serviceName)){
	            serviceRunning = true;         

	        }
	    }
	    return serviceRunning;
	}
	
	/**
	 * Undoes what onCreate and onStart set up: the screen receiver, the sync listener and the
	 * service binding.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		ScreenReceiver.unregisterReceiver(this);
		if(syncListener!=null)
		{
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener=null;
		}
		if(mConnection!=null){
			unbindService(mConnection);
		}
	}

	public void OnResume()
	{	
		super.onResume();		
		customizeIcons();
	}
	/**
	 * The layout is inflated again, so the new views have no icons, listeners or status strips.
	 * Icons and listeners are reapplied here, but the strips stay hidden until the next onStart
	 * reruns the checks.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged( newConfig );
		setContentView(R.layout.main_menu);
		customizeIcons();
		initListeners();
	}
	/**
	 * Back shows the exit dialog instead of finishing the activity directly.
	 */
	public void onBackPressed()
	{	
		StaticUtils.showExitDialog(this);		
	}
	
	/**
	 * Every entry except the web-browser button is a RelativeLayout handled by addButtonListener;
	 * that button is a Button and opens the browse screen without extra flags.
	 */
	private void initListeners()
	{
		addButtonListener(R.id.mainWallet, WalletActivity.class);
		addButtonListener(R.id.mainFormFill, FormFillActivity.class);
		Button b = (Button)findViewById(R.id.webBrowserButton);
		if(b != null)
		{
			b.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					try
					{
						Intent myintent = new Intent(DashboardActivity.this, FormFillGoActivity.class);
						DashboardActivity.this.startActivity(myintent);
						overridePendingTransition(0,0);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}

		addButtonListener(R.id.mainBookmarks, BookmarksActivity.class);
		addButtonListener(R.id.mainLogins, LoginsActivity.class);
		addButtonListener(R.id.mainMenuSettings, SettingsActivity.class);
		addButtonListener(R.id.mainMenuSupport, SupportActivity.class);
	}
	
	/**
	 * Shorthand for an entry that passes no extra name/value pair.
	 */
	private void addButtonListener(int itemId, final Class activityClass)
	{
		addButtonListener(itemId, activityClass, null, null);
	}
	
	/**
	 * Does nothing if the layout has no view with this id. The extra is added only when both the
	 * name and the value are non-null. callingActivity is always set to the target class's own
	 * name.
	 */
	private void addButtonListener(int itemId, final Class activityClass, final String itemName, final String itemValue)
	{		
		RelativeLayout menuItem = (RelativeLayout)findViewById(itemId);
		if(menuItem == null)
			return;
		
		menuItem.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent myintent = new Intent(DashboardActivity.this, activityClass);
				myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// With CLEAR_TOP, if the target is already in the task, the activities above it
				// are closed and that instance is brought forward, so it is not stacked a second
				// time.
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(itemName != null && itemValue != null)
					myintent.putExtra(itemName, itemValue);
				myintent.putExtra("callingActivity", activityClass.getName());
				DashboardActivity.this.startActivity(myintent);
				overridePendingTransition(0,0);			
			}
		});
	}
	
	/**
	 * Gives each of the six entries its image and label; all of them use the same text color
	 * resource.
	 */
	private void customizeIcons()
	{
		reskinLayoutItem(R.id.mainWallet, R.drawable.wallet, R.string.walletreskin, R.color.background);
		reskinLayoutItem(R.id.mainFormFill, R.drawable.formfill, R.string.formfillreskin, R.color.background);
		reskinLayoutItem(R.id.mainBookmarks, R.drawable.bookmarks, R.string.bookmarksreskin, R.color.background);
		reskinLayoutItem(R.id.mainLogins, R.drawable.logins, R.string.loginsreskin, R.color.background);
		reskinLayoutItem(R.id.mainMenuSettings, R.drawable.settings, R.string.settingsreskin, R.color.background);
		reskinLayoutItem(R.id.mainMenuSupport, R.drawable.support, R.string.seupportreskin, R.color.background);
	}
	
	/**
	 * The text and image ids are the same in every entry, so they are looked up inside the entry's
	 * layout; a lookup at the activity level would find only the first entry's children. A missing
	 * layout or child is skipped silently.
	 */
	private void reskinLayoutItem(int layoutId, int imageId, int itemTextId, int textColorId)
	{
		RelativeLayout iLayout = (RelativeLayout)findViewById(layoutId);
		if(iLayout == null)
			return;

		TextView textView = (TextView)iLayout.findViewById(R.id.mainMenuItemText);
		if(textView != null)
		{
			textView.setText(itemTextId);
			textView.setTextColor(getResources().getColor(textColorId));
		}
		ImageView imageView = (ImageView)iLayout.findViewById(R.id.mainMenuItemImage);
		if(imageView != null)
			imageView.setImageResource(imageId);
	}
	
	/**
	 * Sets up syncing, not view animations. The flag defaults to true when unset, so the
	 * timestamps are refreshed on each create until a sync posts SYNC_V2_END, which clears the
	 * flag.
	 */
	private void initAnimations()
	{		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			boolean bUpdate = ApplicationSettings.getInstance().getBoolean(this, "forcedbupdate_andpinstall", true);
			if (bUpdate)
				SyncOperations.refreshSyncTimestamps(DashboardActivity.this);
		}
		if(syncListener==null)
		{		
			syncListener=new SyncEventListener()
			{				
				@Override
				public void syncChanged(SyncEvent syncEvent)
				{
					syncEvent.getStatus();

					// SYNC_V2_END: latest sync timestamp has been set
					if(syncEvent.getStatus() == SyncEvent.SYNC_V2_END)
					{
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
						{
							boolean bUpdate = ApplicationSettings.getInstance().getBoolean(DashboardActivity.this, "forcedbupdate_andpinstall", true);
							if(bUpdate)
								ApplicationSettings.getInstance().putBoolean(DashboardActivity.this, "forcedbupdate_andpinstall", false);
						}
					}
		
					syncEvent.getStatus();
				}
			};
			// The listener is added before performManualSync so that the end event from this sync
			// reaches it; a failure to start the sync is only logged.
			SyncEngine.addSyncEventListener(syncListener);
			try
			{
				SyncEngine.getInstance(this).performManualSync();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing when alerts are disabled. Otherwise it loads reminders on a worker thread; an
	 * exception gives an empty list, which hides the wallet strip and moves on to the expired-card
	 * check.
	 */
	private void checkForBirthdayStatus()
	{
		if(!StaticUtils.getEnableAlerts(DashboardActivity.this))
			return;
		
		Thread thread = new Thread()
		{
			public void run()
			{				
				ArrayList<ReminderEntity> found;
				try 
				{
					found = BdayRemindersList.getBdayReminders(DashboardActivity.this);
				}
				catch(Exception e)
				{
					found = new ArrayList<ReminderEntity>();
					e.printStackTrace();
				}
				final ArrayList<ReminderEntity> reminders = found;
		
				// A null result posts nothing, so neither the wallet strip nor the expired-card
				// check runs.
				if(reminders != null)
				{
					runOnUiThread(new Runnable() 
				    {
				    	public void run() 
				    	{				    		
				    		reskinWalletEntrySection(reminders);
				    	}
				    });
				}
			}	
		};
		thread.start();
	}
	
	/**
	 * Shows the birthday strip on the wallet entry. With one reminder, the label includes that
	 * reminder's title; with two or more, a generic plural label is used.
	 */
	private void reskinWalletEntrySection(ArrayList<ReminderEntity> remList)
	{
		RelativeLayout walletLayout = (RelativeLayout)findViewById(R.id.mainWallet);
		if(walletLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)walletLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;
		
		// An empty list hides the strip and hands off to the expired-card check, which may show
		// the strip again with the card message.
		if(remList.isEmpty())
		{
			statusLayout.setVisibility(View.INVISIBLE);
			checkForExpiredCreditCard();
			return;
		}
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(remList.size()>1){
			textView.setText(R.string.multiple_bday_msgs_lbl);
		}
		else
		{
			textView.setText(getString(R.string.custom_bday_msg_lbl, remList.get(0).getM_reminderTitle()));
		}
		StaticUtils.checkForBdaysEntities(this);
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						// Opens the wallet with viewPressed set, the same target as the
						// expired-card strip.
						Intent myintent = new Intent(DashboardActivity.this, WalletActivity.class);
						myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myintent.putExtra("callingActivity", WalletActivity.class.getName());
						myintent.putExtra("viewPressed", true);
						DashboardActivity.this.startActivity(myintent);
						overridePendingTransition(0,0);	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs only when the expired password check finds nothing. Each run keeps its own result list.
	 */
	private void checkLoginsForWeakPasswords()
	{

		if(!StaticUtils.getEnableAlerts(DashboardActivity.this))
			return;
		list = new ArrayList<String>();
		Thread thread = new Thread()
		{
			public void run()
			{				
				ArrayList<String> found;
				try 
				{				    
					found = getPswLogins();
				}
				catch(Exception e)
				{
					found = new ArrayList<String>();
					e.printStackTrace();
				}
				final ArrayList<String> weakList = found;
				
				if(weakList != null)
				{
					runOnUiThread(new Runnable() 
				    {
				    	public void run() 
				    	{	
				    		reskinWeakPswEntrySection(weakList);
				    	}
				    });
				}
			}
		};
		thread.start();
	}
	
	/**
	 * First stage of the logins check. An expired-date result takes priority; only an empty result
	 * starts the weak-strength stage, through reskinWeakPswByExpDatesEntrySection.
	 */
	private void checkLoginsForWeakPasswordsByExpiredPassword()
	{
		if(!StaticUtils.getEnableAlerts(DashboardActivity.this))
			return;
		// A new list is assigned on each call; the worker thread builds its own result list rather
		// than this field.
		list = new ArrayList<String>();
		Thread thread = new Thread()
		{
			public void run()
			{				
				ArrayList<String> found;
				try 
				{
					found = getPswLoginsByExpiredDates();
				}
				catch(Exception e)
				{
					found = new ArrayList<String>();
					e.printStackTrace();
				}
				final ArrayList<String> expiredList = found;

				if(expiredList != null)
				{
					runOnUiThread(new Runnable() 
				    {
				    	public void run() 
				    	{	
				    		reskinWeakPswByExpDatesEntrySection(expiredList);
				    	}
				    });
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Returns the ids, as strings, of saved logins whose last change is judged past due by
	 * StaticUtils.lastModifiedIsInPast, using the login's reset index. It returns an empty list
	 * when the table is empty or an exception occurs.
	 */
	private ArrayList<String> getPswLoginsByExpiredDates()
	{
		ArrayList<String> weakpswItems = new ArrayList<String>();
		try
		{			
			PGOpenHelperController crtlr = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
			if(crtlr.getCount()>0)
			{
				List<PGOpenHelperModel> model = crtlr.select(null, null);
				if(model.size()>0){
					// The controller is closed once the rows are held in the returned list, before
					// the loop reads them.
					crtlr.close();
					Iterator<PGOpenHelperModel> itr_datamodel=model.iterator();
					
					while(itr_datamodel.hasNext())
					{
						SavedLoginsOpenHelperModel infoModel = (SavedLoginsOpenHelperModel)itr_datamodel.next();
						if(infoModel==null)
							continue;
						// Integer.valueOf throws on a non-numeric value; that exception escapes
						// the loop to the catch below, which ends the scan and returns the ids
						// gathered so far.
						int passwordResetIndex = Integer.valueOf(infoModel.getPasswordResetIndex(DashboardActivity.this));
						boolean isLastModifiedInPast=StaticUtils.lastModifiedIsInPast(infoModel.getLastModifiedInSeconds(this),passwordResetIndex);
						if(isLastModifiedInPast){
							weakpswItems.add(String.valueOf(infoModel.getLongField("id")));
						}
					}					
				}
				else{
					crtlr.close();
				}
			}
			else
			{
				crtlr.close();
			}
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();			
		}
		return weakpswItems;
	}
	
	/**
	 * Returns the ids of saved logins whose stored password rates WEAK or POOR. It issues one
	 * extra query per login to fetch the password, and returns an empty list on an empty table or
	 * any exception.
	 */
	private ArrayList<String> getPswLogins()
	{
		ArrayList<String> weakpswItems = new ArrayList<String>();
		try
		{
			PGOpenHelperController crtlr = new PGOpenHelperController(this, new SavedLoginsOpenHelperModel());
			if(crtlr.getCount()>0)
			{
				java.util.List<DescriptionIDTableModel> entriesList = crtlr.selectDescription(new String[] {"id", "profile"}, null, null);
				Iterator<DescriptionIDTableModel> itr_entriesList = entriesList.iterator();
				while(itr_entriesList.hasNext())
				{
					DescriptionIDTableModel entEntry = itr_entriesList.next();
					
					// field designation 2 holds the password
					String keyValue = getPswStringItemField(entEntry.id, 2L);
					PasswordStrength strength = PasswordStrength.calculateStrength(keyValue);
					
					// There is no default branch, so any other strength adds nothing; WEAK falls
					// through to the same add as POOR.
					switch(strength)
					{
					case WEAK:
					case POOR:
						weakpswItems.add(String.valueOf(entEntry.id));	
					}
				}			
			}
			crtlr.close();
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();			
		}
		return weakpswItems;
	}
	
	/**
	 * Returns the field_value of the first row matching the login id and designation, or "" if
	 * there is none. Both values are longs, so the built condition holds only digits and an
	 * optional sign. Each call opens and closes its own controller.
	 */
	private String getPswStringItemField(long entryId, long designation)
	{
		String value = "";
		PGOpenHelperController crtlr = new PGOpenHelperController(this, new SavedLoginsDataOpenHelperModel());
		
		String conditions = "saved_login_id=" + entryId + " and field_designation=" + designation;
		Iterator<PGOpenHelperModel> itr = crtlr.select(conditions, null).iterator();
		while(itr.hasNext())
		{
			SavedLoginsDataOpenHelperModel item = (SavedLoginsDataOpenHelperModel)itr.next();
			value = item.getStringField("field_value");
			break;
		}
		crtlr.close();
		return value;
	}

	/**
	 * Shows the weak-password strip on the logins entry, or hides it for an empty list. Three ids,
	 * for example, select the plural label and one id the singular. The click passes the ids to
	 * the logins screen as displayWeakPswArr.
	 */
	private void reskinWeakPswEntrySection(final ArrayList<String> weakpswItems)
	{
		RelativeLayout walletLayout = (RelativeLayout)findViewById(R.id.mainLogins);
		if(walletLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)walletLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;

		if(weakpswItems.isEmpty())
		{
			statusLayout.setVisibility(View.INVISIBLE);
			return;
		}
		
		
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(textView != null)
			textView.setText(weakpswItems.size()>1 ? R.string.weak_psw_founds_msgs_lbl : R.string.weak_psw_found_msgs_lbl);
		
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setText(R.string.resolve_now_btn_lbl);
			textView.setBackgroundResource(R.color.error_normal);
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						Intent myintent = new Intent(DashboardActivity.this, LoginsActivity.class);
						// The list is captured by the listener, so the click sends the ids from
						// the time the strip was drawn.
						myintent.putExtra("displayWeakPswArr", weakpswItems);
						myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myintent.putExtra("callingActivity", LoginsActivity.class.getName());
						DashboardActivity.this.startActivity(myintent);	
						overridePendingTransition(0,0);	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same layout as the weak-password strip, but the ids go out as displayExpPswArr. An empty
	 * list hides the strip and starts the weak-strength check as the second stage.
	 */
	private void reskinWeakPswByExpDatesEntrySection(final ArrayList<String> weakpswItems)
	{
		RelativeLayout walletLayout = (RelativeLayout)findViewById(R.id.mainLogins);
		if(walletLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)walletLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;

		if(weakpswItems.isEmpty())
		{
			statusLayout.setVisibility(View.INVISIBLE);
			checkLoginsForWeakPasswords();
			return;
		}
		
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(textView != null)
			textView.setText(weakpswItems.size()>1 ? R.string.exp_psw_founds_msgs_lbl : R.string.exp_psw_found_msgs_lbl);
		
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setText(R.string.resolve_now_btn_lbl);
			textView.setBackgroundResource(R.color.error_normal);
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						Intent myintent = new Intent(DashboardActivity.this, LoginsActivity.class);
						myintent.putExtra("displayExpPswArr", weakpswItems);
						myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myintent.putExtra("callingActivity", LoginsActivity.class.getName());
						DashboardActivity.this.startActivity(myintent);	
						overridePendingTransition(0,0);	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike checkUpdates, this posts the result even when it is null, so the settings strip is
	 * hidden when no update exists. If the query throws, nothing is posted and the strip keeps its
	 * current state.
	 */
	private void checkForUpdates()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{														
					final UpdateItem item = Gateway.checkForUpdates(DashboardActivity.this);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							reskinSettingsEntrySection(item);
						}						
					});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
	/**
	 * A null item hides the strip; otherwise it shows the update message with a button that opens
	 * the store listing.
	 */
	private void reskinSettingsEntrySection(final UpdateItem item)
	{
		RelativeLayout settingsLayout = (RelativeLayout)findViewById(R.id.mainMenuSettings);
		if(settingsLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)settingsLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;
		
		if(item == null)
		{
			statusLayout.setVisibility(View.INVISIBLE);
			return;
		}
		
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(textView != null)
			textView.setText(R.string.wallet_updatenow_btn_summary);
		
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setText(R.string.wallet_updatenow_btn_lbl);
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						// Any exception from showMarketApp, including one from its web fallback,
						// ends up here and is only logged.
						showMarketApp();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Draws the migration notice on the support entry's strip. It never hides the strip, so only
	 * the caller's status check decides whether the notice is shown.
	 */
	private void reskinSettingsForMigration()
	{
		RelativeLayout settingsLayout = (RelativeLayout)findViewById(R.id.mainMenuSupport);
		if(settingsLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)settingsLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;
		
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(textView != null)
			textView.setText(R.string.migration_label_message_dashboard);
		
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setText(R.string.migration_label_button_dashboard);
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						Intent myintent = new Intent(DashboardActivity.this, MustMigrateActivity.class);
						myintent.putExtra("migrationStatusExtra", "1");
						DashboardActivity.this.startActivity(myintent);
						overridePendingTransition(0,0);	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Tries the market: URI first. If no activity handles it, ActivityNotFoundException leads to
	 * the https store page for the same package. The fallback is not guarded, so its own failure
	 * propagates to the caller.
	 */
	private void showMarketApp()
	{
		final String appPackageName = getPackageName();		
		// Try the market app first
		try 
		{
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
			overridePendingTransition(0,0);			
		} catch (ActivityNotFoundException anfe) 
		{
			anfe.printStackTrace();
			// Web browser
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));	
			overridePendingTransition(0,0);			
		}
	}
	
	/**
	 * Runs only when alerts are enabled, and only shows the strip, never hides it; it is reached
	 * after the birthday pass has already hidden the strip. Any exception while scanning counts as
	 * nothing found.
	 */
	private void checkForExpiredCreditCard()
	{
		if(!StaticUtils.getEnableAlerts(DashboardActivity.this))
			return;
		
		Thread thread = new Thread()
		{
			public void run()
			{
				boolean hasFound = false;
				try
				{
					hasFound = existsExpiredCC();					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(hasFound)
				{
					runOnUiThread(new Runnable() 
				    {
				    	public void run() 
				    	{				    		
				    		reskinWalletEntrySection();
				    	}
				    });
				}
			}	
		};
		thread.start();
	}
	
	private boolean existsExpiredCC()
	{
		ArrayList<String> list = getExpiredCC();
		return !list.isEmpty();
	}

	/**
	 * Returns the ids of stored cards whose expiry has been reached. The controller is closed in
	 * finally even when parsing throws, and the exception then propagates to
	 * checkForExpiredCreditCard.
	 */
	private ArrayList<String> getExpiredCC()
	{
		ArrayList<String> ccItems = new ArrayList<String>();

		PGOpenHelperController crtlr = new PGOpenHelperController(this, new CCOpenHelperModel());
		try
		{
		if(crtlr.getCount()>0)
		{
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			// Calendar months start at 0, so 1 is added to compare with stored months 1 to 12.
			int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			final String[] colNames = {"id", "description", "exp_month", "exp_year"};
			// Sorting by description has no effect on the result, since only the matching ids are
			// collected.
			java.util.List<DescriptionIDTableModel> entriesList = crtlr.selectDescription(colNames, null, "UPPER(description) ASC");
			Iterator<DescriptionIDTableModel> itr_entriesList = entriesList.iterator();
			while(itr_entriesList.hasNext())
			{
				DescriptionIDTableModel entEntry = itr_entriesList.next();				

				// extra is decrypted as the month and additionalData as the year. A decryption
				// failure yields "-1", which the next check skips; decrypted text that is not
				// numeric makes Integer.valueOf throw.
				int expMonth = Integer.valueOf(getOriginalValue(entEntry.extra));
				int expYear = Integer.valueOf(getOriginalValue(entEntry.additionalData));
				
				if(expMonth == -1 || expYear == -1)
					continue;

				// A card counts as expired during its own expiry month. With the current month 6
				// of year Y, expiry 6/Y and any month of Y-1 match, but 7/Y does not.
				if(expYear < currentYear)
					ccItems.add(String.valueOf(entEntry.id));
				else if(currentYear == expYear && expMonth <= currentMonth)
					ccItems.add(String.valueOf(entEntry.id));
			}	
		}
		}
		finally
		{
			crtlr.close();
		}
		return ccItems;
	}
	
	/**
	 * Decrypts with the configured encryption password and returns "-1" on any failure, a value
	 * the caller treats as unreadable.
	 */
	private String getOriginalValue(String value)
	{
		String ret = "";
		try
		{
			ret = EncryptionOperations.decrypt(com.ralvotec.pg.common.Configuration.getEncryptionPassword(), value);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ret = "-1";
		}
		return ret;
	}
	
	/**
	 * Overload for the expired-card notice. It sets only the left label and a click that opens the
	 * wallet with viewPressed set, like the birthday strip.
	 */
	private void reskinWalletEntrySection()
	{
		RelativeLayout walletLayout = (RelativeLayout)findViewById(R.id.mainWallet); 
		if(walletLayout == null)
			return;

		RelativeLayout statusLayout = (RelativeLayout)walletLayout.findViewById(R.id.mainMenuItemStatus);
		if(statusLayout == null)
			return;

		statusLayout.setVisibility(View.VISIBLE);		
		TextView textView = null;
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextLeft);
		if(textView != null)
			textView.setText(R.string.cc_info_expired);
		
		textView = (TextView)statusLayout.findViewById(R.id.mainMenuItemStatusTextRight);
		if(textView != null)
		{
			textView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					try
					{
						Intent myintent = new Intent(DashboardActivity.this, WalletActivity.class);
						myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myintent.putExtra("callingActivity", WalletActivity.class.getName());
						myintent.putExtra("viewPressed", true);
						DashboardActivity.this.startActivity(myintent);
						overridePendingTransition(0,0);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		statusLayout.setVisibility(View.VISIBLE);
	}
}
