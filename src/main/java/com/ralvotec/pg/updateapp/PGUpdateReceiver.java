/*
 * Listens for package-replaced broadcasts and, when the replaced package is this app, reports an
 * update status of COMPLETED through the gateway.
 */
package com.ralvotec.pg.updateapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotec.pg.gateway.Gateway;

public class PGUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appPackageName = "";
        // Matches any action whose lower-cased text contains package_replaced.
        if (intent.getAction().toString().toLowerCase().indexOf("package_replaced") >= 0) {
            try {
                // The data string holds the package name after a package: prefix; if reading it
                // fails, the name stays empty, the comparison below fails and nothing is reported.
                appPackageName = intent.getDataString().replace("package:", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appPackageName.equals("com.ralvotec.pg")) {
                try {
                    Gateway.updateReport(context, UpdateStatusType.COMPLETED.name());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
