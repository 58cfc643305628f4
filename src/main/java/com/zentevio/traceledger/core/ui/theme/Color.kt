package com.zentevio.traceledger.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Used as both primary and error in the light and dark schemes.
 */
val NothingRed = Color(0xFFD71921)

/** Card background: a dark grey on the dark theme, a light grey on the light one. */
val grey850: Color
    /**
     * Reads the current scheme, so it follows TraceLedgerTheme and can only be read during
     * composition.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.surfaceVariant

/** Text that ranks below the main text on the current theme. */
val textSecondary: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant
