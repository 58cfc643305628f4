/*
 * Supplies BudgetsViewModel instances built from the budget and transaction repositories passed in
 * at construction.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.feature.budgets.data.BudgetRepository

class BudgetsViewModelFactory(
    private val budgetRepository: BudgetRepository,
    private val transactionRepository: TransactionRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of BudgetsViewModel, such as ViewModel itself,
        // and still returns a BudgetsViewModel.
        if (modelClass.isAssignableFrom(BudgetsViewModel::class.java)) {
            return BudgetsViewModel(budgetRepository, transactionRepository) as T
        }
        // Any request outside BudgetsViewModel and its supertypes ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
