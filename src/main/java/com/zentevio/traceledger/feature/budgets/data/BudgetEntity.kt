package com.zentevio.traceledger.feature.budgets.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A category's limit for every month; the limit is kept as a string like other amounts.
 */
@Entity(tableName = "budgets")
data class BudgetEntity(
    @PrimaryKey val id: String,
    val categoryId: String,
    val monthlyLimit: String
)
