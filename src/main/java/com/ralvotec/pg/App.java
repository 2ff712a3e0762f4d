/*
 * Application subclass that, at startup, keeps itself in a static field for global context access,
 * initializes the encryption singleton (printing and ignoring any failure), and on Android O or
 * later registers a low-importance notification channel whose id is INFO.
 */
package com.ralvotec.pg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralvotec.pg.common.SecureEncryptionsOperations;

import java.util.ArrayList;
import java.util.List;

public class App extends RewriteApp {

    public static final String INFO = "INFO";
    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the encryption init so getAppContext() already returns this instance
        // afterward.
        _context = this;
        try {
            SecureEncryptionsOperations.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannels(this);
        }
    }

    public void createChannels(Context context) {

        // create android channel
        List<NotificationChannel> channels = new ArrayList<>();
        NotificationChannel notificationChannel = new NotificationChannel(INFO, "Info channel",
                NotificationManager.IMPORTANCE_LOW);
        // Set the Notification Channel description
        notificationChannel.setDescription("Info channel description");
        channels.add(notificationChannel);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service lookup yields null, no channel is registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(channels);
        }

    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return _context;
    }
}
