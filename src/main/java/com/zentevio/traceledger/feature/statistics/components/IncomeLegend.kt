/*
 * Renders the income legend by passing the category slices and category map unchanged to the
 * shared CategoryLegend composable.
 */
package com.zentevio.traceledger.feature.statistics.components

import androidx.compose.runtime.Composable
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel

@Composable
fun IncomeLegend(
    slices: List<StatisticsViewModel.CategorySlice>,
    categoryMap: Map<String, CategoryUiModel>
) {
    CategoryLegend(slices, categoryMap)
}
