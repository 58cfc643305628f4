/*
 * Room access to transactions. Every list is ordered newest date first, and within one epoch day
 * the higher rowid comes first.
 */
package com.zentevio.traceledger.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zentevio.traceledger.core.database.entity.TransactionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TransactionDao {

    /**
     * rowid DESC breaks ties among rows that share a date, which keeps the order stable between
     * emissions.
     */
    @Query("SELECT * FROM transactions ORDER BY date DESC, rowid DESC")
    fun observeAll(): Flow<List<TransactionEntity>>

    @Query("SELECT * FROM transactions ORDER BY date DESC, rowid DESC")
    suspend fun getAll(): List<TransactionEntity>

    /** Both bounds are epoch days and inclusive. */
    @Query("SELECT * FROM transactions WHERE date BETWEEN :from AND :to ORDER BY date DESC, rowid DESC")
    fun observeBetween(from: Long, to: Long): Flow<List<TransactionEntity>>

    /**
     * Returns null when the id is absent.
     */
    @Query("SELECT * FROM transactions WHERE id = :id")
    suspend fun getById(id: String): TransactionEntity?

    @Query("SELECT COUNT(*) FROM transactions WHERE fromAccountId = :accountId OR toAccountId = :accountId")
    suspend fun countForAccount(accountId: String): Int

    /**
     * Writes by the primary key id: a new id inserts a row, and an existing id replaces that row's
     * fields.
     */
    @Upsert
    suspend fun upsert(transaction: TransactionEntity)

    @Upsert
    suspend fun upsertAll(transactions: List<TransactionEntity>)

    /**
     * Removes the row only; this query touches no account balance.
     */
    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun delete(id: String)
}
