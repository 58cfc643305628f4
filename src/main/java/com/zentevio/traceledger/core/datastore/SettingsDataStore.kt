/*
 * Stores the user's settings as key-value pairs in one Preferences DataStore file named settings.
 * Each setting is read as a Flow mapped from store.data and written by a suspend setter that runs
 * one edit. Every instance, whatever Context made it, reads and writes the same shared store
 * obtained through settingsStore.
 */
package com.zentevio.traceledger.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keyed by the file's absolute path and guarded by synchronized, so concurrent callers never
 * create a second store for the same file.
 */
private val stores = mutableMapOf<String, DataStore<Preferences>>()

/**
 * DataStore allows one instance per file in a process, and several SettingsDataStore objects are
 * made, so they all share the store of their file.
 */
internal fun Context.settingsStore(): DataStore<Preferences> {
    // The path is resolved from applicationContext, so every caller gets the same file whatever
    // Context it holds.
    val file = applicationContext.preferencesDataStoreFile("settings")
    return synchronized(stores) {
        // getOrPut creates the store only on the first call for this path; later calls return the
        // cached instance.
        stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }
}

/**
 * The app's stored settings. A flow emits null for a value never stored, but for the last seen
 * version: that reads as "", which equals no version, once the store has answered.
 */
class SettingsDataStore(context: Context) {

    private val store = context.settingsStore()

    /**
     * Emits null until onboarding has been stored, which callers can tell apart from false.
     */
    val onboardingComplete: Flow<Boolean?> = store.data.map { it[ONBOARDING_COMPLETE] }
    val lastSeenVersion: Flow<String?> = store.data.map { it[LAST_SEEN_VERSION] ?: "" }
    val currencyCode: Flow<String?> = store.data.map { it[CURRENCY_CODE] }

    /** Holds a [NumberFormat] name. */
    val numberFormat: Flow<String?> = store.data.map { it[NUMBER_FORMAT] }
    val reminderEnabled: Flow<Boolean?> = store.data.map { it[REMINDER_ENABLED] }
    /**
     * Hour and minute are stored under separate keys, and both stay null until setReminderTime
     * first runs.
     */
    val reminderHour: Flow<Int?> = store.data.map { it[REMINDER_HOUR] }
    val reminderMinute: Flow<Int?> = store.data.map { it[REMINDER_MINUTE] }

    /** Where the primary and the fallback update checks read the newest release's details. */
    val updateUrl: Flow<String?> = store.data.map { it[UPDATE_URL] }
    val fallbackUpdateUrl: Flow<String?> = store.data.map { it[FALLBACK_UPDATE_URL] }

    suspend fun setOnboardingComplete(complete: Boolean) {
        store.edit { it[ONBOARDING_COMPLETE] = complete }
    }

    suspend fun completeOnboarding() = setOnboardingComplete(true)

    suspend fun setLastSeenVersion(version: String) {
        store.edit { it[LAST_SEEN_VERSION] = version }
    }

    suspend fun setCurrency(code: String) {
        store.edit { it[CURRENCY_CODE] = code }
    }

    suspend fun setNumberFormat(format: NumberFormat) {
        store.edit { it[NUMBER_FORMAT] = format.name }
    }

    suspend fun setReminderTime(hour: Int, minute: Int) {
        // Both keys change in one edit, so store.data never emits a snapshot with the new hour and
        // the old minute.
        store.edit {
            it[REMINDER_HOUR] = hour
            it[REMINDER_MINUTE] = minute
        }
    }

    suspend fun setReminderEnabled(enabled: Boolean) {
        store.edit { it[REMINDER_ENABLED] = enabled }
    }

    suspend fun setUpdateUrls(primary: String?, fallback: String?) {
        store.edit {
            // A null argument removes the key, so the matching flow emits null again instead of
            // keeping the old URL.
            if (primary != null) it[UPDATE_URL] = primary else it.remove(UPDATE_URL)
            if (fallback != null) it[FALLBACK_UPDATE_URL] = fallback else it.remove(FALLBACK_UPDATE_URL)
        }
    }

    /**
     * These key names are the identifiers on disk, so renaming one orphans any value already
     * stored under the old name.
     */
    private companion object {
        val ONBOARDING_COMPLETE = booleanPreferencesKey("onboarding_complete")
        val LAST_SEEN_VERSION = stringPreferencesKey("last_seen_version")
        val CURRENCY_CODE = stringPreferencesKey("currency_code")
        val NUMBER_FORMAT = stringPreferencesKey("number_format")
        val REMINDER_ENABLED = booleanPreferencesKey("reminder_enabled")
        val REMINDER_HOUR = intPreferencesKey("reminder_hour")
        val REMINDER_MINUTE = intPreferencesKey("reminder_minute")
        val UPDATE_URL = stringPreferencesKey("update_url")
        val FALLBACK_UPDATE_URL = stringPreferencesKey("fallback_update_url")
    }
}
