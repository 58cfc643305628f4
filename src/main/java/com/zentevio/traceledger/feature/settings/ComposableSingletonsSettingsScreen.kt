/*
 * Holds fixed composable lambdas for the reminder-time dialog's title and its Cancel and Set
 * labels, plus an import Cancel label; each reads theme colors and typography only when invoked.
 */
package com.zentevio.traceledger.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSettingsScreen {
  internal val reminderTimeTitle: @Composable () -> Unit = {
      Text(
      text = "REMINDER TIME",
      style = MaterialTheme.typography.headlineSmall,
      color = MaterialTheme.colorScheme.onSurface,
      )
  }

  /**
   * The RowScope receiver lets it fill a row-based content slot; alpha 0.6 dims it next to the
   * primary-colored Set label.
   */
  internal val cancelTimeLabel: @Composable (RowScope.() -> Unit) = {
      Text(
      text = "Cancel",
      color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
      )
  }

  internal val setTimeLabel: @Composable (RowScope.() -> Unit) = {
      Text(
      text = "Set",
      color = MaterialTheme.colorScheme.primary
      )
  }

  internal val cancelImportLabel: @Composable (RowScope.() -> Unit) = {
      Text(
      text = "Cancel",
      )
  }
}
