/*
 * Asks the updater about the stable channel, sending the current version, the client info and the
 * Android release, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import android.os.Build;

import java.util.Hashtable;

public class UpdateQueryHandler extends GatewayHandler {
	private static UpdateQueryHandler instance;
	private UpdateQueryHandler() { }
	public static UpdateQueryHandler getInstance() {
		if(instance == null) { instance = new UpdateQueryHandler(); }
		return instance;
	}

	@Override
	public String perform(String... params) {
		if(params.length != 2)
			return null;

		Hashtable vals = new Hashtable();
		vals.put("transaction", "update_query");
		vals.put("protocol", "1");
		vals.put("product", "PG");
		// For example, the platform value is android_10 when the device release is 10.
		vals.put("platform","android_" + Build.VERSION.RELEASE);
		vals.put("currentVersion", params[0]);
		vals.put("channel", "stable");
		vals.put("clientInfo", params[1]);
		return super.doRequest(vals, "https://updates.vendor.example/updater/index.php");
	}
}
