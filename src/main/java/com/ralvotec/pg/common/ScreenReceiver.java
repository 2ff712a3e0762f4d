/*
 * Shows LockActivity when the screen turns off while this app is on top and the autoLock setting
 * is on. Activities register and unregister a receiver through the static methods, which keep
 * receivers in a static table keyed by activity class name. wasScreenOn and shouldLock are static,
 * so every registered instance shares them. Each broadcast rereads autoLock before acting.
 */
package com.ralvotec.pg.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvotec.pg.LockActivity;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.Hashtable;

public class ScreenReceiver extends BroadcastReceiver {
    public static boolean wasScreenOn = true;
    public static boolean shouldLock = false;

    private static boolean active = true;

    private static Hashtable<String, BroadcastReceiver> receivers = new Hashtable<String, BroadcastReceiver>();


    @Override
    public void onReceive(Context context, Intent intent) {

        refreshShouldLock(context);

        // With locking off, screen-state tracking stops as well, so wasScreenOn keeps its last
        // value.
        if (!shouldLock) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // wasScreenOn turns a run of screen-off broadcasts into a single lock request until a
            // screen-on broadcast arrives.
            if (wasScreenOn) {
                if (!StaticUtils.isActivityOnTop(context)) {
                    // Returning here skips setting wasScreenOn to false, so a later screen-off can
                    // still lock.
                    return;
                }

                showLogin (context);
            }

            wasScreenOn = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
        }
    }

    public static void registerReceiver(Activity activity) {
        // Only a wizardCompleted value of exactly "1" enables the receiver; null or any other
        // value returns without registering.
        String wizardCompleted = ApplicationSettings.getInstance().get(activity, "wizardCompleted");

        if (wizardCompleted == null) {
            return;
        }

        if (!wizardCompleted.equals("1")) {
            return;
        }

        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // registration is what makes onReceive run.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        try {
            BroadcastReceiver receiver = new ScreenReceiver();

            activity.registerReceiver(receiver, filter);

            // The table is keyed by class name, so unregisterReceiver for an activity of the same
            // class finds this receiver.
            receivers.put(activity.getClass().getName(), receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        refreshShouldLock(activity);
    }

    public static void unregisterReceiver(Activity activity) {
        try {
            BroadcastReceiver curReceiver = receivers.get(activity.getClass().getName());

            if (curReceiver != null) {
                activity.unregisterReceiver(curReceiver);
                receivers.remove(activity.getClass().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void refreshShouldLock(Context context) {
        String val = ApplicationSettings.getInstance().get(context, "autoLock");

        // A missing or empty autoLock is saved as "1", so locking is on by default.
        if (TextUtils.isEmpty(val)) {
            ApplicationSettings.getInstance().put(context, "autoLock", "1");
            val = "1";
        }

        shouldLock = val.equals("1");
    }

    public static void showLogin(Context context) {
        showLogin(context, false);
    }

    public static void showLogin(Context context, boolean newTask) {
        if (!shouldLock) {
            return;
        }

        LockActivity.isLaunched = false;

        String wizardCompleted = ApplicationSettings.getInstance().get(context, "wizardCompleted");
        // Here any non-empty wizardCompleted passes, while registerReceiver requires exactly "1".
        if (TextUtils.isEmpty(wizardCompleted)) {
            return;
        }

        try {
            if (!LockActivity.isLaunched) {
                // Skips starting a second LockActivity when one is already on top.
                if (StaticUtils.isActivityOnTop(context, LockActivity.class)) {
                    return;
                }

                Intent intent = new Intent(context, LockActivity.class);

                if (newTask) {
                    // Android requires the new-task flag to start an activity from a context that
                    // is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
