/*
 * Stores the hour and minute chosen in a Material 3 time picker, then schedules the reminder at
 * that time.
 */
package com.zentevio.traceledger.feature.settings

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.notifications.ReminderScheduler

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun saveReminderTime(
    settingsStore: SettingsDataStore,
    timePickerState: TimePickerState,
    context: Context
) {
    val hour = timePickerState.hour
    val minute = timePickerState.minute

    // The time is saved before scheduling, so the new time stays stored even if scheduling throws.
    settingsStore.setReminderTime(hour, minute)

    ReminderScheduler.schedule(
        context = context,
        hour = timePickerState.hour,
        minute = timePickerState.minute
    )
}
