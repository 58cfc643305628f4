package com.zentevio.traceledger.feature.transactions.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zentevio.traceledger.core.ui.theme.nothingRed

/**
 * Shared composable lambdas used by [TransactionDetailSheet].
 *
 * Each property holds one composable lambda passed as a slot of a
 * dialog, TextButton, OutlinedButton or Button.
 */

// region -- Button labels ---------------------------------------------------------
/**
 * Label for the Delete TextButton of the delete confirmation.
 */
internal val deleteButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Delete", color = nothingRed)
}

/**
 * Label for the Cancel TextButton of the delete confirmation.
 */
internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
}
// endregion

// region -- Dialog slot lambdas -----------------------------------------------------
/**
 * Title of the delete confirmation.
 */
internal val deleteDialogTitle: @Composable () -> Unit = {
    Text(text = "Delete transaction?", style = MaterialTheme.typography.titleMedium)
}

/**
 * Body text of the delete confirmation.
 */
internal val deleteDialogText: @Composable () -> Unit = {
    Text(
        text = "This will reverse the balance change on your account." + " This cannot be undone.",
        style = MaterialTheme.typography.bodyMedium
    )
}
// endregion

// region -- Action button labels ----------------------------------------------------
/**
 * Label for the Delete OutlinedButton in the action row.
 */
internal val deleteOutlinedButtonLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(text = "Delete", style = MaterialTheme.typography.labelLarge)
}

/**
 * Label for the Edit Button in the action row.
 */
internal val editButtonLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(text = "Edit", style = MaterialTheme.typography.labelLarge)
}
// endregion
