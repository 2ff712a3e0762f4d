/*
 * Sends a sendPasswordEmailSha request for an email address and profile name together with the
 * skey, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class SendPasswordEmailSHAHandler extends GatewayHandler {
	private static SendPasswordEmailSHAHandler instance;
	private SendPasswordEmailSHAHandler() { }
	public static SendPasswordEmailSHAHandler getInstance() {
		if(instance == null) { instance = new SendPasswordEmailSHAHandler(); }
		return instance;
	}

	@Override
	public String perform(String... params) {
		if(params.length != 3)
			return null;

		// Params are email, skey, profile name; spaces around the email and the profile name are
		// removed, while the skey is sent as given.
		String emailTo = params[0].trim();
		String profileName = params[2].trim();

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("methodName", "sendPasswordEmailSha");
		vals.put("emailto", emailTo);
		vals.put("profile_name", profileName);
		vals.put("skey", params[1].toString());
				
		return super.doRequest(vals);
	}
}
