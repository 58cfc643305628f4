package com.zentevio.traceledger.feature.transactions

import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.time.LocalDate

/**
 * Represents a group of transactions that occurred on the same day.
 *
 * @param date The logical date for this group
 * @param transactions Transactions belonging to this date
 */
data class DayGroup(
    val date: LocalDate,
    val transactions: List<TransactionUiModel>
)
