package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.Vector;

/**
 * This is the base activity for many of the fragment activities found in this package. This provides control of screen
 * lockouts, for the most part nothing more.
 */
public class FormFillPGBaseActivity extends FragmentActivity
	{
	public enum DirectionType {PUT, GET, DELETE}

	public enum OperationType
	{
		LastItemSelected,
		LastItemEdit,
		LastItemWasEdited,
		CategoryName
	}

	/**
	 * Shared by every subclass. Each instance is added in onCreate and removed in onDestroy.
	 */
	public static Vector<Activity> activityStack = new Vector<Activity>();

	/**
	 * When true, the login screen is shown again when the user comes back after leaving
	 * the activity other than by starting another activity from it.
	 */
	protected boolean requireToBeLogged = true;
	/**
	 * Every start-activity override clears this, so opening one of our own screens is not treated
	 * as leaving. onUserLeaveHint sets it back to true.
	 */
	private boolean clearUser = true;
	private boolean displayLockScreen = false;

	protected int intTag = -1;
	protected boolean booleanTag = false;

	protected boolean firstTimePressed = true;

	@Override
	public void onCreate( final Bundle bundle )
		{
		super.onCreate(bundle);

		activityStack.add( this );

		firstTimePressed = true;
		}

	@Override
	public void onDestroy()
		{
		super.onDestroy();
		// remove from stack
			{
			if ( activityStack.indexOf( this ) >= 0 )
				{
				activityStack.remove( this );
				}
			}
		}

	@Override
	protected void onUserLeaveHint()
		{
		// The lock is armed only when the user leaves by their own choice and not by a launch from
		// this activity.
		if ( clearUser )
		{
			if ( requireToBeLogged )
			{
				displayLockScreen = true;
			}
		}

		// reset flags
		clearUser = true;

		super.onUserLeaveHint();
		}

	@Override
	public void onResume()
		{
			super.onResume();
		}

	@Override
	public void onStart()
		{
		// The flag is cleared before the login screen is shown, so the login appears once per
		// leave.
		if ( displayLockScreen && requireToBeLogged )
			{
			displayLockScreen = false;
			ScreenReceiver.showLogin(this, false );
			}

		super.onStart();
		}

	@Override
	public void onStop()
		{
		super.onStop();
		}

	@Override
	public void startActivity(final Intent intent)
		{
		// set to the name of the calling activity
		intent.putExtra( "callingActivity", this.getClass().getName() );

		clearUser = false;

		super.startActivity(intent);
		}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode)
		{
		intent.putExtra( "callingActivity", this.getClass().getName() );

		clearUser = false;

		super.startActivityForResult(intent, requestCode);
		}

	@Override
	public void startActivityFromChild(final Activity child, final Intent intent, final int requestCode)
		{
		intent.putExtra( "callingActivity", this.getClass().getName() );

		clearUser = false;

		super.startActivityFromChild(child, intent, requestCode);
		}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode)
		{
		intent.putExtra( "callingActivity", this.getClass().getName() );

		clearUser = false;

		return super.startActivityIfNeeded(intent, requestCode);
		}

	/**
	 * Keeps one value per OperationType, stored in ApplicationSettings under the enum name. Only
	 * GET returns a value; PUT and DELETE return "".
	 */
	protected String currentProcessingItem(final Activity activity, final DirectionType mode, final OperationType which, final String value)
		{
		String res = "";
		switch (mode)
			{
			case PUT:
				{
				ApplicationSettings.getInstance().put( activity, which.name(), value );
				}
				break;
			case GET:
				{
				res = ApplicationSettings.getInstance().get( activity, which.name() );
				}
				break;
			case DELETE:
				{
				ApplicationSettings.getInstance().delete( activity, which.name() );
				}
				break;
			}

		return res;
		}
	}
