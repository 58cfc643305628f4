/*
 * Room reads and writes for the categories table. It declares no delete query.
 */
package com.zentevio.traceledger.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zentevio.traceledger.core.database.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {

    /**
     * Emits again on every change to categories, sorted by name.
     */
    @Query("SELECT * FROM categories ORDER BY name")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY name")
    suspend fun getAll(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun getById(id: String): CategoryEntity?

    @Upsert
    suspend fun upsert(category: CategoryEntity)

    /**
     * Inserts rows with new ids and overwrites rows whose id already exists.
     */
    @Upsert
    suspend fun upsertAll(categories: List<CategoryEntity>)
}
