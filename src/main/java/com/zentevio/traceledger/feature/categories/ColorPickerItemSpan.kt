/*
 * Maps a grid index to a span by passing the scope and items[index] to span.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Color

class ColorPickerItemSpan(
    private val span: (LazyGridItemSpanScope, Color) -> GridItemSpan,
    private val items: List<Color>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
