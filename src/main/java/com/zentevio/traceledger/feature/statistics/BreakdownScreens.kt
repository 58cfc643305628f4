package com.zentevio.traceledger.feature.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.feature.statistics.components.ExpenseLegend
import com.zentevio.traceledger.feature.statistics.components.IncomeLegend

@Composable
private fun BreakdownScreen(
    title: String,
    legend: @Composable () -> Unit,
    spacer: @Composable LazyItemScope.() -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { Text(title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium) }
        item { legend() }
        item(content = spacer)
    }
}

/** This month's expenses per category with each one's share. */
@Composable
fun ExpenseBreakdownScreen(viewModel: StatisticsViewModel) {
    val slices by viewModel.expenseSlices.collectAsState()
    val categoryMap by viewModel.categoryMap.collectAsState()
    BreakdownScreen("EXPENSE BREAKDOWN", { ExpenseLegend(slices, categoryMap) }, expenseBreakdownSpacerLambda)
}

/** This month's income per category with each one's share. */
@Composable
fun IncomeBreakdownScreen(viewModel: StatisticsViewModel) {
    val slices by viewModel.incomeSlices.collectAsState()
    val categoryMap by viewModel.categoryMap.collectAsState()
    BreakdownScreen("INCOME BREAKDOWN", { IncomeLegend(slices, categoryMap) }, incomeBreakdownSpacerLambda)
}
