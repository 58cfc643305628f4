package com.zentevio.traceledger.feature.budgets

import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity

suspend fun upsertBudgetAndBack(
    app: TraceLedgerApp,
    budget: BudgetEntity,
    onBack: () -> Unit
) {
    val container = app.container
    // The budget is written before navigating back, so the previous screen reads the saved state;
    // if the upsert throws, onBack never runs.
    container.budgetRepository.upsertBudget(budget)
    onBack()
}
