package com.zentevio.traceledger.feature.budgets.data

import kotlinx.coroutines.flow.Flow

/**
 * Every call passes straight through to BudgetDao.
 */
class BudgetRepository(
    private val dao: BudgetDao
) {
    fun observeBudgets(): Flow<List<BudgetEntity>> = dao.observeAll()

    /**
     * This returns null when no budget has this id.
     */
    suspend fun getBudget(id: String): BudgetEntity? = dao.getById(id)

    /** Inserts a new budget or replaces the one with the same id. */
    suspend fun upsertBudget(budget: BudgetEntity) = dao.upsert(budget)

    suspend fun deleteBudget(id: String) = dao.delete(id)
}
