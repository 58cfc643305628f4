package com.zentevio.traceledger.feature.recurring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.repository.RecurringTransactionRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Manages the list of all [RecurringTransactionEntity] records for the
 * Recurring Transactions screen.
 *
 * Mutations are suspend calls on the repository, so they are launched in
 * viewModelScope, which is cancelled when the VM is cleared.
 */
class RecurringTransactionsViewModel(
    private val repository: RecurringTransactionRepository
) : ViewModel() {

    /**
     * All recurring transaction records from the repository.
     *
     * SharingStarted.WhileSubscribed(5_000): the upstream stays active for
     * 5 seconds after the last subscriber disappears.
     */
    val recurringTransactions: StateFlow<List<RecurringTransactionEntity>> =
        repository.getAllRecurring()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList()
            )


    /** Removes this recurring rule. */
    fun delete(recurring: RecurringTransactionEntity) {
        // Fire-and-forget: the list updates only when the repository flow emits again, not from
        // this call.
        viewModelScope.launch { repository.delete(recurring) }
    }

    /** Toggles whether this recurring rule is active. */
    fun toggleActive(recurring: RecurringTransactionEntity) {
        // No result or error is reported back to the caller, and two quick taps launch two
        // independent toggles, each acting on the entity it was given.
        viewModelScope.launch {
            repository.toggleActive(recurring)
        }
    }
}
