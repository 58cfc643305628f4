package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, key-identified composable lambdas used by AddEditCategoryScreen
internal object `ComposableSingletons$AddEditCategoryScreenKt` {

  /**
   * Tinted with onBackground, unlike the budget screen's close icon, which uses onSurface.
   */
  internal val `lambda$618042582`: @Composable () -> Unit = composableLambdaInstance(618042582, false) @Composable { -> Icon(imageVector = Icons.Default.Close, contentDescription = "Cancel", tint = MaterialTheme.colorScheme.onBackground) } as @Composable () -> Unit

/** TEXT FIELD: Category Name input */

  internal val `lambda$294842794`: @Composable () -> Unit = composableLambdaInstance(294842794, false) @Composable { -> Text(text = "Category Name") } as @Composable () -> Unit

  /**
   * LazyItemScope lambdas are meant for item slots of a lazy list. SectionLabel is called with a
   * fixed uppercase heading.
   */
  internal val `lambda$-1214966452`: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel("ICON") }

  internal val `lambda$-1912221686`: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel("COLOR") }

  /**
   * A fixed 12dp gap emitted as its own list item, adding space between sections without changing
   * the items around it.
   */
  internal val `lambda$1685490376`: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(Modifier.height(12.dp)) }
}
