/*
 * Room reads and writes for the accounts table, either as a live flow or as one-shot suspend
 * calls.
 */
package com.zentevio.traceledger.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zentevio.traceledger.core.database.entity.AccountEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {

    /**
     * Re-emits the whole name-sorted list whenever the accounts table changes.
     */
    @Query("SELECT * FROM accounts ORDER BY name")
    fun observeAll(): Flow<List<AccountEntity>>

    @Query("SELECT * FROM accounts ORDER BY name")
    suspend fun getAll(): List<AccountEntity>

    /**
     * Returns null when no account has that id.
     */
    @Query("SELECT * FROM accounts WHERE id = :id")
    suspend fun getById(id: String): AccountEntity?

    @Upsert
    suspend fun upsert(account: AccountEntity)

    @Upsert
    suspend fun upsertAll(accounts: List<AccountEntity>)

    /**
     * Deleting an id that does not exist changes nothing.
     */
    @Query("DELETE FROM accounts WHERE id = :id")
    suspend fun delete(id: String)
}
