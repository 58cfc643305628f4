/*
 * Holds the icon and text content lambdas as single object-level values, so each is created once
 * and the same instance is passed on every recomposition.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared content lambdas used by [BudgetsScreen] for its icons and buttons.
 */
object ComposableSingletonsBudgetsScreenKt {

    /**
     * A null contentDescription marks the chevron as decorative, so accessibility services skip
     * it; the tint keeps it in the onSurface color.
     */
    @JvmField
    val chevronLeftIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The only icon here with a description, and it has no tint, so it takes the surrounding
     * content color.
     */
    @JvmField
    val addBudgetIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add Budget"
        )
    }

    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver lets this be passed directly where a row-scoped content slot, such as
     * a button's, is expected.
     */
    @JvmField
    val createBudgetText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Create a budget",
            color = MaterialTheme.colorScheme.primary
        )
    }

    @JvmField
    val chevronRightIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
