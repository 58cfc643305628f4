/*
 * Passes the onboarding-complete step to the settings store's suspending call.
 */
package com.zentevio.traceledger

import com.zentevio.traceledger.core.datastore.SettingsDataStore

suspend fun completeOnboarding(settingsStore: SettingsDataStore) {
    settingsStore.completeOnboarding()
}
