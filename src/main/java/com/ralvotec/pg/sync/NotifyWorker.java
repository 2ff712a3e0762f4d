/*
 * Posts a fixed birthday notification each time the work runs and always reports success. The
 * constructor looks up the NotificationManager. On Android 8.0 and later it also registers a
 * channel whose id, name and description are all "Password Genie". triggerNotification posts to
 * that same channel id through a builder that uses RewriteApp's context.
 */
package com.ralvotec.pg.sync;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;

import java.util.Random;

public class NotifyWorker extends Worker {

    private static final String pg_notification_channel = "Password Genie";

    private NotificationManager notificationManager;

    public NotifyWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);

        // The channel is registered at construction so that it exists before doWork posts to it.
        createNotificationChannel(appContext);
    }

    @Override
    public Result doWork() {
        triggerNotification();
        return Result.success();
    }

    private void triggerNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RewriteApp.getInstance().getContext(), pg_notification_channel)
        .setContentTitle("Birthday notification")
                            .setContentText("This is a birthday notification")
                            .setSmallIcon(R.drawable.icon_menu_birthday)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText("Birthday notification"))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        if (notificationManager != null) {
            // Each post gets a random id, so separate runs normally add new notifications instead
            // of replacing one. No notification is posted when the manager lookup returned null.
            notificationManager.notify(new Random().nextInt(), builder.build());
        }
    }

    private void createNotificationChannel(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26; on older versions the channel id passed to
        // the builder is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(pg_notification_channel, pg_notification_channel, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(pg_notification_channel);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
