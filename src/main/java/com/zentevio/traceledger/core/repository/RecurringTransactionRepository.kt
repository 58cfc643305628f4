/*
 * Passes recurring rules between callers and the DAO as entities, without mapping them: a live
 * Flow for screens, a one-shot list for RecurringGenerator, and upserts for saving and pausing.
 */
package com.zentevio.traceledger.core.repository

import com.zentevio.traceledger.core.database.dao.RecurringTransactionDao
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import kotlinx.coroutines.flow.Flow

class RecurringTransactionRepository(
    private val dao: RecurringTransactionDao
) {
    fun getAllRecurring(): Flow<List<RecurringTransactionEntity>> = dao.observeAll()

    suspend fun getAll(): List<RecurringTransactionEntity> = dao.getAll()

    suspend fun getById(id: String): RecurringTransactionEntity? = dao.getById(id)

    /** Inserts a new rule or replaces the one with the same id. */
    suspend fun save(recurring: RecurringTransactionEntity) = dao.upsert(recurring)

    suspend fun delete(recurring: RecurringTransactionEntity) = dao.delete(recurring.id)

    /**
     * Writes a copy with isActive flipped; the caller's object keeps the old value.
     */
    suspend fun toggleActive(recurring: RecurringTransactionEntity) =
        dao.upsert(recurring.copy(isActive = !recurring.isActive))
}
