/*
 * Uploads a profile's sync data file to the gateway as the pg_file part of a syncput multipart
 * post. setFile must run before perform: it stores the file on the shared instance along with its
 * SHA-1, which is sent as the integrity signature.
 */
package com.ralvotec.pg.gateway;

import com.ralvotec.pg.common.Base64;
import com.ralvotec.pg.common.StaticUtils;

import java.io.File;
import java.util.Hashtable;

public class SyncPutHandler extends OriginalGatewayHandler {
	private static SyncPutHandler instance;
	
	private SyncPutHandler() {
		inFile = null;
		sha1 = "";
	}
	
	public static SyncPutHandler getInstance() {
		if(instance == null) {
			instance = new SyncPutHandler();
		}
		return instance;
	}
	
	private File inFile;
	private String sha1;
	public void setFile(File f) {
		inFile = f;
		sha1 = StaticUtils.sha1(f);
		// A null digest becomes an empty string, so the signature field is always present.
		if(sha1 == null)
			sha1 = "";
	}
	
	@Override
	public String perform(String... params) {
		// Without a file no request is made and an empty string is returned, the same value the
		// base class gives for a non-200 reply.
		if(inFile == null)
			return "";

		/*
			 params: licensekey, serial (device id), profile name, sync format ("2" for v2)

			 profilename - profile name, Base64 encoded.
			 encode - "1"
			 integrity_check - 1
			 integrity_signature - SHA1 of the uploaded file
			 sync_ver - 4
			 filename - "data", or "datav2" for v2
		 */

		String profileName = params[2];
		profileName = Base64.encodeToString(profileName.getBytes(), true);
		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("pg_transaction", "syncput");
		vals.put("pg_licensekey", params[0].toString());
		vals.put("pg_serial", params[1].toString());
		vals.put("pg_profilename", profileName);
		// Uploads always send a timestamp of 0, unlike syncget, which takes one from its caller.
		vals.put("pg_timestamp", "0");
		vals.put("pg_encode", "1");
		vals.put("pg_integrity_check", "1");
		vals.put("pg_integrity_signature", sha1);
		vals.put("pg_sync_ver", "4");
		if(params[3].equals("2")) {
			vals.put("pg_filename", "datav2");
			vals.put("pg_v2", "1");
		}
		else {
			vals.put("pg_filename", "data");
		}

		String file_key = "pg_file";
		return super.doRequest(vals, null, inFile, file_key);
	}

}
