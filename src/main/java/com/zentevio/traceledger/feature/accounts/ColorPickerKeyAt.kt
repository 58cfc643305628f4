/*
 * Looks up the color at a grid index and returns the key computed for it.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.ui.graphics.Color

internal class ColorPickerKeyAt(
    private val key: (Color) -> Any,
    private val items: List<Color>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
