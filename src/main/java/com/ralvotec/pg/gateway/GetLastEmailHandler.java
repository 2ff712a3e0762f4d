/*
 * Sends a "getLastEmail" call through one lazily created instance, with its single value as "pid";
 * any other number of values returns null without a request.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class GetLastEmailHandler extends GatewayHandler {


    private static GetLastEmailHandler instance;

    private GetLastEmailHandler() {};

    public static GetLastEmailHandler getInstance() {
        if(instance == null)
            instance = new GetLastEmailHandler();

        return instance;
    }

    @Override
    public String perform(String... params) {
        if(params.length != 1) return null;

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("methodName", "getLastEmail");
        headers.put("pid", params[0].toString());

        return super.doRequest(headers);
    }
}
