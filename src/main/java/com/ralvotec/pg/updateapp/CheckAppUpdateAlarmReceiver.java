/*
 * Starts the update-check service under a wake lock: checkUpdates launches CheckAppUpdateService
 * through startWakefulService, and that service releases the lock by calling completeWakefulIntent
 * when its check ends.
 */
package com.ralvotec.pg.updateapp;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class CheckAppUpdateAlarmReceiver extends WakefulBroadcastReceiver {

    public CheckAppUpdateAlarmReceiver() {

    }

    public void checkUpdates(Context context) {
        Intent service = new Intent(context, CheckAppUpdateService.class);
        startWakefulService(context, service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
