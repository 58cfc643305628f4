/*
 * Draws one color-picker grid cell: a 44 dp clickable area centering a 30 dp circular swatch of
 * the color at the given index. A click passes that color to the select callback through a
 * ColorSwatchClickAction. The swatch equal to the selected color is marked with a heavier ring.
 */
package com.zentevio.traceledger.feature.accounts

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

internal class ColorPickerItemContent(
    private val items: List<Color>,
    private val selectedColor: Color?,
    private val onColorSelect: (Color) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val color = items[index]
        // A null selectedColor matches no swatch, so every ring then stays thin and transparent.
        val isSelected = selectedColor == color

        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = ColorSwatchClickAction(onColorSelect, color)),
            contentAlignment = Alignment.Center
        ) {
            // Unselected swatches keep a transparent 1 dp border, so only the selected one shows a
            // visible 3 dp ring in the onSurface color.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(color)
                    .border(
                        width = if (isSelected) 3.dp else 1.dp,
                        color = if (isSelected) MaterialTheme.colorScheme.onSurface else Color.Transparent,
                        shape = CircleShape
                    )
            )
        }
    }
}
