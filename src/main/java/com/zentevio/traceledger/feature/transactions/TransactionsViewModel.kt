package com.zentevio.traceledger.feature.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the search text and amount bounds. Every change to either, or to the stored transactions
 * or categories, regroups the list.
 */
class TransactionsViewModel(
    private val transactionRepository: TransactionRepository
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /** Inclusive bounds of the amount filter; null leaves that side open. */
    private val _amountRange = MutableStateFlow<Pair<BigDecimal?, BigDecimal?>>(null to null)
    val amountRange: StateFlow<Pair<BigDecimal?, BigDecimal?>> = _amountRange.asStateFlow()

    /**
     * Collection stops five seconds after the last subscriber leaves, so a quick configuration
     * change does not restart the repository query. Until the first emission the value is an empty
     * list.
     */
    val accounts: StateFlow<List<AccountUiModel>> = transactionRepository.observeAccounts()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val categories: StateFlow<List<CategoryUiModel>> = transactionRepository.observeCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The matching transactions by day, in the repository's order: newest first. */
    val groups: StateFlow<List<DayGroup>> = combine(
        transactionRepository.observeTransactions(), categories, _searchQuery, _amountRange
    ) { list, cats, query, (min, max) ->
        filterTransactions(list, cats, query, min, max)
            .groupBy { it.date }
            .map { (date, txs) -> DayGroup(date, txs) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun updateSearch(query: String) {
        _searchQuery.value = query
    }

    /**
     * Null on either side leaves that side open. A min above max matches nothing, because no
     * amount satisfies both bounds.
     */
    fun setAmountRange(min: BigDecimal?, max: BigDecimal?) {
        _amountRange.value = min to max
    }

    /** Deletes the transaction and reverses its balance change. */
    suspend fun delete(id: String) = transactionRepository.deleteTransaction(id)
}

/**
 * A blank query matches everything; otherwise the amount, the notes or the category name must
 * contain it (case ignored), or it must equal the amount as a number. min and max are inclusive.
 */
internal fun filterTransactions(
    list: List<TransactionUiModel>,
    categories: List<CategoryUiModel>,
    query: String,
    min: BigDecimal?,
    max: BigDecimal?
): List<TransactionUiModel> {
    // Trimming stops a query of only spaces from hiding everything.
    val q = query.trim()
    // Built once per pass, not once per transaction. If two categories share an id, the last one's
    // name wins.
    val names = categories.associate { it.id to it.name }
    // filter keeps the input order, so the day groups stay newest first.
    return list.filter { tx ->
        val matches = q.isEmpty() ||
            tx.amount.toPlainString().contains(q) ||
            q.toBigDecimalOrNull()?.compareTo(tx.amount) == 0 ||
            tx.notes?.contains(q, ignoreCase = true) == true ||
            names[tx.categoryId]?.contains(q, ignoreCase = true) == true
        // The range applies even when the query matches. Comparison ignores scale, so min 50 keeps
        // 50.00. The numeric rule catches what text does not: "012" equals 12.00, though "12.00"
        // does not contain "012".
        matches && (min == null || tx.amount >= min) && (max == null || tx.amount <= max)
    }
}
