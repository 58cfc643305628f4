package com.zentevio.traceledger.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object NotificationHelper {

    /**
     * ReminderReceiver posts to this id. Changing it creates a second channel and leaves the old
     * one, with any user settings, in place.
     */
    const val CHANNEL_ID = "daily_reminder"

    /** Creating a channel that exists already changes nothing, so this is safe on every start. */
    fun createChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Daily reminder",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply { description = "A daily reminder to record the day's transactions" }
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }
}
