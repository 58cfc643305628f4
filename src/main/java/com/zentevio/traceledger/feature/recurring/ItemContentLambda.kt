package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.zentevio.traceledger.core.currency.Currency
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity

/**
 * Per-item content of the recurring list: draws a single [RecurringItemCard]
 * for the item at the given index, using the current value of [currencyDelegate].
 */
class ItemContentLambda(
    private val items: List<RecurringTransactionEntity>,
    private val onEditClick: Function1<RecurringTransactionEntity, Unit>,
    private val viewModel: RecurringTransactionsViewModel,
    private val currencyDelegate: State<Currency>,
) {
    /**
     * The scope parameter is accepted but never used; only the index selects what is drawn.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if index is outside items, so items must be the same list the lazy list was sized
        // from.
        val recurring = items[index]
        // Reading the state here subscribes this item to currency changes, so cards redraw when it
        // changes.
        val currency = currencyDelegate.value
        RecurringItemCard(
            recurring,
            currency,
            { onEditClick(recurring) },
            { viewModel.delete(it) },
            { viewModel.toggleActive(it) },
        )
    }
}
