/*
 * Holds the fixed icon and text content for the recurring-transactions screen, its "Create one"
 * prompt and its delete confirmation dialog. Each piece is a composable lambda stored once in an
 * object, so every call site gets the same lambda instance rather than a new one on each
 * recomposition.
 */
package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.zentevio.traceledger.core.ui.theme.NothingRed

internal object RecurringTransactionsScreenSingletons {

    val addIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add Recurring"
        )
    }

    /**
     * MaterialTheme is read when the lambda is composed, not when the object is created, so the
     * tint follows the theme active at the call site.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver matches Material3 button content slots, so these lambdas can be passed
     * straight in as button content.
     */
    val createOneLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Create one", color = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * NothingRed is a fixed colour, unlike the theme-driven error colour in deleteLabelLambda.
     */
    val deleteButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Delete", color = NothingRed)
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    val deleteDialogTitleLambda: @Composable () -> Unit = {
        Text("Delete recurring rule?",
            style = MaterialTheme.typography.titleMedium)
    }

    val deleteDialogTextLambda: @Composable () -> Unit = {
        Text("Future transactions will no longer be generated. " +
            "Already-created transactions are not affected.",
            style = MaterialTheme.typography.bodyMedium)
    }

    val deleteLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.error
        )
    }
}
