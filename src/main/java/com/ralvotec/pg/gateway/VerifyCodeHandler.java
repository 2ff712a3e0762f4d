/*
 * Sends a verifyCode request with the skey, profile, pid, device description and code from five
 * params in that order, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class VerifyCodeHandler  extends GatewayHandler {
    private static VerifyCodeHandler instance;
    private VerifyCodeHandler() { }
    public static VerifyCodeHandler getInstance() {
        if(instance == null) { instance = new VerifyCodeHandler(); }
        return instance;
    }




    @Override
    public String perform(String... params) {
        // A count other than five returns null, and no request is made.
        if(params.length != 5) {
            return null;
        }

        Hashtable<String, String> vals = new Hashtable<String, String>();
        vals.put("methodName","verifyCode");
        vals.put("pg_skey", params[0].toString());
        vals.put("pg_profile", params[1].toString());
        vals.put("pg_pid", params[2].toString());
        vals.put("pg_pc_description", params[3].toString());
        vals.put("pg_code", params[4].toString());

        return super.doRequest(vals);
    }
}
