/*
 * Builds and posts the reminder each time the alarm broadcast arrives, using the channel that
 * NotificationHelper.createChannel sets up and a tap action that brings MainActivity forward.
 * Every reminder is posted under the same fixed id, so a new one replaces a reminder still showing
 * instead of stacking next to it.
 */
package com.zentevio.traceledger.core.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.R

/** Posts the daily reminder when its alarm fires; tapping it opens the app. */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val open = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        // Auto-cancel clears the notification once the user taps it and the content intent runs.
        val notification = Notification.Builder(context, NotificationHelper.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("Record today's transactions")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
    }
}
