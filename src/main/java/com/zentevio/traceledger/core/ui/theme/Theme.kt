/*
 * Defines dark and light Material color schemes around the NothingRed accent and picks one from a
 * ThemeMode. Any mode other than LIGHT gets the dark scheme. grey850 and textSecondary read
 * surfaceVariant and onSurfaceVariant from whichever scheme is active.
 */
package com.zentevio.traceledger.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The accent under the name the add-transaction screen uses. */
val nothingRed = NothingRed

/**
 * Error uses the same accent as primary, so error states and primary actions show the same red.
 */
private val DarkColors = darkColorScheme(
    primary = NothingRed,
    onPrimary = Color.White,
    background = Color.Black,
    onBackground = Color.White,
    surface = Color(0xFF121212),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF262626),
    onSurfaceVariant = Color(0xFFA0A0A0),
    error = NothingRed
)

private val LightColors = lightColorScheme(
    primary = NothingRed,
    onPrimary = Color.White,
    background = Color(0xFFF5F5F5),
    onBackground = Color.Black,
    surface = Color.White,
    onSurface = Color.Black,
    surfaceVariant = Color(0xFFE6E6E6),
    onSurfaceVariant = Color(0xFF5C5C5C),
    error = NothingRed
)

@Composable
fun TraceLedgerTheme(
    themeMode: ThemeMode,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (themeMode == ThemeMode.LIGHT) LightColors else DarkColors,
        content = content
    )
}
