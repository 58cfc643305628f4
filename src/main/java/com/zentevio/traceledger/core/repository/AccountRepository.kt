/*
 * Reads and writes accounts through the account DAO and maps entities to UI models with the
 * top-level converters. Before a delete it checks the transaction DAO, so an account still in use
 * is never removed. Balances are stored as plain decimal strings and parsed back to BigDecimal.
 */
package com.zentevio.traceledger.core.repository

import com.zentevio.traceledger.core.database.TraceLedgerDatabase
import com.zentevio.traceledger.core.database.entity.AccountEntity
import com.zentevio.traceledger.domain.model.AccountUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AccountRepository(
    private val db: TraceLedgerDatabase
) {
    private val accountDao = db.accountDao()

    fun observeAccounts(): Flow<List<AccountUiModel>> =
        accountDao.observeAll().map { list -> list.map { it.toUi() } }

    suspend fun getAccount(id: String): AccountUiModel? = accountDao.getById(id)?.toUi()

    /** Inserts a new account or replaces the one with the same id. */
    suspend fun saveAccount(account: AccountUiModel) {
        accountDao.upsert(account.toEntity())
    }

    /**
     * Deletes the account unless a transaction still uses it; returns whether it was deleted.
     */
    suspend fun deleteAccount(id: String): Boolean {
        // A nonzero count from countForAccount blocks the delete and leaves the account untouched.
        if (db.transactionDao().countForAccount(id) > 0) return false
        accountDao.delete(id)
        return true
    }
}

fun AccountEntity.toUi() = AccountUiModel(
    id = id,
    name = name,
    balance = balance.toBigDecimal(),
    color = color,
    includeInTotal = includeInTotal
)

/**
 * toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is stored as "1000" and reads
 * back as the same value.
 */
fun AccountUiModel.toEntity() = AccountEntity(
    id = id,
    name = name,
    balance = balance.toPlainString(),
    color = color,
    includeInTotal = includeInTotal
)
