/*
 * Turns a grid index into a GridItemSpan by passing the grid's span scope and the item at that
 * index to span.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index])
}
