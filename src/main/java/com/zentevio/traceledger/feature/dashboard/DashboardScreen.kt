/*
 * Builds the home screen as one two-column lazy grid. Full-width rows hold the title, the total,
 * the accounts header, the budget card and, when any exist, the upcoming recurring rules, while
 * accounts fill cells two per row. The screen collects the currency, the total, the accounts and
 * the upcoming rules as state, so a change in any of them recomposes the grid.
 * DashboardAccountCard draws one account. Every tap goes out through a callback.
 */
package com.zentevio.traceledger.feature.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import com.zentevio.traceledger.core.recurring.RecurringFrequency
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.feature.dashboard.components.BalanceCard
import com.zentevio.traceledger.feature.dashboard.components.BudgetCard
import java.time.LocalDate

/**
 * One account: a dot in the account's colour, its name, and its balance formatted for the current
 * currency. The whole card is clickable.
 */
@Composable
fun DashboardAccountCard(ui: AccountUiModel, onClick: () -> Unit) {
    // Each card collects the currency itself, so its balance is formatted again when the currency
    // changes.
    val currency by CurrencyManager.currency.collectAsState()
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(10.dp).clip(CircleShape).background(Color(ui.color)))
                Spacer(Modifier.size(6.dp))
                Text(ui.name, color = textSecondary, style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.size(6.dp))
            // toPlainString turns a BigDecimal such as 1E+3 into "1000" before formatting.
            Text(
                CurrencyFormatter.format(ui.balance.toPlainString(), currency),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * The total of the accounts counted in it, a card per account, the budget prompt and the recurring
 * rules that come due next.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onAccountClick: (AccountUiModel) -> Unit,
    onManageAccounts: () -> Unit,
    onBudgetsClick: () -> Unit,
    onRecurringClick: () -> Unit
) {
    val currency by CurrencyManager.currency.collectAsState()
    val total by viewModel.totalBalance.collectAsState()
    val accounts by viewModel.accounts.collectAsState()
    val upcoming by viewModel.upcomingRecurring.collectAsState()
    // maxLineSpan is the grid's column count, 2 here, so every item given this span fills a whole
    // row.
    val fullSpan: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan) =
        { GridItemSpan(maxLineSpan) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(span = fullSpan) {
            Text(
                "DASHBOARD",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        // The total is formatted the same way as each account's balance.
        item(span = fullSpan) {
            BalanceCard(totalBalance = CurrencyFormatter.format(total.toPlainString(), currency))
        }
        // The header label takes the remaining width, and Manage calls onManageAccounts.
        item(span = fullSpan) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("ACCOUNTS", color = textSecondary, style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.weight(1f))
                Text("Manage", color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.clickable(onClick = onManageAccounts))
            }
        }
        // The key, span, content-type and content lookups all take the same accounts list, so the
        // indexes they receive line up. Keys are account ids, and each id must appear only once.
        val keyOf = ItemKeyLookup({ (it as AccountUiModel).id }, accounts)
        // The span lambda given asks for one column, so accounts sit two per row.
        val spanOf = ItemSpanLookup({ _, _ -> GridItemSpan(1) }, accounts)
        val typeOf = ItemContentTypeLookup(NullContentType, accounts)
        val content = AccountItemContent(accounts, onAccountClick)
        items(
            count = accounts.size,
            key = keyOf,
            span = { index -> spanOf(this, index) },
            contentType = typeOf
        ) { index -> content.invoke(this, index) }
        // The budget card is shown whether or not any budgets exist, and its tap calls
        // onBudgetsClick.
        item(span = fullSpan) { BudgetCard(onAddBudgetClick = onBudgetsClick) }
        // With no upcoming rules, the whole card is left out rather than drawn empty.
        if (upcoming.isNotEmpty()) {
            item(span = fullSpan) {
                Card(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onRecurringClick),
                    colors = CardDefaults.cardColors(containerColor = grey850)
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("UPCOMING", color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall)
                        upcoming.forEach { rule ->
                            Row {
                                // Notes are shown when they hold any non-space text. Blank or null
                                // notes show the frequency's label instead, looked up by the
                                // stored frequency name.
                                Text(
                                    rule.notes?.takeIf { it.isNotBlank() }
                                        ?: RecurringFrequency.valueOf(rule.frequency).label,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    modifier = Modifier.weight(1f)
                                )
                                // nextDueDate counts days since the epoch. LocalDate prints it in
                                // ISO year-month-day form after the formatted amount and a middle
                                // dot.
                                Text(
                                    "${CurrencyFormatter.format(rule.amount, currency)} · " +
                                        LocalDate.ofEpochDay(rule.nextDueDate),
                                    color = textSecondary
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
