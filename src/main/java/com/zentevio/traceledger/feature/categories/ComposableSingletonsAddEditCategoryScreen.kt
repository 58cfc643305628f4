/*
 * Holds fixed composable lambdas for the category add/edit form: a close icon, a name-field label,
 * two section headers and a spacer. Each is created once as an object field and reused on every
 * reference. The three LazyItemScope lambdas have the shape of lazy-list item content, so each can
 * be supplied as its own list entry.
 */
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by AddEditCategoryScreen
internal object `ComposableSingletons$AddEditCategoryScreenKt` {

  /**
   * Tinted with onBackground, unlike the budget form's onSurface close icon.
   */
  internal val closeIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Close, contentDescription = "Cancel", tint = MaterialTheme.colorScheme.onBackground) }

/** TEXT FIELD: Category Name input */

  internal val categoryNameLabel: @Composable () -> Unit = { Text(text = "Category Name") }

  /**
   * SectionLabel receives the uppercase text exactly as written here.
   */
  internal val iconSectionLabel: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel("ICON") }

  internal val colorSectionLabel: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel("COLOR") }

  /**
   * Gives a fixed 12 dp vertical gap as a separate list item rather than as padding on a
   * neighbouring item.
   */
  internal val sectionSpacer: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(Modifier.height(12.dp)) }
}
