/*
 * Runs an app update check on a separately started thread and, when the gateway returns an update,
 * opens UpdatePopupMessageActivity with it. The wake lock taken by CheckAppUpdateAlarmReceiver is
 * released at the end whether the check succeeded or threw.
 */
package com.ralvotec.pg.updateapp;

import android.app.IntentService;
import android.content.Intent;

import com.ralvotec.pg.entities.UpdateItem;
import com.ralvotec.pg.gateway.Gateway;

public class CheckAppUpdateService extends IntentService {

    public CheckAppUpdateService() {
        super("CheckAppUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateItem updateItem = Gateway.checkForUpdates(CheckAppUpdateService.this);
                    if (updateItem != null) {
                        displayUpdatePopup(updateItem);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the wake lock is released even when the check
                // throws.
                CheckAppUpdateAlarmReceiver.completeWakefulIntent(intent);
            }
        });

        th.start();
    }

    private void displayUpdatePopup(UpdateItem updateItem) {
        Intent i = new Intent(getApplicationContext(), UpdatePopupMessageActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("updateItem", updateItem);
        startActivity(i);
    }

}
