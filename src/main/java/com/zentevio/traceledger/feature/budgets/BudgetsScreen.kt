/*
 * Draws the budget list for whichever month the view model holds, formatting amounts with the
 * currency collected from CurrencyManager. The chevrons only call previousMonth and nextMonth. The
 * view model then emits the new month and a recomputed budgets list, and these recompose the title
 * and the cards. Each card shows a BudgetProgress as spent of limit with a progress bar, and a tap
 * passes the budget's id to onEditBudget.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary
import java.time.format.DateTimeFormatter

/**
 * The chosen month's budgets, each as spent of limit; the chevrons step a month back or forward.
 */
@Composable
fun BudgetsScreen(
    viewModel: BudgetsViewModel,
    onBack: () -> Unit,
    onAddBudget: () -> Unit,
    onEditBudget: (String) -> Unit
) {
    // Collected here so every amount is formatted again when the currency setting changes.
    val currency by CurrencyManager.currency.collectAsState()
    val month by viewModel.month.collectAsState()
    val budgets by viewModel.budgets.collectAsState()
    val s = ComposableSingletonsBudgetsScreenKt

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, Modifier.semantics { contentDescription = "Back" }, content = s.backIcon)
            Text("Budgets", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            IconButton(onClick = onAddBudget, content = s.addBudgetIcon)
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = viewModel::previousMonth,
                Modifier.semantics { contentDescription = "Previous month" },
                content = s.chevronLeftIcon
            )
            // Shows the full month name and a four-digit year. The formatter is built without a
            // locale, so it uses the device's default.
            Text(
                month.format(DateTimeFormatter.ofPattern("MMMM yyyy")),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f)
            )
            IconButton(
                onClick = viewModel::nextMonth,
                Modifier.semantics { contentDescription = "Next month" },
                content = s.chevronRightIcon
            )
        }
        // With no budgets, the create prompt appears above the empty list. It calls the same
        // onAddBudget as the plus icon.
        if (budgets.isEmpty()) {
            TextButton(onClick = onAddBudget, content = s.createBudgetText)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keyed by budget id, so a card keeps its identity and state when the list changes.
            items(budgets, key = { it.budget.id }) { item ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onEditBudget(item.budget.id) },
                    colors = CardDefaults.cardColors(containerColor = grey850)
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // category is null when the budget's category is not in the category list,
                        // and then the title is blank.
                        Text(item.category?.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                        Text(
                            "${CurrencyFormatter.format(item.spent.toPlainString(), currency)} of " +
                                CurrencyFormatter.format(item.budget.monthlyLimit, currency),
                            color = textSecondary
                        )
                        // Spent over limit, capped at 1: 150 spent of "200" gives 0.75, while 300
                        // spent gives 1.5 and draws a full bar. Passing a lambda lets the bar read
                        // the value when it draws.
                        LinearProgressIndicator(
                            progress = { (item.spent.toFloat() / item.budget.monthlyLimit.toFloat()).coerceAtMost(1f) },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}
