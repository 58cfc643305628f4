package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming") // Compose compiler naming
internal object ComposableSingletonsAccountsScreen {
    /**
     * The color is read from MaterialTheme when the lambda runs, so a shared instance still
     * follows the active theme.
     */
    val `lambda$-64607161`: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(
                text = "Add your first account",
                color = MaterialTheme.colorScheme.primary
            )
        }
    val `lambda$-145957844`: @Composable () -> Unit =
       @Composable
        {
            Text(text = "Delete account?")
        }
    val `lambda$619158163`: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(
                text = "Delete",
                color = MaterialTheme.colorScheme.error
            )
        }
    val `lambda$1599908945`: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(text = "Cancel")
        }
    val `lambda$1533413612`: @Composable () -> Unit =
       @Composable
        {
            Text(text = "Cannot delete account")
        }
    val `lambda$166551699`: @Composable RowScope.() -> Unit =
       @Composable
        {
            Text(text = "OK")
        }
    val `lambda$-1408056955`: @Composable () -> Unit =
       @Composable
        {
            // The auto-mirrored arrow flips in right-to-left layouts, so it keeps pointing toward
            // the leading edge.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    val `lambda$56781692`: @Composable () -> Unit =
       @Composable
        {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add Account",
                tint = MaterialTheme.colorScheme.primary
            )
        }
}
