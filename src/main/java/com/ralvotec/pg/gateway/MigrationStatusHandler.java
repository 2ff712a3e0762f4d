/*
 * Asks the gateway for the security rewrite migration status of one key and returns the inherited
 * request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class MigrationStatusHandler extends GatewayHandler {
	static private MigrationStatusHandler sharedInstance;

	static public MigrationStatusHandler getSharedInstance() {
		if(sharedInstance == null)
			sharedInstance = new MigrationStatusHandler();
		return sharedInstance;
	}

	private MigrationStatusHandler() {  }

	@Override
	public String perform(String... params) {
		// Null or empty params return null before any request is made; only the first entry is
		// sent, and extra entries are ignored.
		if(params == null || params.length < 1)
			return null;

		Hashtable<String,String> p = new Hashtable<String,String>();
		p.put("transaction", "security_rewrite_migration_status");
		p.put("skey", params[0]);
		return super.doRequest(p);
	}
}
