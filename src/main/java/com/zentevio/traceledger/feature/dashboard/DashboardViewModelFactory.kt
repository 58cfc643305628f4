/*
 * Builds the dashboard view model from the two repositories it holds, so a ViewModelProvider can
 * create it with those dependencies.
 */
package com.zentevio.traceledger.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zentevio.traceledger.core.repository.RecurringTransactionRepository
import com.zentevio.traceledger.core.repository.TransactionRepository

class DashboardViewModelFactory(
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringTransactionRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class fails here with IllegalArgumentException, so the unchecked
        // cast below only ever returns a DashboardViewModel.
        require(modelClass == DashboardViewModel::class.java)

        return DashboardViewModel(
            transactionRepository = transactionRepository,
            recurringRepository = recurringRepository
        ) as T
    }
}
