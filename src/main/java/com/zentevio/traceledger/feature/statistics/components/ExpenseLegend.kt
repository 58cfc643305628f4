/*
 * Shows the legend for expense slices by passing the slices and the category lookup map unchanged
 * to CategoryLegend.
 */
package com.zentevio.traceledger.feature.statistics.components

import androidx.compose.runtime.Composable
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel

@Composable
fun ExpenseLegend(
    slices: List<StatisticsViewModel.CategorySlice>,
    categoryMap: Map<String, CategoryUiModel>
) {
    // Delegate all rendering to the standard CategoryLegend component.
    CategoryLegend(
        slices = slices,
        categoryMap = categoryMap
    )
}
