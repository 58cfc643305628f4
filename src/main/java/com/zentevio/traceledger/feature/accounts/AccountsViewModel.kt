package com.zentevio.traceledger.feature.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.repository.AccountRepository
import com.zentevio.traceledger.domain.model.AccountUiModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The accounts, and the saves and deletes the accounts screens ask for. */
class AccountsViewModel(
    private val accountRepository: AccountRepository
) : ViewModel() {

    /**
     * Shared while collected and for 5 seconds after the last collector leaves, so a brief gap
     * such as a rotation reuses the same upstream. It starts as an empty list until the repository
     * emits.
     */
    val accounts: StateFlow<List<AccountUiModel>> =
        accountRepository.observeAccounts()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    suspend fun getAccount(id: String): AccountUiModel? = accountRepository.getAccount(id)

    /** Saves the account, then calls onSaved. */
    fun saveAccount(account: AccountUiModel, onSaved: () -> Unit) {
        // onSaved runs only after the repository save returns. If viewModelScope is cancelled
        // first, it never runs.
        viewModelScope.launch {
            accountRepository.saveAccount(account)
            onSaved()
        }
    }

    /** Deletes the account; onRefused runs instead when a transaction still uses it. */
    fun deleteAccount(id: String, onRefused: () -> Unit) {
        viewModelScope.launch {
            // A false result from deleteAccount means the delete was refused.
            if (!accountRepository.deleteAccount(id)) onRefused()
        }
    }
}
