/*
 * Wraps the category DAO and exposes categories as UI models, both as a live Flow and as single
 * lookups, and saves them through an upsert keyed by id.
 */
package com.zentevio.traceledger.core.repository

import com.zentevio.traceledger.core.database.dao.CategoryDao
import com.zentevio.traceledger.core.database.entity.CategoryEntity
import com.zentevio.traceledger.domain.model.CategoryUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CategoryRepository(
    private val categoryDao: CategoryDao
) {
    fun observeCategories(): Flow<List<CategoryUiModel>> =
        categoryDao.observeAll().map { list -> list.map { it.toUi() } }

    suspend fun getCategory(id: String): CategoryUiModel? = categoryDao.getById(id)?.toUi()

    /** Inserts a new category or replaces the one with the same id. */
    suspend fun saveCategory(category: CategoryUiModel) {
        // Fields are passed by position in the order id, name, icon, color, so this call must
        // change along with the entity constructor's parameter order.
        categoryDao.upsert(
            CategoryEntity(category.id, category.name, category.icon, category.color)
        )
    }
}

fun CategoryEntity.toUi() = CategoryUiModel(id = id, name = name, icon = icon, color = color)
