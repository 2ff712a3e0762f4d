/*
 * Sends a getPurchaseType request built from four caller values, tagged with the pg_android
 * software version, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class GetPurchaseTypeHandler extends GatewayHandler {
	private static GetPurchaseTypeHandler instance;
	private GetPurchaseTypeHandler() { }
	public static GetPurchaseTypeHandler getInstance() {
		if(instance == null) { instance = new GetPurchaseTypeHandler(); }
		return instance;
	}




	@Override
	public String perform(String... params) {
		// Exactly four params are expected (pid, username, key, product version, in that order);
		// any other count returns null.
		if(params.length != 4)
			return null;

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("methodName", "getPurchaseType");
		vals.put("pg_pid", params[0].toString());
		vals.put("pg_username", params[1]);
		vals.put("pg_key", params[2].toString());
		vals.put("product_version", params[3].toString());
		vals.put("software_version", "pg_android");

		return super.doRequest(vals);
	}
}
