package com.zentevio.traceledger.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * date is the epoch day, so a month is a range of whole numbers.
 */
@Entity(tableName = "transactions")
data class TransactionEntity(
    @PrimaryKey val id: String,
    val type: String,
    val amount: String,
    val categoryId: String?,
    val fromAccountId: String?,
    val toAccountId: String?,
    val date: Long,
    val notes: String?
)
