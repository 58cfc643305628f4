package com.zentevio.traceledger.feature.statistics.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel
import java.util.Locale

/**
 * A row per slice: the category's colour and name, its total and its share in percent; a
 * category missing from categoryMap shows its id.
 */
@Composable
fun CategoryLegend(
    slices: List<StatisticsViewModel.CategorySlice>,
    categoryMap: Map<String, CategoryUiModel>
) {
    val currency by CurrencyManager.currency.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        slices.forEach { slice ->
            val category = categoryMap[slice.categoryId]
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(10.dp).clip(CircleShape).background(Color(category?.color ?: 0xFF9E9E9E)))
                Spacer(Modifier.size(8.dp))
                Text(
                    category?.name ?: slice.categoryId,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier.weight(1f)
                )
                Text(CurrencyFormatter.format(slice.total.toPlainString(), currency), color = MaterialTheme.colorScheme.onBackground)
                Spacer(Modifier.size(12.dp))
                Text(String.format(Locale.US, "%.1f%%", slice.share * 100), color = textSecondary)
            }
        }
    }
}
