/*
 * Room row for one account, keyed by its string id.
 */
package com.zentevio.traceledger.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * balance is stored as text rather than a number, and color as a Long.
 */
@Entity(tableName = "accounts")
data class AccountEntity(
    @PrimaryKey val id: String,
    val name: String,
    val balance: String,
    val color: Long,
    val includeInTotal: Boolean
)
