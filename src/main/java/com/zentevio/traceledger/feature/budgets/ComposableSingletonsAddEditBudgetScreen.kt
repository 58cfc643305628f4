/*
 * Holds fixed composable lambdas for the budget add/edit form: a close icon, a monthly-limit label
 * and three Row-scoped button labels. Each is stored once as an object field, so every reference
 * returns the same lambda instance, which can be passed as slot content.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.zentevio.traceledger.core.ui.theme.NothingRed

// Shared composable lambdas used by AddEditBudgetScreen
internal object `ComposableSingletons$AddEditBudgetScreenKt` {

  /**
   * Tinted with onSurface so the icon follows the active theme; Cancel is the description read by
   * accessibility services.
   */
  internal val closeIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Close, contentDescription = "Cancel", tint = MaterialTheme.colorScheme.onSurface) }

  internal val monthlyLimitLabel: @Composable () -> Unit = { Text(text = "Monthly Limit") }

  /**
   * The RowScope receiver fits Row-scoped slots such as button content.
   */
  internal val deleteBudgetLabel: @Composable RowScope.() -> Unit = { Text(text = "Delete budget", style = MaterialTheme.typography.bodyMedium) }

  internal val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text(text = "Cancel") }

  /**
   * NothingRed sets this confirm text apart from the plain Cancel label.
   */
  internal val deleteButtonLabel: @Composable RowScope.() -> Unit = { Text(text = "Delete", color = NothingRed) }
}
