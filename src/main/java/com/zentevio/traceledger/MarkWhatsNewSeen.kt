/*
 * Stores "1.2.0" as the last seen version, the value checkVersionOnLaunch compares against.
 */
package com.zentevio.traceledger

import com.zentevio.traceledger.core.datastore.SettingsDataStore

suspend fun markWhatsNewSeen(settingsStore: SettingsDataStore) {
    settingsStore.setLastSeenVersion("1.2.0")
}
