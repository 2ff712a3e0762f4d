package com.ralvotec.pg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.wizard.WizardWelcomeActivity;

import java.util.Calendar;

public class PGActivity extends PGBaseActivity
{
    public static PGActivity currentInstance;
    private static SyncEngine syncEngine;
    public static boolean wizardShowed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both fields are set before super.onCreate, so they already hold while the base onCreate
        // runs.
        currentInstance = this;
        requireToBeLogged = false;
        super.onCreate(savedInstanceState);
        
        // A relaunch right after exit closes this activity before the receiver, layout and sync
        // engine are set up.
        if (wasLaunchedTooSoon()) {
        	finish();
        	return;
        }
        
        wizardShowed = false;
        
        ScreenReceiver.registerReceiver(this);
        
        setContentView(R.layout.main_pg);
        
        syncEngine = SyncEngine.getInstance(this);
    }


	/**
	 * The checks run in a fixed order: first the wizard, then login, then the dashboard. The first
	 * step that starts another screen stops the rest.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		/**
		 * start the initial wizard if it was not completed
		 */
		if (showWizard())
			return;

		/**
		 * login to the application if not already logged in
		 */
		if (showInitialLogin())
			return;
		
		/**
		 * start the dashboard activity
		 */
		try {
			Intent dashboardActivity = new Intent(PGActivity.this, DashboardActivity.class);
	    	// Request code 3 is handled in onActivityResult: the dashboard returning with any
	    	// result finishes this activity.
	    	startActivityForResult(dashboardActivity, 3);						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();
        ScreenReceiver.unregisterReceiver(this);
        
        if (syncEngine != null) {
        	syncEngine.stopThread();
        }
    }
    
    /**
     * checks if the application was launched again less than 1200 ms after the stored exit time
     * @return true if launched too soon, false otherwise
     */
    private boolean wasLaunchedTooSoon() {	    
    	// Example: an exit time of 10000 and a current time of 11000 differ by 1000 ms, which is
    	// under 1200, so the launch counts as too soon.
    	long currentTime = Calendar.getInstance().getTimeInMillis();
    	
    	String exit = ApplicationSettings.getInstance().get(this, "exittime");
		if (exit != null) {
			// The stored time is deleted as soon as it is read, so only the first launch after an
			// exit is compared. An unparsable value counts as not too soon.
			ApplicationSettings.getInstance().delete(this, "exittime");

			try {
				long timeLaunch = Long.parseLong(exit);
				
				if (currentTime - timeLaunch < 1200L)
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	    	
    	
    	return false;
    }
    
    /**
     * Start the initial wizard if it was not completed 
     * @return TRUE if the wizard was not completed, FALSE otherwise
     */
    private boolean showWizard() {
        String wizardCompleted = ApplicationSettings.getInstance().get(this, "wizardCompleted");
		
		if (wizardCompleted == null) {
			/**
			 * the user was never logged in so we show the wizard			
			 */
			if (wizardShowed) {
				finish();
				return true;
			}
				
			try {	
				wizardShowed = true;
				Intent wizardWelcome = new Intent(this, WizardWelcomeActivity.class);
						
				// The email and password extras are forwarded only when an "email" extra is
				// present.
				if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("email")) {						
					wizardWelcome.putExtra("email", getIntent().getExtras().getString("email"));
					wizardWelcome.putExtra("password", getIntent().getExtras().getString("password"));							
				}
						
				startActivityForResult(wizardWelcome, 2);														
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
    	return false;
    }
    
    
    /**
     * Start the Login Activity if the user was not yet logged in the application
     * @return TRUE if the user is not logged in and the Lock activity is not already on top, FALSE otherwise
     */
    private boolean showInitialLogin() {
		// An empty user starts login, unless LockActivity is already launched. If LockActivity is
		// on top, this returns false and the dashboard starts instead.
		if (Configuration.getUser().length() == 0) {
			try {											
				if (!LockActivity.isLaunched) {
					if (StaticUtils.isActivityOnTop(PGActivity.this, LockActivity.class))
						return false;
							
					Intent login = new Intent(this, LockActivity.class);
					startActivityForResult(login, 4);
				}
				return true;
			} catch (Exception e) {
				// On an exception this still returns true, so the dashboard is not started.
				e.printStackTrace();
				return true;
			}
		}  
		
		return false;     	
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		if (requestCode == 0) {
			if (resultCode != RESULT_OK) {    		
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setIcon(R.drawable.error48);
	            builder.setTitle(R.string.login_failed);
	            builder.setMessage("");
	            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
	                    {
	                        public void onClick(DialogInterface dialog, int which)
	                        {
	                        }
	                    });
	            builder.create().show();	              
			}
		}
		
		if (requestCode == 3) {
			finish();
		}
		
		if (requestCode == 4) {
			// Only negative result codes finish this activity. These include RESULT_OK (-1) but
			// not RESULT_CANCELED (0).
			if (resultCode < 0)
				finish();
		}
    }
}
