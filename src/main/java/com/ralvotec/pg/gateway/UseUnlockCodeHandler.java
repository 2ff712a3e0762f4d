/*
 * Sends a useUnlockCode request with a profile, serial and code, in that param order, and returns
 * the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class UseUnlockCodeHandler extends GatewayHandler {
    private static UseUnlockCodeHandler instance;
    private UseUnlockCodeHandler() { }
    public static UseUnlockCodeHandler getInstance() {
        if(instance == null) { instance = new UseUnlockCodeHandler(); }
        return instance;
    }




    @Override
    public String perform(String... params) {
        // Any count other than three returns null without contacting the gateway.
        if(params.length != 3) {
            return null;
        }

        Hashtable<String, String> vals = new Hashtable<String, String>();
            vals.put("methodName","useUnlockCode");
            vals.put("pg_profile", params[0].toString());
            vals.put("pg_serial", params[1].toString());
            vals.put("pg_code",params[2].toString());

        return super.doRequest(vals);
    }
}
