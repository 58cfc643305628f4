/*
 * Saves a budget through the app container's budget repository, then runs the back callback.
 */
package com.zentevio.traceledger.feature.budgets

import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity

suspend fun upsertBudgetAndBack(
    app: TraceLedgerApp,
    budget: BudgetEntity,
    onBack: () -> Unit
) {
    app.container.budgetRepository.upsertBudget(budget)
    // Runs only after the suspending upsert returns; if it throws, onBack is skipped.
    onBack()
}
