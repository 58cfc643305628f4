package com.zentevio.traceledger.feature.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.transactions.components.TransactionDetailSheet
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * The history tab: search, the amount filter behind the filter button, and the transactions by
 * day; a tap opens the detail sheet.
 */
@Composable
fun HistoryScreen(
    viewModel: TransactionsViewModel,
    snackbarHostState: SnackbarHostState,
    onEdit: (TransactionUiModel) -> Unit
) {
    val query by viewModel.searchQuery.collectAsState()
    val groups by viewModel.groups.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val accounts by viewModel.accounts.collectAsState()
    val currency = CurrencyManager.currency.collectAsState()
    val selected = remember { mutableStateOf<TransactionUiModel?>(null) }
    val showFilter = remember { mutableStateOf(false) }
    val onQuery = remember(viewModel) { SearchQueryUpdater(viewModel) }
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row {
            Text("HISTORY", style = MaterialTheme.typography.headlineMedium, modifier = Modifier.weight(1f))
            IconButton(onClick = { showFilter.value = !showFilter.value }) {
                Icon(Icons.Default.FilterList, contentDescription = "Filter")
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = { onQuery(it) },
            placeholder = searchPlaceholder,
            trailingIcon = if (query.isEmpty()) null else {
                { TextButton(onClick = { onQuery("") }, content = clearButtonLabel) }
            },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        if (showFilter.value) AmountFilter(viewModel)
        LazyColumn {
            groups.forEach { group ->
                item(key = "day-${group.date}") {
                    Text(
                        group.date.format(DateTimeFormatter.ofPattern("d MMM yyyy")),
                        color = textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                }
                val content = HistoryItemContent(group.transactions, categories, accounts, currency, selected)
                items(
                    count = group.transactions.size,
                    key = ItemKeyAt({ (it as TransactionUiModel).id }, group.transactions),
                    contentType = ItemContentTypeAt(DefaultItemContentType, group.transactions)
                ) { i -> content.invoke(this, i) }
            }
        }
    }

    selected.value?.let { tx ->
        TransactionDetailSheet(
            transaction = tx,
            amount = CurrencyFormatter.format(tx.amount.toPlainString(), currency.value),
            onEdit = {
                selected.value = null
                onEdit(tx)
            },
            onDelete = {
                selected.value = null
                scope.launch {
                    viewModel.delete(tx.id)
                    showTransactionDeletedSnackbar(snackbarHostState)
                }
            },
            onDismiss = { selected.value = null }
        )
    }
}

/** Minimum and maximum amount fields; Apply sets the range, Clear empties it. */
@Composable
private fun AmountFilter(viewModel: TransactionsViewModel) {
    val range by viewModel.amountRange.collectAsState()
    val min = remember { mutableStateOf(range.first?.toPlainString().orEmpty()) }
    val max = remember { mutableStateOf(range.second?.toPlainString().orEmpty()) }
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(min.value, { min.value = it }, Modifier.weight(1f),
            label = minimumAmountLabel, keyboardOptions = number, singleLine = true)
        OutlinedTextField(max.value, { max.value = it }, Modifier.weight(1f),
            label = maximumAmountLabel, keyboardOptions = number, singleLine = true)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = {
            min.value = ""
            max.value = ""
            viewModel.setAmountRange(null, null)
        }, content = clearOutlinedButtonLabel)
        Button(onClick = {
            viewModel.setAmountRange(min.value.trim().toBigDecimalOrNull(), max.value.trim().toBigDecimalOrNull())
        }, content = applyButtonLabel)
    }
}
