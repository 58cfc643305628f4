/*
 * Looks up the color at a grid index and returns the span the given function computes for it,
 * passing the grid span scope through unchanged.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Color

internal class ColorPickerSpanAt(
    private val span: (LazyGridItemSpanScope, Color) -> GridItemSpan,
    private val items: List<Color>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
