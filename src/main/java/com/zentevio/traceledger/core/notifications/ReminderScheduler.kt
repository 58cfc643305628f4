package com.zentevio.traceledger.core.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.LocalTime
import java.time.ZonedDateTime

/**
 * The daily reminder alarm: one repeating alarm, whose firing [ReminderReceiver] turns into the
 * notification.
 */
object ReminderScheduler {

    /** Replaces any earlier alarm with one at the next hour:minute, repeating every day. */
    fun schedule(context: Context, hour: Int, minute: Int) {
        // setRepeating is inexact, so the reminder can arrive somewhat after hour:minute.
        // RTC_WAKEUP wakes the device for it.
        context.getSystemService(AlarmManager::class.java)!!.setRepeating(
            AlarmManager.RTC_WAKEUP,
            nextTrigger(hour, minute, ZonedDateTime.now()),
            AlarmManager.INTERVAL_DAY,
            pendingIntent(context)
        )
    }

    fun cancel(context: Context) {
        context.getSystemService(AlarmManager::class.java)!!.cancel(pendingIntent(context))
    }

    /** Epoch millis of hour:minute today if that is still ahead of [now], else tomorrow. */
    internal fun nextTrigger(hour: Int, minute: Int, now: ZonedDateTime): Long {
        // LocalTime.of throws if hour is outside 0..23 or minute outside 0..59.
        val today = now.with(LocalTime.of(hour, minute))
        // A time equal to now counts as passed. For example, at 21:30 with 20:00 asked for,
        // today's 20:00 is gone, so tomorrow's 20:00 is used.
        return (if (today.isAfter(now)) today else today.plusDays(1)).toInstant().toEpochMilli()
    }

    /**
     * The request code, target and flags are the same every time, so schedule replaces the earlier
     * alarm and cancel finds it.
     */
    private fun pendingIntent(context: Context) = PendingIntent.getBroadcast(
        context,
        0,
        Intent(context, ReminderReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
