/*
 * Sends a "generateCode" call through one lazily created instance. It needs exactly five values,
 * sent in order as pg_skey, pg_profile, pg_pid, pg_unblock and pg_unblock_code; any other count
 * returns null without a request.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class GenerateCodeHandler extends GatewayHandler {

    private static GenerateCodeHandler instance;

    private GenerateCodeHandler() {};

    public static GenerateCodeHandler getInstance() {
        if(instance == null)
            instance = new GenerateCodeHandler();

        return instance;
    }

    @Override
    public String perform(String... params) {
        if(params.length != 5) return null;

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("methodName", "generateCode");
        headers.put("pg_skey", params[0].toString());
        headers.put("pg_profile", params[1].toString());
        headers.put("pg_pid", params[2].toString());
        headers.put("pg_unblock", params[3].toString());
        headers.put("pg_unblock_code", params[4].toString());

        return super.doRequest(headers);
    }
}
