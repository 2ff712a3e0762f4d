/*
 * Sends a sendPasswordLink request for a single skey and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class SendPasswordLinkHandler extends GatewayHandler {
	private static SendPasswordLinkHandler instance;
	private SendPasswordLinkHandler() { }
	public static SendPasswordLinkHandler getInstance() {
		if(instance == null) { instance = new SendPasswordLinkHandler(); }
		return instance;
	}

	@Override
	public String perform(String... params) {
		// Exactly one param is accepted; none or several return null without a request.
		if(params.length != 1)
			return null;

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("methodName", "sendPasswordLink");
		vals.put("skey", params[0].toString());

		return super.doRequest(vals);
	}
}
