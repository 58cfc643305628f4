package com.zentevio.traceledger.feature.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import java.time.format.DateTimeFormatter

/** This month's income, expense and net per day, under the column headers. */
@Composable
fun CashflowScreen(viewModel: StatisticsViewModel) {
    val currency by CurrencyManager.currency.collectAsState()
    val days by viewModel.cashflow.collectAsState()
    val dateFormat = DateTimeFormatter.ofPattern("dd MMM")

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Text("CASHFLOW", color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
        }
        item(content = cashflowHeaderLambda)
        if (days.isEmpty()) item(content = noCashflowDataLambda)
        items(days, key = { it.date.toEpochDay() }) { day ->
            // Weights match the header's Date 1.4 and In, Out, Net 1 each.
            Row(Modifier.fillMaxWidth()) {
                Text(
                    day.date.format(dateFormat),
                    Modifier.weight(1.4f),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodySmall
                )
                listOf(day.income, day.expense, day.net).forEach { amount ->
                    Text(
                        CurrencyFormatter.format(amount.toPlainString(), currency),
                        Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
        item(content = cashflowSpacerLambda)
    }
}
