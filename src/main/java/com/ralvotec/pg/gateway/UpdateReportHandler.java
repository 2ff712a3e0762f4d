/*
 * Reports the outcome of an update to the updater, sending the status, client info, previous
 * version and new version from four params, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import android.os.Build;

import java.util.Hashtable;

public class UpdateReportHandler extends GatewayHandler {
	private static UpdateReportHandler instance;
	private UpdateReportHandler() { }
	public static UpdateReportHandler getInstance() {
		if(instance == null) {
			instance = new UpdateReportHandler();
		}
		return instance;
	}

	@Override
	public String perform(String... params) {
		if(params.length != 4)
			return null;

		Hashtable vals = new Hashtable();
		vals.put("transaction", "update_report");
		vals.put("protocol", "1");
		vals.put("product", "PG");
		// Params are read out of field order: status first, client info second, then the previous
		// and the update versions.
		vals.put("status", params[0]);
		vals.put("platform","android_" + Build.VERSION.RELEASE);
		vals.put("previousVersion", params[2]);
		vals.put("updateVersion", params[3]);
		vals.put("channel", "stable");
		vals.put("clientInfo", params[1]);
		return super.doRequest(vals, "https://updates.vendor.example/updater/index.php");
	}
}
