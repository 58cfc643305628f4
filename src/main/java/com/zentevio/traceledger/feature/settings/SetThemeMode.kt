/*
 * Applies the chosen theme mode by passing it straight to ThemeManager with the given context.
 */
package com.zentevio.traceledger.feature.settings

import android.content.Context
import com.zentevio.traceledger.core.ui.theme.ThemeManager
import com.zentevio.traceledger.core.ui.theme.ThemeMode

internal suspend fun setThemeMode(
    context: Context,
    mode: ThemeMode
) {
    ThemeManager.setThemeMode(context, mode)
}
