/*
 * Runs UpgradeOperations.convert with the given JSON string on a background thread, then dismisses
 * the caller's progress dialog on the UI thread once the conversion returns.
 */
package com.ralvotec.pg.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ralvotec.pg.upgrade.UpgradeOperations;

/**
 * AsyncTask for restoring subscriptions.
 *
 */
public class RestoreSubscriptionTask extends AsyncTask<Void, Void, Void> {

	// Private variables of the class
    private Activity activity;
	private ProgressDialog restoreSubPrgDialog;
	private String keysubsjson;
	
	/**
	 * Constructor
	 * @param activity
	 * @param restoreSubPrgDialog
	 * @param keysubsjson
	 */
	public RestoreSubscriptionTask(Activity activity, 
	                               ProgressDialog restoreSubPrgDialog, String keysubsjson) {
		//
		// Initialize the private variables...
		//
		this.activity = activity;
		this.restoreSubPrgDialog = restoreSubPrgDialog;
		this.keysubsjson = keysubsjson;
	}
	
	@Override
	protected void onPreExecute() {
		return;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Any exception from the conversion is printed and swallowed, so onPostExecute still runs
		// and the dialog is always dismissed.
		try {
			UpgradeOperations.convert(activity, keysubsjson, false);
		} catch(Exception e) { e.printStackTrace(); }
		
		// Return
		return null;
	}

	@Override
	protected void onPostExecute(Void results) {
		// The dialog is optional, so a null dialog is skipped rather than dismissed.
		if(restoreSubPrgDialog != null) {
			restoreSubPrgDialog.dismiss();
		}
		return;
	}

}
