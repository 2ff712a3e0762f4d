/*
 * Sends a "generateUnlockCode" call through one lazily created instance. It needs exactly two
 * values, sent as "pg_profile" and "pg_serial", and returns null for any other count.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class GenerateUnlockCodeHandler extends GatewayHandler {

    private static GenerateUnlockCodeHandler instance;

    private GenerateUnlockCodeHandler() {};

    public static GenerateUnlockCodeHandler getInstance() {
        if(instance == null)
            instance = new GenerateUnlockCodeHandler();

        return instance;
    }

    @Override
    public String perform(String... params) {
        if(params.length != 2) return null;

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("methodName", "generateUnlockCode");
        headers.put("pg_profile", params[0].toString());
        headers.put("pg_serial", params[1].toString());

        return super.doRequest(headers);
    }
}
