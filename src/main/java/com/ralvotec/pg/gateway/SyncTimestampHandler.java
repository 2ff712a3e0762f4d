package com.ralvotec.pg.gateway;

import com.ralvotec.pg.common.Base64;

import java.util.Hashtable;

public class SyncTimestampHandler extends OriginalGatewayHandler {
	private static SyncTimestampHandler instance;


	private SyncTimestampHandler() {

	}


	public static SyncTimestampHandler getInstance() {
		if(instance == null) {
			instance = new SyncTimestampHandler();
		}
		return instance;
	}

	/**
	 * Needs four params with no length check, so fewer throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public String perform(String... params) {
		/*
		 params: licensekey, serial (device id), profile name, sync format ("2" for v2)

		    	profilename - profile name, Base64 encoded.
		    	encode - "1"
		    	v2 - "1" when the v2 format is used
		 */

		String profileName = params[2];
		profileName = Base64.encodeToString(profileName.getBytes(), true);

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("pg_transaction", "synctimestamp");
		vals.put("pg_licensekey", params[0].toString());
		vals.put("pg_serial", params[1].toString());
		vals.put("pg_profilename", profileName);
		vals.put("pg_encode", "1");

		// Unlike get and put, no filename is sent. The v2 format only adds pg_v2.
		if(params[3].equals("2"))
			vals.put("pg_v2", "1");

		return super.doRequest(vals);
	}

}
