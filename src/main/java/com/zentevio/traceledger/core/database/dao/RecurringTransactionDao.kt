/*
 * Room access to recurring rules. Both list reads sort by nextDueDate, so the rule due earliest
 * comes first.
 */
package com.zentevio.traceledger.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecurringTransactionDao {

    /**
     * Emits a freshly sorted list on every change, so a rule whose nextDueDate moves is re-sorted.
     */
    @Query("SELECT * FROM recurring_transactions ORDER BY nextDueDate")
    fun observeAll(): Flow<List<RecurringTransactionEntity>>

    @Query("SELECT * FROM recurring_transactions ORDER BY nextDueDate")
    suspend fun getAll(): List<RecurringTransactionEntity>

    @Query("SELECT * FROM recurring_transactions WHERE id = :id")
    suspend fun getById(id: String): RecurringTransactionEntity?

    @Upsert
    suspend fun upsert(recurring: RecurringTransactionEntity)

    /**
     * Upserts by id, so a rule already present is replaced field by field.
     */
    @Upsert
    suspend fun upsertAll(recurring: List<RecurringTransactionEntity>)

    @Query("DELETE FROM recurring_transactions WHERE id = :id")
    suspend fun delete(id: String)
}
