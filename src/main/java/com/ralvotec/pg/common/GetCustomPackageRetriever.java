/*
 * Reports the package names of the app currently in the foreground, choosing the lookup by Android
 * version. Before Lollipop it reads the top activity of the most recent running task. From
 * Lollipop on it scans the running processes and reads the hidden processState field through
 * reflection. Both paths get the system ActivityManager through activityManager().
 */
package com.ralvotec.pg.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

public class GetCustomPackageRetriever {
    private final Context context;

    public GetCustomPackageRetriever(Context context) {
        this.context = context;
    }

    public String[] getPackageName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getPreLollipop();
        } else {
            return getLollipop();
        }
    }

    private String[] getPreLollipop() {
        // Only one task is requested, and its top activity's package is returned as a one-element
        // array.
        ActivityManager.RunningTaskInfo info = activityManager().getRunningTasks(1).get(0);
        return new String[]{info.topActivity.getPackageName().trim()};
    }

    private String[] getLollipop() {

        try {
            Field processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");

            for (ActivityManager.RunningAppProcessInfo process : activityManager().getRunningAppProcesses()) {
                // Lower importance values mean more important processes, so this keeps only
                // foreground processes and those ranked above them.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (process.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                        int state = processStateField.getInt(process);

                        // 2 is the process state of the app currently on top
                        if (state == 2) {
                            return process.pkgList;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // When no process matches, a single empty name is returned rather than null.
        return new String[]{""};
    }

    private ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
