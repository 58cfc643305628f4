package com.zentevio.traceledger.feature.transactions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.zentevio.traceledger.core.ui.theme.nothingRed

/**
 * Shared composable lambdas used by the history screen.
 *
 * Each property holds one composable lambda passed as a slot of a
 * Material 3 component (Button, TextButton, OutlinedButton or a text field).
 */

// region -- SearchPlaceholder -------------------------------------------------
/**
 * Hint text for the history search field.
 */
internal val searchPlaceholder: @Composable () -> Unit = {
    Text(text = "Search by amount, note, category…", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
}
// endregion

// region -- ClearButtonLabel --------------------------------------------------
/**
 * Label for the Clear text button of the search.
 */
internal val clearButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Clear", color = nothingRed, style = MaterialTheme.typography.labelSmall)
}
// endregion

// region -- Label lambdas -------------------------------------------------------
/**
 * Label for the Minimum amount field.
 */
internal val minimumAmountLabel: @Composable () -> Unit = {
    Text(text = "Minimum amount")
}

/**
 * Label for the Maximum amount field.
 */
internal val maximumAmountLabel: @Composable () -> Unit = {
    Text(text = "Maximum amount")
}
// endregion

// region -- Button labels ---------------------------------------------------------
/**
 * Label for the Clear OutlinedButton of the filters.
 */
internal val clearOutlinedButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Clear")
}

/**
 * Label for the Apply Button of the filters.
 */
internal val applyButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Apply")
}
// endregion
