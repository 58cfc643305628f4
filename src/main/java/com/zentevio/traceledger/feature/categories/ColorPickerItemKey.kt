/*
 * Maps a grid index to key(items[index]); keys cannot be null here.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.ui.graphics.Color

class ColorPickerItemKey(
    private val key: (Color) -> Any,
    private val items: List<Color>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
