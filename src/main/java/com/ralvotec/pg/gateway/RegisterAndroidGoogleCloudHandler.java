/*
 * Registers a Google Cloud Messaging token for an account by sending setNotificationToken with the
 * pid, email, password and token, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class RegisterAndroidGoogleCloudHandler extends GatewayHandler {
	private static RegisterAndroidGoogleCloudHandler instance;
	private RegisterAndroidGoogleCloudHandler() { }
	public static RegisterAndroidGoogleCloudHandler getInstance() {
		if(instance == null) { instance = new RegisterAndroidGoogleCloudHandler(); }
		return instance;
	}

	@Override
	public String perform(String ...params) {
		if(params.length != 4)
			return null;

				/*
			 Required:
			 	pid,
				email,
				password,
				sandbox,
				token (this is the token received from Google Cloud Messaging)
				 */

		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("methodName", "setNotificationToken");
		p.put("pid", params[0]);
		p.put("email", params[1]);
		p.put("password", params[2]);
		// Sandbox is always sent as 0 and callers cannot set it, so only four params are taken:
		// pid, email, password and token.
		p.put("sandbox", "0");
		p.put("token", params[3]);

		return super.doRequest(p);
	}
}
