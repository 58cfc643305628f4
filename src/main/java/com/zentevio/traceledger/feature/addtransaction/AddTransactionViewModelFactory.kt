/*
 * Builds AddTransactionViewModel from the two repositories it holds, and only for that exact
 * class.
 */
package com.zentevio.traceledger.feature.addtransaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.feature.templates.data.TemplateRepository

class AddTransactionViewModelFactory(
    private val transactionRepository: TransactionRepository,
    private val templateRepository: TemplateRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact class equality: a subclass or supertype request fails here with
        // IllegalArgumentException rather than getting a wrongly typed instance.
        require(modelClass == AddTransactionViewModel::class.java)
        @Suppress("UNCHECKED_CAST")
        return AddTransactionViewModel(
            transactionRepository,
            templateRepository
        ) as T
    }
}
