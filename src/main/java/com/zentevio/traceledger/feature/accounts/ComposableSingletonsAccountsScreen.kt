/*
 * Holds fixed Compose lambdas for the accounts screen: labels for an add-first-account action,
 * delete and cannot-delete dialog titles and buttons, and back and add icons, each stored as an
 * object property so every read returns the same lambda.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAccountsScreen {
    /**
     * The RowScope receiver lets this lambda be passed only where row content is expected, as with
     * the other three button labels.
     */
    val addFirstAccountLabel: @Composable RowScope.() -> Unit =
       @Composable
        {
            // Colors are read from MaterialTheme when the lambda runs, so they follow the active
            // theme.
            Text(
                text = "Add your first account",
                color = MaterialTheme.colorScheme.primary
            )
        }
    val deleteDialogTitle: @Composable () -> Unit =
       @Composable
        {
            Text(text = "Delete account?")
        }
    val deleteButtonLabel: @Composable RowScope.() -> Unit =
       @Composable
        {
            // Uses the theme's error color, while the Cancel label sets no color.
            Text(
                text = "Delete",
                color = MaterialTheme.colorScheme.error
            )
        }
    val cancelButtonLabel: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(text = "Cancel")
        }
    val cannotDeleteTitle: @Composable () -> Unit =
       @Composable
        {
            Text(text = "Cannot delete account")
        }
    val okButtonLabel: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(text = "OK")
        }
    val backIcon: @Composable () -> Unit =
       @Composable
        {
            // The auto-mirrored arrow flips in right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    val addAccountIcon: @Composable () -> Unit =
       @Composable
        {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add Account",
                tint = MaterialTheme.colorScheme.primary
            )
        }
}
