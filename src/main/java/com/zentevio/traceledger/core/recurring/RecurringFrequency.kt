package com.zentevio.traceledger.core.recurring

import java.time.LocalDate

/**
 * How often a recurring rule comes due; stored by name in RecurringTransactionEntity.frequency.
 */
enum class RecurringFrequency(val label: String) {
    DAILY("Daily"),
    WEEKLY("Weekly"),
    MONTHLY("Monthly"),
    YEARLY("Yearly");

    /** The due date after [date]. */
    fun next(date: LocalDate): LocalDate = when (this) {
        DAILY -> date.plusDays(1)
        WEEKLY -> date.plusWeeks(1)
        MONTHLY -> date.plusMonths(1)
        YEARLY -> date.plusYears(1)
    }
}
