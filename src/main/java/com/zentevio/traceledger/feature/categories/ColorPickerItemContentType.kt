/*
 * Turns a per-color content-type function into an index-based one by reading items[index].
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.ui.graphics.Color

class ColorPickerItemContentType(
    private val contentType: (Color) -> Any?,
    private val items: List<Color>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
