/*
 * Reports the cloud messaging id to the server together with the stored login and device id. It
 * acts only after setup is finished, the phone is connected and both credentials are stored. Each
 * unmet condition returns silently, and any exception from the handler is printed and swallowed,
 * so callers never learn whether the registration happened.
 */
package com.ralvotec.pg.common;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotec.pg.gateway.RegisterAndroidGoogleCloudHandler;
import com.ralvotec.pg.operations.ApplicationSettings;

/**
 * Server related utility functions.
 */

public class ServerUtilities {

	/**
	 * Sends the Android Google cloud id to the server through
	 * RegisterAndroidGoogleCloudHandler, using the stored credentials.
	 */
	public static void setAndroidGoogleCloudID(Context context, final String androidGoogleCloudID) {

		// An empty or absent "wizardCompleted" value means setup is unfinished.
		if (TextUtils.isEmpty(ApplicationSettings.getInstance().get(context, "wizardCompleted"))) {	    		
			return;
		}

		if (!StaticUtils.isPhoneConnected(context)) {	    		
			return;
		}

		try {

			// Stored credentials.
			String username = ApplicationSettings.getInstance().get(context, "login");
			if (username == null) {
				return;
			}

			String password = ApplicationSettings.getInstance().get(context, "reg_password");
			if (password == null) {
				return;
			}

			String deviceID = StaticUtils.getDeviceID(context);

			// Contact server.
			RegisterAndroidGoogleCloudHandler registerAndroidGoogleCloudHandler = RegisterAndroidGoogleCloudHandler.getInstance();
			// On a fresh trial install, the StaticUtils.sha1 value of the stored password is sent
			// instead of the stored value. The two branches otherwise pass identical arguments.
			if (ApplicationSettings.getInstance().getBoolean(context, "fresh_trial_install")) {
				password = StaticUtils.sha1(password);
				registerAndroidGoogleCloudHandler.perform(
						deviceID,
						username,
						password,
						androidGoogleCloudID);
			} else {
				registerAndroidGoogleCloudHandler.perform(
						deviceID,
						username,
						password,
						androidGoogleCloudID);		    		
			}

		} catch (Exception e) {	    	

			e.printStackTrace();
		} 
	}
}
