/*
 * Downloads a profile's sync data from the gateway through the base class's multipart post. A
 * caller may set an output file first; on status 200 the reply body is then written to that file,
 * and null is returned instead of text.
 */
package com.ralvotec.pg.gateway;

import com.ralvotec.pg.common.Base64;

import java.io.File;
import java.util.Hashtable;

public class SyncGetHandler extends OriginalGatewayHandler {
	private static SyncGetHandler instance;
	private SyncGetHandler() { }
	public static SyncGetHandler getInstance() {
		if(instance == null) { instance = new SyncGetHandler(); }
		return instance;
	}




	/**
	 * Stays set on the shared instance until it is replaced, so every later perform writes to the
	 * same file.
	 */
	private File outFile = null;
	public void setFile(File f) { outFile = f; }
	@Override
	public String perform(String... params) {
		/*
			 params: licensekey, serial (device id), profile name, timestamp, sync format ("2" for v2)

			 profilename - profile name, Base64 encoded.
			 encode - "1"
			 integrity_check - 1
			 sync_ver - 4
			 filename - "data", or "datav2" for v2
			 */

		String profileName = params[2];
		// The profile name is Base64-encoded from its bytes in the platform default charset.
		profileName = Base64.encodeToString(profileName.getBytes(), true);

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("pg_transaction", "syncget");
		vals.put("pg_licensekey", params[0].toString());
		vals.put("pg_serial", params[1].toString());
		vals.put("pg_profilename", profileName);
		vals.put("pg_timestamp", params[3].toString());
		vals.put("pg_encode", "1");
		vals.put("pg_integrity_check", "1");
		vals.put("pg_sync_ver", "4");
		if(params[4].equals("2")) {
			vals.put("pg_filename", "datav2");
			vals.put("pg_v2", "1");
		}
		else {
			vals.put("pg_filename", "data");
		}

		if(outFile != null)
			return super.doRequest(vals, outFile.getPath());
		else
			return super.doRequest(vals);
	}
}
