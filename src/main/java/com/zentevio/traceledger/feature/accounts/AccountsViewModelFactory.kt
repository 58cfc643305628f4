/*
 * Creates AccountsViewModel for a ViewModelProvider, passing in the repository supplied when the
 * factory was built.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zentevio.traceledger.core.repository.AccountRepository

/**
 * Minimal ViewModel factory to inject the repository dependency.
 */
class AccountsViewModelFactory(
    private val accountRepository: AccountRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match is accepted, so any other requested class reaches the
        // exception.
        if (modelClass == AccountsViewModel::class.java) {
            // The cast holds because T is AccountsViewModel on this path.
            @Suppress("UNCHECKED_CAST")
            return AccountsViewModel(accountRepository) as T
        }
        throw IllegalArgumentException("AccountsViewModelFactory can only create AccountsViewModel")
    }
}
