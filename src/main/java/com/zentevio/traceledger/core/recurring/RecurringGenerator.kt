package com.zentevio.traceledger.core.recurring

import com.zentevio.traceledger.core.repository.RecurringTransactionRepository
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.time.LocalDate

/**
 * Turns due recurring rules into transactions. Each active rule gets one transaction for every due
 * date up to today that it has not generated yet, and its next due date moves past today; a paused
 * rule is left as it is. A transaction's id is the rule's id and its date, so a run cut off before
 * the rule moved on replaces those transactions on the next open instead of adding them twice.
 */
class RecurringGenerator(
    private val recurringRepository: RecurringTransactionRepository,
    private val transactionRepository: TransactionRepository,
    private val today: () -> LocalDate = LocalDate::now
) {
    suspend fun generateIfNeeded() {
        // Read once, so every rule in a run is judged against the same day even if the run crosses
        // midnight.
        val now = today()
        for (rule in recurringRepository.getAll()) {
            if (!rule.isActive) continue
            // valueOf throws on a name it does not know, which ends the run before the remaining
            // rules.
            val frequency = RecurringFrequency.valueOf(rule.frequency)
            val start = LocalDate.ofEpochDay(rule.startDate)
            var due = LocalDate.ofEpochDay(rule.nextDueDate)
            // A rule that is not yet due is neither written to nor saved.
            if (due.isAfter(now)) continue
            while (!due.isAfter(now)) {
                // The id is the rule id, an underscore and the ISO date, so each due date maps to
                // exactly one transaction id.
                transactionRepository.saveTransaction(
                    TransactionUiModel(
                        id = "${rule.id}_$due",
                        type = TransactionType.valueOf(rule.type),
                        amount = rule.amount.toBigDecimal(),
                        categoryId = rule.categoryId,
                        fromAccountId = rule.fromAccountId,
                        toAccountId = rule.toAccountId,
                        date = due,
                        notes = rule.notes
                    )
                )
                // next counts from start, not from due, so a month-end rule returns to the 31st
                // after a short month.
                due = frequency.next(start, due)
            }
            // Saved only after all its transactions. A rerun rewrites the same ids, and
            // saveTransaction undoes each one's earlier balance change first.
            recurringRepository.save(rule.copy(nextDueDate = due.toEpochDay()))
        }
    }
}
