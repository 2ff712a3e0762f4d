/*
 * Asks the gateway for the syncprofilesv2 list for a license key and device serial, posted through
 * the base class, and returns the reply text.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class SyncProfilesHandler extends OriginalGatewayHandler {
    private static SyncProfilesHandler instance;
    public static SyncProfilesHandler getInstance() {
        if(instance == null) { instance = new SyncProfilesHandler(); }
        return instance;
    }




    @Override
    public String perform(String... params) {
        // Exactly two params are expected, license key then serial; any other count returns null.
        if(params.length != 2)
            return null;

        Hashtable<String, String> vals = new Hashtable<String, String>();
            vals.put("pg_transaction", "syncprofilesv2");
            vals.put("pg_licensekey", params[0].toString());
            vals.put("pg_serial", params[1].toString());
            vals.put("pg_encode", "1");

        return super.doRequest(vals);
    }
}
