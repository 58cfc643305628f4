/*
 * Renders one category grid cell: invoke picks the category at the grid index and draws a
 * CategoryCard for it. The click lambda captures that same category, so onCategoryClick receives
 * the tapped item, not an index.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zentevio.traceledger.domain.model.CategoryUiModel

/* =========================================================
   CATEGORY GRID CONTENT
========================================================= */

class CategoryItemContent(
    private val items: List<CategoryUiModel>,
    private val isLightTheme: Boolean,
    private val onCategoryClick: (CategoryUiModel) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or an IndexOutOfBoundsException is thrown.
        val category = items[index]
        CategoryCard(
            category    = category,
            isLightTheme = isLightTheme,
            onClick     = { onCategoryClick(category) }
        )
    }
}
