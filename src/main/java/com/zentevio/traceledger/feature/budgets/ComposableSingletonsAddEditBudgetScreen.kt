package com.zentevio.traceledger.feature.budgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.zentevio.traceledger.core.ui.theme.NothingRed

// Shared, key-identified composable lambdas used by AddEditBudgetScreen
internal object `ComposableSingletons$AddEditBudgetScreenKt` {

  /**
   * The numeric key passed to composableLambdaInstance must stay unique within this object, since
   * Compose uses it to identify the lambda across recompositions. Changing it resets any state
   * held inside.
   */
  internal val `lambda$-1128072082`: @Composable () -> Unit = composableLambdaInstance(-1128072082, false) @Composable { -> Icon(imageVector = Icons.Default.Close, contentDescription = "Cancel", tint = MaterialTheme.colorScheme.onSurface) } as @Composable () -> Unit

  /**
   * The false flag marks this lambda as not tracked, so the same instance is reused rather than
   * recomposed when the caller changes.
   */
  internal val `lambda$-2030637247`: @Composable () -> Unit = composableLambdaInstance(-2030637247, false) @Composable { -> Text(text = "Monthly Limit") } as @Composable () -> Unit

  /**
   * Typed as a RowScope receiver so it can be passed straight to a row-based slot such as a button
   * or menu item content. The scope itself is ignored.
   */
  internal val `lambda$1871212887`: @Composable RowScope.() -> Unit = { Text(text = "Delete budget", style = MaterialTheme.typography.bodyMedium) }

  internal val `lambda$-1566865737`: @Composable RowScope.() -> Unit = { Text(text = "Cancel") }

  /**
   * Only the delete confirmation uses NothingRed, setting the destructive action apart from the
   * neutral Cancel label.
   */
  internal val `lambda$-468649888`: @Composable RowScope.() -> Unit = { Text(text = "Delete", color = NothingRed) }
}
