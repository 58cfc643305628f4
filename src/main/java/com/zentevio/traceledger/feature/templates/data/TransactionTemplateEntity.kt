/*
 * Defines the Room row for a saved transaction template, storing type and amount as text; only id,
 * name, type and createdAt are non-null.
 */
package com.zentevio.traceledger.feature.templates.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transaction_templates")
data class TransactionTemplateEntity(
    @PrimaryKey val id: String,
    val name: String,
    val type: String,
    val amount: String?,
    val fromAccountId: String?,
    val toAccountId: String?,
    val categoryId: String?,
    val notes: String?,
    val createdAt: Long
)
