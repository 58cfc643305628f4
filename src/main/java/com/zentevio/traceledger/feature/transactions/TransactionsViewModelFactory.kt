/*
 * Creates a TransactionsViewModel that gets its repository from the factory's constructor. create
 * succeeds only when the requested class is assignable from TransactionsViewModel, so asking for
 * that class or a supertype works.
 */
package com.zentevio.traceledger.feature.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zentevio.traceledger.core.repository.TransactionRepository

/**
 * Factory for ViewModel
 */
class TransactionsViewModelFactory(
    private val transactionRepository: TransactionRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(
                TransactionsViewModel::class.java
            )
        ) {
            @Suppress("UNCHECKED_CAST")
            return TransactionsViewModel(
                transactionRepository
            ) as T
        }

        // Any other requested class, including a subclass of TransactionsViewModel, is rejected
        // here.
        throw IllegalArgumentException(
            "Unknown ViewModel class"
        )
    }
}
