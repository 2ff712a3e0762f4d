/*
 * Shows the launch splash screen and decides where the app goes next. On API 23 and above it first
 * asks for READ_PHONE_STATE; once that is granted it clears the configuration and waits for the
 * billing inventory. It then starts WaitThread. If the setup wizard was completed, the thread
 * verifies the account, which may open a license or expiry screen instead. Otherwise it waits out
 * the rest of roughly one second, opens PGActivity with any email/password extras, and finishes.
 * onDestroy signals the thread to stop.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.entities.PurchaseType;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.inapp.BillingClientUpgrade;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.upgrade.PGExpiredActivity;
import com.ralvotec.pg.upgrade.UpgradeOperations;

import java.util.Calendar;

public class SplashActivity extends PGBaseActivity {
  private WaitThread waitThread = null;
  private boolean threadRun = false;
  /**
   * Request code matched in onRequestPermissionsResult to recognise this permission request.
   */
  public  final int REQUEST_READ_PHONE_STATE_PERMS 		= 9801;
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Set before super.onCreate, and again before super.onStart, so the value is already in place
    // when the base class methods run.
    requireToBeLogged = false;
    super.onCreate(savedInstanceState);
    setContentView(com.ralvotec.pg.legacy.R.layout.splash_pg);
    LockActivity.isLaunched = false;
    // When the permission still has to be requested, initialisation is deferred to
    // onRequestPermissionsResult.
    if (!checkForPhoneStatePermissions(SplashActivity.this))
      return;
    initAppComponents();
  }

	@Override
	public void onStart() {
		requireToBeLogged = false;
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}	
	
	private void initAppComponents() {
    Configuration.clear();
    BillingClientUpgrade.getInstance(getApplication()).getInventoryTask(new BillingClientUpgrade.IInventoryFinished() {
      @Override
      public void onFinishedInventory() {
        // The inventory callback is moved to the UI thread before showSplash creates and starts
        // WaitThread.
        SplashActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            SplashActivity.this.showSplash();
          }
        });
      }
    });
  }
  
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
  	super.onSaveInstanceState(savedInstanceState);
  	savedInstanceState.putBoolean("waitThread", threadRun);
  }
  
  @Override
  public void onDestroy() {
	super.onDestroy();
	ScreenReceiver.unregisterReceiver(this);
	if (waitThread != null)
	{
	  try
	  {
		// Only sets a flag; the thread sees it between and after its two sleeps, so account checks
		// already running are not interrupted.
		waitThread.stopThread();
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }
	}
  }
  
  private void showSplash()
  {
	waitThread = new WaitThread();
	waitThread.start();
  }
  
  /**
   * Returns true when it has already sent the user elsewhere, or when an exception occurred,
   * telling WaitThread not to open PGActivity. Returns false when the splash should continue to
   * the main screen.
   */
  private boolean checkAccount()
  {
    StaticUtils.tryToChangeAppPID(this);
    try
    {
    String syncLK = ApplicationSettings.getInstance().get(this, "syncLK");
      
    if (syncLK!=null)
    {
      // The migration check runs only when a "syncLK" value is stored.
      if (super.checkMigration(this))
        return true;
    }
    String email  = ApplicationSettings.getInstance().get(this, "login");
    String deviceID = StaticUtils.getDeviceID(this);	
    // If any of the three values is missing, the account is not verified and the splash continues
    // to the main screen.
    if (syncLK==null || email==null || deviceID==null)
      return false;
    String resultFromAccountVerification = "";
    // When offline, AccountStatus is built from an empty result string instead of a server reply.
    if (StaticUtils.isPhoneConnected(this))
    {
      final String appVersion = "20190914";
      resultFromAccountVerification = Gateway.checkAccount(syncLK, email, deviceID, appVersion);
    }
    AccountStatus accountStatus = new AccountStatus(this, resultFromAccountVerification);
    if (accountStatus.isLicenseDeleted())
    {
      try {
        Intent i = new Intent(this, InvalidLicenseActivity.class);
        startActivityForResult(i, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    else if (accountStatus.isInvalidLicense())  
    {
      try {
        Intent i = new Intent(this, InvalidLicenseActivity.class);
        startActivityForResult(i, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    long purchaseType = ApplicationSettings.getInstance().getLongPref(this, "purchasetype", -1l);
    // This branch applies to a Google Play subscriber outside the trial who has no stored
    // "subsjsonvalue". It calls UpgradeOperations.refund and still returns false, so the splash
    // goes on to PGActivity.
    if (purchaseType == PurchaseType.SUBSCRIPTION_GOOGLE_PLAY && !accountStatus.isTrialVersion() && TextUtils.isEmpty(ApplicationSettings.getInstance().getPref(this, "subsjsonvalue", null)))
    {
        try {
            UpgradeOperations.refund(this, "-", false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    if (!accountStatus.isValid())
    {
	if (purchaseType == PurchaseType.SUBSCRIPTION_GOOGLE_PLAY) {
	    // For Play subscriptions, a false result from checkSubscriptionState ends here with true,
	    // without opening the expired screen.
	    if (!StaticUtils.checkSubscriptionState(this, accountStatus)) {
		return true;
	    }
	}

      try {
        Intent i = new Intent(this, PGExpiredActivity.class);
        i.putExtra("trialExpired", accountStatus.isTrialVersion());
        i.putExtra("isExpiredFromWizard", false);
        startActivityForResult(i, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Any exception above lands here, so the main activity is not launched.
    return true;
  }   
    
    private class WaitThread extends Thread
    {
      private volatile boolean g_stop = false;
      /**
       * Total splash time in milliseconds; the time spent on account checks is subtracted from it
       * before sleeping.
       */
      private long WAITTIME = 1000;
      
      public void stopThread()
      {
        g_stop = true;
      }
    	
      public void run() {
        checkPGInfoValidity();
      }
      
      private void checkPGInfoValidity() {
        long milli = Calendar.getInstance().getTimeInMillis();
        String completedWizard = ApplicationSettings.getInstance().get(SplashActivity.this, "wizardCompleted");
    	  if (!TextUtils.isEmpty(completedWizard))
    	  {
          StaticUtils.checkForPurchaseType(SplashActivity.this, false);
    		  if (checkAccount())
    			  return;
    	  }
        milli = Calendar.getInstance().getTimeInMillis() - milli;
        // Example: checks taking 300 ms leave 700, so two sleeps of 350 ms. Checks taking 1200 ms
        // give -200, clamped to 1, and 1/2 makes both sleeps 0 ms.
        WAITTIME -= milli;
        if (WAITTIME<=0) WAITTIME = 1;
    	  // Set only here, marking that the wait phase has begun.
    	  threadRun = true;
    	  // Splitting the wait into two halves lets a stop request be noticed midway.
    	  for (int i=0; i<2; ++i)
    	  {
      	  try {
            Thread.sleep(WAITTIME/2);
        		if (g_stop)
        		{
        			threadRun = false;
        			return;
        		}
      	  } catch (Exception e) {
      		  e.printStackTrace();
      		  return;
      	  }
    	  }
    	  if (g_stop)
          {
            threadRun = false;
            return;
          }
        Intent i = new Intent(SplashActivity.this, PGActivity.class);
        
        // Credentials are forwarded only when the launching intent carries an "email" key;
        // "password" is copied too and becomes null if absent.
        if ( getIntent().getExtras() != null && getIntent().getExtras().containsKey("email") )
          {
            i.putExtra("email", getIntent().getExtras().getString("email"));
            i.putExtra("password", getIntent().getExtras().getString("password"));
          }
        
        startActivity(i);
        threadRun = false;
        // Finishing removes the splash from the back stack, so Back from PGActivity does not
        // return here.
        finish();
      }
    }

  public boolean checkForPhoneStatePermissions(Context context)
  {
    // Below API 23 permissions are granted at install time, so no runtime request is needed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      return true;

    if (ActivityCompat.checkSelfPermission((Activity) context, android.Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
    {
      ActivityCompat.requestPermissions((Activity)context, new String[] { android.Manifest.permission.READ_PHONE_STATE }, REQUEST_READ_PHONE_STATE_PERMS);
      return false;
    }
    return true;
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Any other request code or result shape finishes the activity. After a reply, the actual
    // permission state is checked again instead of reading grantResults.
    if (requestCode == REQUEST_READ_PHONE_STATE_PERMS && grantResults.length == 1)
    {
      if (ActivityCompat.checkSelfPermission( SplashActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
      {
        SplashActivity.this.finish();
        return;
      }
      initAppComponents();
      return;
    }
    else
    {
      SplashActivity.this.finish();
      return;
    }
  }

}
