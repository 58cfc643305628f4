package com.zentevio.traceledger.feature.templates.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface TemplateDao {

    @Query("SELECT * FROM transaction_templates ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<TransactionTemplateEntity>>

    @Query("SELECT * FROM transaction_templates ORDER BY createdAt DESC")
    suspend fun getAll(): List<TransactionTemplateEntity>

    @Upsert
    suspend fun upsert(template: TransactionTemplateEntity)

    @Upsert
    suspend fun upsertAll(templates: List<TransactionTemplateEntity>)

    @Query("DELETE FROM transaction_templates WHERE id = :id")
    suspend fun delete(id: String)
}
