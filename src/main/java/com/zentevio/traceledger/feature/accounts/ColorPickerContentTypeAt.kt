/*
 * Looks up the color at a grid index and returns the content type computed for it.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.ui.graphics.Color

internal class ColorPickerContentTypeAt(
    private val contentType: (Color) -> Any?,
    private val items: List<Color>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
