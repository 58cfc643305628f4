package com.zentevio.traceledger.core.recurring

import java.time.LocalDate

/**
 * How often a recurring rule comes due; stored by name in RecurringTransactionEntity.frequency.
 */
enum class RecurringFrequency(val label: String) {
    /**
     * Stored by name, so renaming a constant breaks rules already saved.
     */
    DAILY("Daily"),
    WEEKLY("Weekly"),
    MONTHLY("Monthly"),
    YEARLY("Yearly");

    /**
     * The first due date after [date] of a rule that starts on [start]. Counted from the start, so a
     * monthly rule on the 31st falls on the last day of shorter months and on the 31st again after.
     */
    fun next(start: LocalDate, date: LocalDate): LocalDate =
        generateSequence(1L) { it + 1 }.map { n ->
            when (this) {
                // n starts at 1, so start itself is never returned, even when date is before
                // start.
                DAILY -> start.plusDays(n)
                WEEKLY -> start.plusWeeks(n)
                MONTHLY -> start.plusMonths(n)
                YEARLY -> start.plusYears(n)
            }
        }.first { it.isAfter(date) }
}
