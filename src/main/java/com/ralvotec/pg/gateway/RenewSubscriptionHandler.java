/*
 * Sends a renewSubscription request with the pid, username, key, product version and password from
 * five params, tagged with the pg_android software version, and returns the inherited request's
 * reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class RenewSubscriptionHandler extends GatewayHandler {
	private static RenewSubscriptionHandler instance;
	private RenewSubscriptionHandler() { }
	public static RenewSubscriptionHandler getInstance() {
		if(instance == null) { instance = new RenewSubscriptionHandler(); }
		return instance;
	}

	@Override
	public String perform(String... params) {
		// A count other than five returns null before any map is built.
		if(params.length != 5)
			return null;

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("methodName", "renewSubscription");
		vals.put("pg_pid", params[0].toString());
		vals.put("pg_username", params[1]);
		vals.put("pg_key", params[2].toString());
		vals.put("product_version", params[3].toString());
		vals.put("pg_password",params[4].toString());
		vals.put("software_version", "pg_android");

		return super.doRequest(vals);
	}

}
