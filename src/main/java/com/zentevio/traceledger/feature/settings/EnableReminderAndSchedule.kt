/*
 * Turns the reminder on. It saves the enabled flag, then schedules the reminder at the hour and
 * minute held in the two Compose states.
 */
package com.zentevio.traceledger.feature.settings

import android.content.Context
import androidx.compose.runtime.State
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.notifications.ReminderScheduler

internal suspend fun enableReminderAndSchedule(
    settingsStore: SettingsDataStore,
    context: Context,
    reminderHour: State<Int>,
    reminderMinute: State<Int>
) {
    settingsStore.setReminderEnabled(true)
    // The state values are read once here, so later changes need another schedule call.
    ReminderScheduler.schedule(
        context = context,
        hour = reminderHour.value,
        minute = reminderMinute.value
    )
}
