/*
 * Saves the reminder as enabled and schedules it at the hour and minute held in the two Compose
 * states.
 */
package com.zentevio.traceledger.feature.settings

import android.content.Context
import androidx.compose.runtime.State
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.notifications.ReminderScheduler

internal suspend fun enableReminderOnPermission(
    settingsStore: SettingsDataStore,
    context: Context,
    reminderHour: State<Int>,
    reminderMinute: State<Int>
) {
    // The flag is stored before scheduling, so it stays true even if scheduling throws.
    settingsStore.setReminderEnabled(true)
    ReminderScheduler.schedule(
        context = context,
        hour = reminderHour.value,
        minute = reminderMinute.value
    )
}
