/*
 * Draws one cell of an icon picker grid. invoke takes the icon key at the grid index and compares
 * it with selectedIcon. It then draws a clickable outer box around a tinted circle that holds the
 * icon. A click is handled by IconPickerSelectAction, built from onIconSelect and that key.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/* =========================================================
   ICON GRID
========================================================= */

// Icon grid — current icon is highlighted
class IconPickerItemContent(
    private val items: List<String>,
    private val selectedIcon: String,
    private val onIconSelect: (String) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val iconKey = items[index]
        // Plain string equality, so if items holds the same key twice, both cells are highlighted.
        val isSelected = iconKey == selectedIcon
        // The 44dp outer box is the touch target, so it reaches (44 - 36) / 2 = 4dp past the 36dp
        // circle on each side.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = IconPickerSelectAction(onIconSelect, iconKey)),
            contentAlignment = Alignment.Center
        ) {
            // A selected circle uses primary at 25% alpha, and every other circle uses
            // surfaceVariant.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(
                        if (isSelected)
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.25f)
                        else
                            MaterialTheme.colorScheme.surfaceVariant
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Every key in items must exist in CategoryIcons.all, or the !! throws a
                // NullPointerException while composing.
                Icon(
                    imageVector = CategoryIcons.all[iconKey]!!,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}
