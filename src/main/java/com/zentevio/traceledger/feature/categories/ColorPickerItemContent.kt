/*
 * Renders one cell of a color-picker lazy grid. It looks up the color at the given index, draws a
 * 30dp circular swatch centered in a 44dp clickable box, and reports the tapped color through the
 * callback. Whether a cell is selected depends on equality with the selected color given at
 * construction, so moving the ring needs a new instance with the new color.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ColorPickerItemContent(
    private val items: List<Color>,
    private val selectedColor: Color,
    private val onColorSelect: (Color) -> Unit
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // items[index] throws for an index outside the list, so the grid must pass indices below
        // items.size.
        val color = items[index]
        val isSelected = color == selectedColor

        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable {
                    // The whole 44dp outer box takes the click, not only the 30dp swatch.
                    onColorSelect(color)
                },
            contentAlignment = Alignment.Center
        ) {
            // Circular swatch; the selected one gets a thicker, visible ring
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(color)
                    .border(
                        width = if (isSelected) 3.dp else 1.dp,
                        color = if (isSelected) {
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            Color.Transparent
                        },
                        shape = CircleShape
                    )
            )
        }
    }
}
