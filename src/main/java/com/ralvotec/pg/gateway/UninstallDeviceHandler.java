/*
 * Sends an uninstallDevice request with the username, key and pid from three params in that order,
 * and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class UninstallDeviceHandler extends GatewayHandler {
    private static UninstallDeviceHandler instance;
    private UninstallDeviceHandler() { }
    public static UninstallDeviceHandler getInstance() {
        if(instance == null) { instance = new UninstallDeviceHandler(); }
        return instance;
    }

    @Override
    public String perform(String... params) {

        // Any count other than three returns null and sends nothing.
        if(params.length != 3) {
            return null;
        }

        Hashtable<String, String> vals = new Hashtable<String, String>();
        vals.put("methodName", "uninstallDevice");
        vals.put("pg_username", params[0].toString());
        vals.put("pg_key", params[1].toString());
        vals.put("pg_pid", params[2].toString());

        return super.doRequest(vals);
    }
}
