package com.zentevio.traceledger.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A rule that creates one transaction each time nextDueDate (an epoch day) is reached; frequency
 * is a RecurringFrequency name.
 */
@Entity(tableName = "recurring_transactions")
data class RecurringTransactionEntity(
    @PrimaryKey val id: String,
    val type: String,
    val amount: String,
    val categoryId: String?,
    val fromAccountId: String?,
    val toAccountId: String?,
    val notes: String?,
    val frequency: String,
    val startDate: Long,
    val nextDueDate: Long,
    val isActive: Boolean
)
