/*
 * Shows the recurring rules from RecurringTransactionsViewModel in a lazy column keyed by rule id,
 * below a header with back and add buttons. Each card is built by ItemContentLambda, which gets
 * the list, the edit callback, the view model and the currency state.
 */
package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.ui.theme.textSecondary

/** Every recurring rule, active or paused, with Add and, when there are none, "Create one". */
@Composable
fun RecurringTransactionsScreen(
    viewModel: RecurringTransactionsViewModel,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (RecurringTransactionEntity) -> Unit
) {
    // Rules arrive as the view model's StateFlow value, so no initial value is needed.
    val items by viewModel.recurringTransactions.collectAsState()
    // The State object is handed on as it is, not unwrapped, so the currency is read where the
    // rows use it.
    val currency = CurrencyManager.currency.collectAsState()
    val s = RecurringTransactionsScreenSingletons

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = s.backIconLambda)
            Text("Recurring", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            IconButton(onClick = onAdd, content = s.addIconLambda)
        }
        // With no rules, the message and its button, which also calls onAdd, sit above a
        // LazyColumn that holds zero items.
        if (items.isEmpty()) {
            Text("No recurring transactions yet.", color = textSecondary)
            TextButton(onClick = onAdd, content = s.createOneLambda)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // One snapshot of the list for the count, keys and content alike.
            val list = items
            val keyOf = ItemKeyLambda({ (it as RecurringTransactionEntity).id }, list)
            val content = ItemContentLambda(list, onEdit, viewModel, currency)
            // Keys come from rule ids through keyOf. LazyColumn rejects duplicate keys and the !!
            // rejects a null one, so each rule needs its own id.
            items(
                count = list.size,
                key = { keyOf(it)!! },
                contentType = ItemContentTypeLambda(NullContentTypeLambda, list)
            ) { i -> content.invoke(this, i) }
        }
    }
}
