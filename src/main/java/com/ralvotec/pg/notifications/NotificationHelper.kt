package com.ralvotec.pg.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralvotec.pg.R
import com.ralvotec.pg.ui.activities.SplashActivity

/**
 * This class possess everything necessary for the Notification sub-system to work. It provides all necessary functions to create the
 * different PG Notification Channels, and creates notifications of varying types.
 *
 *
 */

object NotificationHelper {
    /**
     * Creates the corresponding channel for a specific category of PG Notifications, indicated by the parameters.
     *
     * @param context
     * Context in which we operate.
     * @param importance
     * The importance of the notification, as per the NotificationManager class. This is only used in Android O (26) and above.
     * @param showBadge
     * Whether or not we must show a badge on the App icon. This is only used in Android O (26) and above.
     * @param name
     * The name/category of the Channel
     * @param description
     * The description of the Channel
     */
    fun createNotificationChannel(
        context: Context,
        importance: Int,
        showBadge: Boolean,
        name: String,
        description: String,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is the package name, "-", then the name. createBirthdayNotification builds
            // the id from R.string.birthdays, so on API 26+ that channel must be created with that
            // string as its name, or its notifications are not shown.
            val channelId = context.packageName + "-" + name

            val channel =
                NotificationChannel(
                    channelId,
                    name,
                    importance,
                )
            channel.description = description
            channel.setShowBadge(showBadge)
            val notificationManager =
                context.getSystemService(
                    Context.NOTIFICATION_SERVICE,
                ) as NotificationManager
            // Recreating an existing id updates the name and description but keeps importance
            // settings the user has changed.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Creates and posts a Notification for a Birthday warning, with the title and content indicated by the parameters.
     *
     * @param context
     * Context in which we operate.
     * @param title
     * The title of the Notification (e.g. John Doe).
     * @param message
     * The content text of the Notification (e.g. Tomorrow is John's Birthday!)
     * @param autoCancel
     * Whether or not we must cancel the notification upon clicking in it.
     */
    fun createBirthdayNotification(
        context: Context,
        title: String,
        message: String,
        autoCancel: Boolean,
        reqCode: Int,
    ) {
        val channelId = context.packageName + "-" + context.getString(R.string.birthdays)
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setSmallIcon(R.drawable.pg)
        builder.setContentTitle(title)
        builder.setContentText(message)

        builder.setAutoCancel(autoCancel)

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)

        builder.setAutoCancel(autoCancel)

        val intent = Intent(context, SplashActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context. Combined with
        // CLEAR_TASK, the existing task is cleared and the splash screen starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Every notification uses request code 0 with an identical intent, so they share one
        // PendingIntent.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE,
            ),
        )

        val nmc = NotificationManagerCompat.from(context)

        // Distinct codes give separate notifications, and a repeated code replaces the earlier
        // one.
        nmc.notify(reqCode, builder.build())
    }
}
