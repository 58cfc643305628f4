/*
 * Stores the chosen ThemeMode by its enum name under one string key in the settings DataStore. It
 * exposes the value as a Flow that emits again whenever the stored preferences change.
 */
package com.zentevio.traceledger.core.ui.theme

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zentevio.traceledger.core.datastore.settingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Renaming a constant makes values already stored under the old name fall back to DARK.
 */
enum class ThemeMode {
    DARK,
    LIGHT
}

/**
 * Keeps the theme in the settings store; nothing stored, or an unknown name, reads as DARK.
 */
object ThemeManager {

    private val THEME_MODE = stringPreferencesKey("theme_mode")

    fun themeModeFlow(context: Context): Flow<ThemeMode> =
        context.settingsStore().data.map { prefs ->
            ThemeMode.entries.find { it.name == prefs[THEME_MODE] } ?: ThemeMode.DARK
        }

    suspend fun setThemeMode(context: Context, mode: ThemeMode) {
        context.settingsStore().edit { it[THEME_MODE] = mode.name }
    }
}
