package com.zentevio.traceledger

import com.zentevio.traceledger.core.datastore.SettingsDataStore
import kotlinx.coroutines.flow.first

/**
 * One-shot read of whether onboarding is complete; a missing value counts as not complete.
 */
suspend fun readInitialOnboardingDone(settingsStore: SettingsDataStore): Boolean =
    settingsStore.onboardingComplete.first() ?: false
