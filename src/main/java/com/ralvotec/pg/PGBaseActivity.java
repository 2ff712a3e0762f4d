/*
 * Base screen for the app's activities: it records every created activity in a shared static list,
 * decides when to show the login screen, and runs one inactivity countdown shared by all screens
 * that restarts on each user interaction. Leaving the app through a user action clears the
 * configuration and stops the countdown, and the next onStart then calls ScreenReceiver.showLogin.
 * When the countdown finishes, it either calls StaticUtils.exitAppWithoutConfirmation or runs a
 * background account check that can lead to migration handling, a database rewrite or the login
 * screen. It also stores the current item's key in application settings and loads the matching row
 * through the database controller, wires the footer tabs to other screens, and requests storage
 * and camera permissions while suspending the login requirement.
 */
package com.ralvotec.pg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.SecureEncryptionsOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.formfill.FormFillActivity;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.preferences.SettingsActivity;
import com.ralvotec.pg.upgrade.PremiumFeatureDialog;

import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class PGBaseActivity extends FragmentActivity {
	/**
	 * Each activity built on this class is added in onCreate and removed in onDestroy; being
	 * static, the list is shared by all screens and read by checkActivityStack.
	 */
	public static Vector<Activity> activityStack = new Vector<Activity>();

	/**
	 * The one countdown for the whole app: startCountDownApplication creates it, refreshCountDown
	 * restarts it and closeCountDown cancels it and sets it to null. Because SITCountDown is an
	 * inner class, onFinish runs against the activity that created the timer.
	 */
	private static SITCountDown _countDownApp = null;

	/**
	 * Set to this in onCreate; footer clicks compare the target class against it so the current
	 * screen is not opened again.
	 */
	private Activity	_currentActivity;
	

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	public final int REQUEST_SAVE_LOAD_FILES_PERMS = 9802;

	
	/**
	 * When false, onStart does not check the login and onUserLeaveHint does not clear the
	 * configuration.
	 */
	protected boolean requireToBeLogged = true;
	/**
	 * Every start* override sets this to false, so moving to another screen of the app is not
	 * handled as leaving it; onUserLeaveHint sets it back to true.
	 */
	protected boolean clearUser = true;
	/**
	 * Set by onUserLeaveHint and consumed by the next onStart, which then calls showLogin even if
	 * a user is still marked as logged in.
	 */
	protected boolean displayLockScreen = false;
	protected boolean firstTimePressed = true;
	protected boolean firstTimeEditPressed = true;
	/**
	 * Remembers that the login requirement was switched off only for a pending permission request,
	 * so the result callback can switch it back on.
	 */
	private boolean restoreRequireToBeLogged = false;

	protected int intTag = -1;
	protected boolean booleanTag = false;
	
	/**
	 * One second in milliseconds; it is both the tick interval and the unit for converting
	 * minutes, for example 5 minutes * 60 * 1000 = 300000 ms.
	 */
	private final long interval = 1 * 1000;
	
	public enum OperationType {LastItemSelected, LastItemEdit, LastItemWasEdited, CategoryName}
	public enum DirectionType {PUT, GET, DELETE}
	
	
	
	protected Class _activityClass = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			// A failed encryption init is only printed, so the screen is still created.
			SecureEncryptionsOperations.getInstance().init(this);
		}catch(Exception ex){
			ex.printStackTrace();	
		}
		
		_activityClass = null;
		
		restrictNonTabletsToPortait();
		
		ScreenReceiver.refreshShouldLock(this);
		_currentActivity = this;
		
		// Registered after the setup above, so the list also holds screens whose encryption init
		// failed.
		activityStack.add(this);
			
		try{
			// Each new screen restarts the shared countdown from the full timeout. If the
			// auto-lock option does not parse as a number, the exception is swallowed here and the
			// timer stays null, so refreshCountDown does nothing.
			reinitCountDownApplication(this);
		}
		catch (Exception ex){}
		

		this.firstTimePressed = true;
		this.firstTimeEditPressed = true;
	}
	
	protected void restrictNonTabletsToPortait()
	{
		boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
		
		if (!isTablet) {
			try
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			catch (Exception ex)
			{}
		}
		
		//else do nothing, do not touch. screen orientation for tablets will be 
		//determined by the manifest.xml
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Unregisters the receiver and drops this screen from the shared list; the indexOf check
		// makes removing a screen that is not in the list a no-op.
		ScreenReceiver.unregisterReceiver(this);
		
	    if(activityStack.indexOf(this) >= 0)
	    {
	    	activityStack.remove(this); 
	    }
	}
	

	@Override 
	protected void onUserLeaveHint() { 
		// Only the leave hints that the start* overrides did not cause reach this branch. It
		// clears the configuration, stops the countdown and arms the lock screen for the next
		// onStart.
		if (clearUser && requireToBeLogged) {
			displayLockScreen = true;

			Configuration.clear();
			closeCountDown();
		}

		// Reset in every case, so a later leave that does not come from a start* call clears the
		// user again.
		clearUser = true;
		
		super.onUserLeaveHint(); 
	}
    
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		// Any touch or key press restarts the inactivity countdown from its full length.
		refreshCountDown();
	}

	@Override
    public void onResume() {
        super.onResume();
        ScreenReceiver.shouldLock = true;
    }
	
	@Override
	public void onStart() {
		super.onStart();
			
		// The armed lock flag wins over the login state; otherwise showLogin is called only when
		// Configuration reports no logged user.
		if (displayLockScreen && requireToBeLogged) {
			displayLockScreen = false;

			ScreenReceiver.showLogin(this, false);
		}
		else {
			if (requireToBeLogged) {
				boolean userLogged = Configuration.isUserLogged();
				
				if (!userLogged) {
					ScreenReceiver.showLogin(this, false);
				}
			}
		}
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}

	
	@Override
	public void startActivity(Intent intent) {
        // Records this class as the caller and stops the coming leave hint from clearing the user;
        // the same two steps are repeated in the other three start overrides.
        intent.putExtra("callingActivity", this.getClass().getName());
		clearUser = false;
		super.startActivity(intent);
		
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("callingActivity", this.getClass().getName());
		clearUser = false;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        intent.putExtra("callingActivity", this.getClass().getName());
		clearUser = false;
		super.startActivityFromChild(child, intent, requestCode);
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        intent.putExtra("callingActivity", this.getClass().getName());
		clearUser = false;
		return super.startActivityIfNeeded(intent, requestCode);
	}


	protected boolean isUserLogged() {
		return true;
	};
	

	
	/**
	 * Stores, reads or deletes a value in ApplicationSettings under the enum constant's name; for
	 * example LastItemSelected is kept under the key "LastItemSelected". PUT and DELETE return an
	 * empty string, while GET returns the stored value as it is.
	 */
	protected String currentProcessingItem(Activity initialActivity, DirectionType direction, OperationType type, String guid) {
		switch (direction) {
			case PUT: {
				ApplicationSettings.getInstance().put(initialActivity, type.name(), guid);
				return "";
			}
			case GET: {
				String value = ApplicationSettings.getInstance().get(initialActivity, type.name());

				return value;
			}
			case DELETE: {
				ApplicationSettings.getInstance().delete(initialActivity, type.name());
				return "";
			}
			default: {
				return "";
			}
		}
	}


	
	/**
	 * Reads the stored uuid, encrypts it with the configured password and selects the row whose
	 * uuid column equals that encrypted text. An empty or null stored value returns null before
	 * any controller is opened. If encryption throws, the plain uuid is used in the query.
	 */
	public Object getCurrentItem(Activity initialActivity, PGOpenHelperModel model, OperationType type){
		String guid = currentProcessingItem(initialActivity, DirectionType.GET, type, "");

		if (TextUtils.isEmpty(guid)) {
			return null;
		}
		
		PGOpenHelperController controller = new PGOpenHelperController(initialActivity, model);
		
		try {
			guid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), guid);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The criteria becomes " uuid='<encrypted uuid>'" and only the first matching row is
		// returned.
		List<PGOpenHelperModel> list = controller.select(" uuid='" + guid.concat("'"), null);
		
		controller.close();
		
		if(list.size() > 0){
			return list.get(0);								
		}
		
		return null;
	}

	/**
	 * Same lookup as getCurrentItem, but the stored value is placed without encryption into an
	 * "id=" criteria, so it must hold a numeric row id.
	 */
	public Object getCustomCurrentItem(Activity initialActivity, PGOpenHelperModel model, OperationType type){
		String id = currentProcessingItem(initialActivity, DirectionType.GET, type, "");

		if (TextUtils.isEmpty(id)) {
			return null;
		}
		
		PGOpenHelperController controller = new PGOpenHelperController(initialActivity, model);
		List<PGOpenHelperModel> list = controller.select("id=" + id, null);
		controller.close();
		
		if(list.size() > 0){
			return list.get(0);								
		}
		
		return null;
	}


	/**
	 * Builds "id=<itemID>", for example "id=42", closes the controller after the select and
	 * returns the first row or null.
	 */
	public Object getItemByID(final Activity initialActivity, final PGOpenHelperModel model, final long itemID){
		PGOpenHelperController controller = new PGOpenHelperController(initialActivity, model);
		List<PGOpenHelperModel> list = controller.select("id=" + String.valueOf(itemID), null);
		controller.close();

		if (list.size() > 0){
			return list.get(0);
		}

		return null;
	}

	
	
	
	// Items without a uuid get a new one, which is saved and remembered as the last selected item
	protected boolean checkAndSetCameraGUID(Object currentItem, final Activity initialActivity, final PGOpenHelperModel model) {
		// currentItem must be a PGOpenHelperModel, or this cast throws. The method returns true
		// only when it generates a uuid, and it then updates both the in-memory model and the
		// database row with the same id.
		PGOpenHelperModel modelItem = (PGOpenHelperModel)currentItem;
		String guid = modelItem.getStringField("uuid");
		
		if(TextUtils.isEmpty(guid)) {
	        guid = UUID.randomUUID().toString();

	        modelItem.setStringField("uuid", guid);

	        long id = modelItem.getLongField("id");

	        PGOpenHelperController controller = new PGOpenHelperController(initialActivity, model);
	        controller.updateStringFieldByCriteria("uuid", guid, "id=" + String.valueOf(id));
	        controller.close();

	        // Set the guid for global context
	        currentProcessingItem(initialActivity, DirectionType.PUT, OperationType.LastItemSelected, guid);
				        
	        return true;
	  	}
		
		return false;
	}

	
	
	/**
	 * Returns false here, so footer navigation goes ahead; a subclass that returns true stops the
	 * click from opening the next screen.
	 */
	public boolean hasValidDataItemForSave(Class activityClass) {
		return false;
	}
	
	/**
	 * Wires the five footer tabs; a tab whose layout id is missing from the current content view
	 * is skipped silently.
	 */
	protected  void setFooterMenuListeners() {
			reskinTabLayoutItem(
					WalletActivity.class, 
					R.id.tabWallet, 
					R.drawable.wallet_small,
					R.string.walletreskin,
					Color.WHITE);
	
			reskinTabLayoutItem(
					FormFillActivity.class, 
					R.id.tabFormFill, 
					R.drawable.formfill_small,
					R.string.formfillreskin,
					Color.WHITE);
			
			reskinTabLayoutItem(
					BookmarksActivity.class, 
					R.id.tabBookmarks, 
					R.drawable.bookmarks_small,
					R.string.bookmarksreskin,
					Color.WHITE);
	
			reskinTabLayoutItem(
					LoginsActivity.class, 
					R.id.tabLogins, 
					R.drawable.logins_small,
					R.string.loginsreskin,
					Color.WHITE);
	
			reskinTabLayoutItem(
					SettingsActivity.class, 
					R.id.tabSettings, 
					R.drawable.settings_small,
					R.string.settingsreskin,
					Color.WHITE);
	
	}
	
	private void reskinTabLayoutItem(Class nextActivity
									,int id
									,int imageResource
									,int stringResource
									,int textColor) {
		
		// Reskin layout


		LinearLayout layoutFooter = (LinearLayout)findViewById(id);
	
		// Returning here also skips adding the listener, so a screen without this tab gets no
		// click handler for it.
		if (layoutFooter == null) {
			return;
		}
	
		TextView footerTextView = (TextView)layoutFooter.findViewById(R.id.tabFooterTextItem);
	
		if (footerTextView != null) {
			footerTextView.setText(stringResource);
			footerTextView.setTextColor(textColor);
		}
	
		ImageView footerImageView = (ImageView)layoutFooter.findViewById(R.id.tabFooterImage);
					
		if (footerImageView != null) {
			footerImageView.setImageResource(imageResource);
		}
		
		// Add listener
		
		addButtonListener(id, nextActivity);
	}
	
	private void addButtonListener(int id, Class nextActivity){
		addButtonListener(id, nextActivity, null, null);
	}

	/**
	 * extraName and extraValue are added to the intent only when both are non-null; the
	 * two-argument overload passes nulls.
	 */
	private void addButtonListener(int id, final Class nextActivity, final String extraName, final String extraValue){
		LinearLayout layoutFooter = (LinearLayout)findViewById(id);
		
		if (layoutFooter == null) {
			return;
		}
		
		layoutFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				//Don't start the same activity again if it is the same
				if(nextActivity == _currentActivity.getClass()){			
			        return;
				}
				
				if(PGBaseActivity.this.hasValidDataItemForSave(nextActivity)){
					return;
				}

				Intent intent = new Intent(PGBaseActivity.this, nextActivity);
				
				if (extraName != null && extraValue != null) {
					intent.putExtra(extraName, extraValue);
				}
		        
				intent.putExtra("callingActivity", nextActivity.getName());
		        startActivity(intent);

		        // Passing 0 for both animations switches off the transition between footer
		        // screens.
		        overridePendingTransition(0, 0);
			}
		});
	}
	
	/**
	 * A null class means the entry is a premium feature, so the premium dialog opens instead of a
	 * screen.
	 */
	protected void startFooterMenuActivity(Class nextActivity) {
		if (nextActivity == null) {
			// premium feature
			try{
		        PremiumFeatureDialog.initPremiumFeatureDialog(this);
			}catch(Exception ex){
				ex.printStackTrace();
			}
	        
	        return;
		}

		Intent intent = new Intent(PGBaseActivity.this, nextActivity);
		intent.putExtra("callingActivity", nextActivity.getName());

		startActivity(intent);
        overridePendingTransition(0, 0);
	}
	


	/**
	 * The old timer is cancelled before its reference is dropped, so it cannot still reach
	 * onFinish.
	 */
	public synchronized void reinitCountDownApplication(Context context) {
		if (_countDownApp != null){
			_countDownApp.cancel();
		}

		_countDownApp = null;

		startCountDownApplication(context);
	}
	
	private void startCountDownApplication(Context context){
		String timeback = StaticUtils.getAutoLockOptions(context);
			
		// The auto-lock option is a number of minutes as text; "5" gives a 300000 ms countdown
		// that ticks every 1000 ms.
		long minleft = Long.valueOf(timeback);

		_countDownApp = new SITCountDown(minleft * 60 * interval, interval);
		_countDownApp.start();
	}

	/**
	 * Cancelling and then starting a CountDownTimer counts again from its full length, not from
	 * the time left.
	 */
	public synchronized void refreshCountDown(){
		if (_countDownApp != null){
			_countDownApp.cancel();
			_countDownApp.start();
		}
	}

	/**
	 * After this, refreshCountDown does nothing until reinitCountDownApplication creates a new
	 * timer.
	 */
	public static void closeCountDown(){
		if (_countDownApp != null){
			_countDownApp.cancel();
		}

		_countDownApp = null;
	}
	
	/**
	 * Returns true when a migration path was taken. A non-null status from Gateway is saved, or
	 * its saved value is deleted when it is "0". Status "2" or "3" opens MustMigrateActivity
	 * unless its worker or website flag is already set, "4" calls changeToRewrite, and any other
	 * value returns false. A null status falls back to the saved one: for example, a saved "3"
	 * opens the screen and returns true.
	 */
	protected boolean checkMigration(Activity initialActivity) {
		String status = Gateway.checkMigrationStatus(initialActivity);

		logForTest("testMigrationStatusPGBASE " + initialActivity.getLocalClassName() + " | " + status);

		if (status != null) {
			if(status.equals("0")){
				ApplicationSettings.getInstance().delete(initialActivity, "migration_status");
			}
			else{
				ApplicationSettings.getInstance().put(initialActivity, "migration_status", status);
			}
			
			switch (status){
				case "2":
				case "3":{
					logForTest("testMigrationStatusPGBASE: " + status + " | " + MustMigrateActivity.migrationWorkerStarted + " | " + MustMigrateActivity.migrationWebsiteOpened);

					try{
						if(MustMigrateActivity.migrationWorkerStarted == false && MustMigrateActivity.migrationWebsiteOpened == false){
							Intent intent = new Intent(initialActivity, MustMigrateActivity.class);

							intent.putExtra("migrationStatusExtra", status);
							initialActivity.startActivity(intent);
							
							initialActivity.overridePendingTransition(0, 0);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					return true;
				}
	
				case "4":{
					changeToRewrite();
					
					return true;
				}
			}
		}else{
			String migrationStatus = ApplicationSettings.getInstance().get(initialActivity, "migration_status");

			if("2".equals(migrationStatus) || "3".equals(migrationStatus)){
				try{
					if(MustMigrateActivity.migrationWorkerStarted == false && MustMigrateActivity.migrationWebsiteOpened == false){
						Intent intent = new Intent(initialActivity, MustMigrateActivity.class);

						intent.putExtra("migrationStatusExtra", migrationStatus);
						initialActivity.startActivity(intent);
						
						initialActivity.overridePendingTransition(0, 0);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Does nothing unless both a sync key and a device id exist. It then closes the database
	 * before deleting pg.db, clears the settings cache and stops the countdown before starting the
	 * splash screen.
	 */
	protected void changeToRewrite(){
		String syncKey = ApplicationSettings.getInstance().get(this, "syncLK");
		String pid = StaticUtils.getDeviceID(this);
		
		if(syncKey == null || pid == null){
			return;
		}

		logForTest("testChangeToRewritePGBASE: ");

		PGOpenHelperController.closeDbForDelete();
		deleteDatabase("pg.db");
		ApplicationSettings.getInstance().clearCache();
		closeCountDown();
		
		
		Intent intent = new Intent().setClassName(this.getApplication().getPackageName(), "com.ralvotec.pg.ui.activities.SplashActivity");

        intent.putExtra("skey", syncKey);
        intent.putExtra("pid", pid);

		// A start from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also
		// removes every activity already in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApplication().startActivity(intent);
      	this.finish();

	}

	private void logForTest(String log){
	}


	// To take photos from gallery or from camera you need to have these permissions
	public boolean checkForSaveAndLoadPhotosPermissions(Context context){
		// Returns true below API 23 or when all three permissions are granted. Otherwise it
		// requests them and returns false. It also stops this screen from forcing the login on its
		// leaves and starts until the permission result arrives.
		boolean result = true;
		
		// In API 23 or higher you have to check for permissions at runtime
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
		    // we don't need to check permissions
			return result;
		}
		
		// The context must be an Activity, or this cast throws.
		Activity activityContext = (Activity) context;
			
		if(ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED ||
			ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED
				) {
			result = false;
			// Uses OR so that a second request made before the first result keeps the saved true
			// instead of overwriting it with the already-cleared requireToBeLogged.
			restoreRequireToBeLogged = restoreRequireToBeLogged || requireToBeLogged;
			requireToBeLogged = false;
			
			ActivityCompat.requestPermissions(activityContext, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_SAVE_LOAD_FILES_PERMS);
		}
		
		return result;
	}
	
	public boolean checkActivityStack()
	{
		//True when exactly two activities are open and one of them is the splash screen
		if (activityStack.size() == 2)
		{
			for (Activity currentActivity : activityStack) 
			{
				if (currentActivity.getLocalClassName().equals("SplashActivity"))
				{
					return true;
				}
			} 
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    // The login requirement comes back whatever the user granted, but only when this request
	    // had switched it off.
	    if (requestCode == REQUEST_SAVE_LOAD_FILES_PERMS && restoreRequireToBeLogged) {
	        requireToBeLogged = true;
	        restoreRequireToBeLogged = false;
	    }
	    if (requestCode == REQUEST_SAVE_LOAD_FILES_PERMS
	            && grantResults.length == 3
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED
	            && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED
	            && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
	        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
	    }
	}


	/**
	 * onTick does nothing; only the end of the full inactivity period matters.
	 */
	private class SITCountDown extends CountDownTimer  {
        public SITCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


		@Override
        public void onTick(long millisUntilFinished) {
        }
        
        @Override
        public void onFinish() {
        	// Without the wizardCompleted value, the app exits when the timer ends. In both
        	// branches nothing happens while a migration worker or the migration website is
        	// active.
        	String hash = ApplicationSettings.getInstance().get(PGBaseActivity.this, "wizardCompleted");
        	
        	if(TextUtils.isEmpty(hash)){
				if(MustMigrateActivity.migrationWebsiteOpened || MustMigrateActivity.migrationWorkerStarted){
					return;
				}

        		closeCountDown(); 
        		
        		StaticUtils.exitAppWithoutConfirmation(PGBaseActivity.this);
            
        		return;
        	}

			if(MustMigrateActivity.migrationWebsiteOpened || MustMigrateActivity.migrationWorkerStarted){
				return;
			}

        	// The account check goes to an AsyncTask, so the network call in checkAccount stays
        	// off the main thread.
        	new CheckAccountTask(PGBaseActivity.this).execute();
        }
    }
	

	/**
	 * doInBackground runs checkAccount. onPostExecute stops the countdown on true; on false it
	 * calls showLogin, unless the screen was off and this activity is on top.
	 */
	private class CheckAccountTask extends AsyncTask<Void, Void, Boolean> {

        private Activity mActivity;

        public CheckAccountTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkAccount(mActivity);
        }

        @Override
        protected void onPostExecute(Boolean result) {
        	if (result) {
        		
        		closeCountDown();
        		
        		return;
            }
        	
        	if (ScreenReceiver.wasScreenOn == false && StaticUtils.isActivityOnTop(PGBaseActivity.this) == true) {
        		return;
        	}
        	
            ScreenReceiver.showLogin(PGBaseActivity.this, false);
        }

        /**
         * true means stop the countdown without asking for the login: a migration was handled, the
         * license is deleted or invalid, the status is not valid, or an exception occurred. false
         * asks for the login: a missing key, login or device id, or a valid account.
         */
        private boolean checkAccount(Activity activity){
        	StaticUtils.tryToChangeAppPID(activity);

        	try{
        		String syncKey = ApplicationSettings.getInstance().get(activity, "syncLK");
        		
        		if(syncKey != null){
    	        	boolean mustMigrate = checkMigration(activity);
    	        	
    	        	if(mustMigrate){
    	        		return true;
    	        	}
        		}
        		
        		String login = ApplicationSettings.getInstance().get(activity, "login");
				String pid = StaticUtils.getDeviceID(activity);

        		if(syncKey == null || login == null || pid == null){
        			return false;
				}

				// When the phone is offline, AccountStatus gets this empty response instead of a
				// gateway reply.
				String responseData = "";

        		if(StaticUtils.isPhoneConnected(activity) == true) {
					responseData = Gateway.checkAccount(syncKey, login, pid, "20190914");
				}

        		AccountStatus status = new AccountStatus(activity, responseData);
        		
        		if(status.isLicenseDeleted()){
        			return true;
        		}

        		if(status.isInvalidLicense()){
        			return true;
        		}
        		
        		if(status.isValid() == false){
        			return true;
        		}
        	}catch(Exception ex){
        		ex.printStackTrace();

        		return true;
        	}
        	
        	return false;
        }
    }

}
