package com.zentevio.traceledger.feature.recurring

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.recurring.RecurringFrequency
import com.zentevio.traceledger.core.repository.RecurringTransactionRepository
import com.zentevio.traceledger.domain.model.TransactionType
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The rule the add/edit screen shows; a new one (empty id) is a monthly expense starting today.
 */
class AddEditRecurringViewModel(
    private val repository: RecurringTransactionRepository
) : ViewModel() {

    /**
     * An empty id marks a new rule. Its next due date equals its start date, today, so it first
     * comes due on the day it starts.
     */
    var rule by mutableStateOf(LocalDate.now().toEpochDay().let { today ->
        RecurringTransactionEntity(
            id = "", type = TransactionType.EXPENSE.name, amount = "", categoryId = null, fromAccountId = null,
            toAccountId = null, notes = null, frequency = RecurringFrequency.MONTHLY.name,
            startDate = today, nextDueDate = today, isActive = true
        )
    })
        private set

    /**
     * The stored rule as loaded. It stays null for a new rule or an id the repository does not
     * find, so such an id is fetched again on each load call.
     */
    private var loaded: RecurringTransactionEntity? = null

    /** Loads the rule once; later calls for the same id keep the user's changes. */
    fun load(id: String) {
        if (loaded?.id == id) return
        viewModelScope.launch { repository.getById(id)?.let { loaded = it; rule = it } }
    }

    fun update(change: (RecurringTransactionEntity) -> RecurringTransactionEntity) {
        // The whole rule is replaced, not mutated, so the state change triggers recomposition.
        rule = change(rule)
    }

    /** A positive amount and the accounts the type moves money between. */
    val canSave: Boolean
        get() = rule.amount.toBigDecimalOrNull()?.signum() == 1 && when (TransactionType.valueOf(rule.type)) {
            TransactionType.EXPENSE -> rule.fromAccountId != null
            TransactionType.INCOME -> rule.toAccountId != null
            // A transfer needs two different accounts.
            TransactionType.TRANSFER -> rule.fromAccountId != null && rule.toAccountId != null &&
                rule.fromAccountId != rule.toAccountId
        }

    /**
     * Saves the rule without the fields its type does not use. A new rule, or one whose start date
     * changed, next comes due on its start date; otherwise it keeps its next due date.
     */
    fun save(onDone: () -> Unit) {
        val type = TransactionType.valueOf(rule.type)
        // This parses without a guard, so it expects canSave to hold. toPlainString writes "1e3"
        // as "1000".
        val saved = rule.copy(
            id = rule.id.ifEmpty { UUID.randomUUID().toString() },
            amount = rule.amount.toBigDecimal().toPlainString(),
            categoryId = rule.categoryId.takeIf { type != TransactionType.TRANSFER },
            fromAccountId = rule.fromAccountId.takeIf { type != TransactionType.INCOME },
            toAccountId = rule.toAccountId.takeIf { type != TransactionType.EXPENSE },
            notes = rule.notes?.trim()?.ifEmpty { null },
            nextDueDate = if (loaded?.startDate == rule.startDate) rule.nextDueDate else rule.startDate
        )
        // onDone runs only after the repository save returns.
        viewModelScope.launch { repository.save(saved); onDone() }
    }
}
