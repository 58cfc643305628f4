/*
 * Turns the reminder off. It stores the disabled flag first, then asks ReminderScheduler to cancel
 * it.
 */
package com.zentevio.traceledger.feature.settings

import android.content.Context
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.notifications.ReminderScheduler

internal suspend fun disableReminder(
    settingsStore: SettingsDataStore,
    context: Context
) {
    settingsStore.setReminderEnabled(false)
    ReminderScheduler.cancel(context)
}
