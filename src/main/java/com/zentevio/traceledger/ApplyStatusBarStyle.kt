package com.zentevio.traceledger

import android.view.View
import androidx.compose.runtime.State
import androidx.core.view.WindowInsetsControllerCompat
import com.zentevio.traceledger.core.ui.theme.ThemeMode

/**
 * Uses dark status bar icons in the light theme and light icons otherwise.
 */
fun applyStatusBarStyle(
    activity: MainActivity,
    view: View,
    themeMode: State<ThemeMode>
) {
    // Any theme other than LIGHT, including a system or dark mode, gets light icons, so the bar
    // suits a dark background.
    WindowInsetsControllerCompat(activity.window, view).isAppearanceLightStatusBars =
        themeMode.value == ThemeMode.LIGHT
}
