/*
 * Turns repository flows into dashboard state: the account list, a balance total derived from that
 * list, and the next few active recurring rules. Each flow is shared in viewModelScope, starts
 * empty or zero until data arrives, and keeps its upstream for 5 seconds after the last subscriber
 * leaves.
 */
package com.zentevio.traceledger.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.repository.RecurringTransactionRepository
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.AccountUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DashboardViewModel(
    transactionRepository: TransactionRepository,
    recurringRepository: RecurringTransactionRepository
) : ViewModel() {

    /**
     * totalBalance maps this StateFlow rather than the repository, so both read one shared
     * upstream collection.
     */
    val accounts: StateFlow<List<AccountUiModel>> =
        transactionRepository.observeAccounts()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Only accounts marked includeInTotal count. */
    val totalBalance: StateFlow<BigDecimal> =
        accounts.map { list ->
            list.filter { it.includeInTotal }.fold(BigDecimal.ZERO) { acc, a -> acc + a.balance }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BigDecimal.ZERO)

    /** The active rules that come due next, soonest first. */
    val upcomingRecurring: StateFlow<List<RecurringTransactionEntity>> =
        recurringRepository.getAllRecurring()
            .map { list -> list.filter { it.isActive }.sortedBy { it.nextDueDate }.take(UPCOMING_COUNT) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private companion object {
        // Caps upcomingRecurring: with five active rules, only the three with the earliest
        // nextDueDate are kept.
        const val UPCOMING_COUNT = 3
    }
}
