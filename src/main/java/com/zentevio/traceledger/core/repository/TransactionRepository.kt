package com.zentevio.traceledger.core.repository

import androidx.room.withTransaction
import com.zentevio.traceledger.core.database.TraceLedgerDatabase
import com.zentevio.traceledger.core.database.entity.TransactionEntity
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Transactions and the account balances they move. Every write runs in one database transaction,
 * so a balance never changes without its transaction row.
 */
class TransactionRepository(
    private val db: TraceLedgerDatabase
) {
    private val transactionDao = db.transactionDao()
    private val accountDao = db.accountDao()

    /** Newest first. */
    fun observeTransactions(): Flow<List<TransactionUiModel>> =
        transactionDao.observeAll().map { list -> list.map { it.toUi() } }

    /**
     * Runs from day 1 to the month's last day as epoch days. atEndOfMonth gives the 29th for a
     * leap-year February.
     */
    fun observeTransactionsForMonth(month: YearMonth): Flow<List<TransactionUiModel>> =
        transactionDao.observeBetween(
            month.atDay(1).toEpochDay(),
            month.atEndOfMonth().toEpochDay()
        ).map { list -> list.map { it.toUi() } }

    fun observeAccounts(): Flow<List<AccountUiModel>> =
        accountDao.observeAll().map { list -> list.map { it.toUi() } }

    fun observeCategories(): Flow<List<CategoryUiModel>> =
        db.categoryDao().observeAll().map { list -> list.map { it.toUi() } }

    suspend fun getTransaction(id: String): TransactionUiModel? =
        transactionDao.getById(id)?.toUi()

    /**
     * Inserts a new transaction or replaces the one with the same id; a replaced transaction's
     * balance change is undone before the new one is applied.
     */
    suspend fun saveTransaction(transaction: TransactionUiModel) {
        db.withTransaction {
            // Undoes the stored version first, so an edit that changes amount or accounts moves
            // the old accounts back before the new ones change.
            transactionDao.getById(transaction.id)?.let { moveBalances(it.toUi(), reverse = true) }
            moveBalances(transaction, reverse = false)
            transactionDao.upsert(transaction.toEntity())
        }
    }

    /** Deletes the transaction and reverses its balance change; an unknown id does nothing. */
    suspend fun deleteTransaction(id: String) {
        db.withTransaction {
            // The label returns from the block only. An unknown id leaves everything untouched.
            val existing = transactionDao.getById(id) ?: return@withTransaction
            moveBalances(existing.toUi(), reverse = true)
            transactionDao.delete(id)
        }
    }

    /**
     * An expense leaves its from-account, an income reaches its to-account and a transfer moves
     * from one to the other. Accounts that no longer exist are skipped.
     */
    private suspend fun moveBalances(tx: TransactionUiModel, reverse: Boolean) {
        // For example, an expense of 30 takes 30 from its from-account, and reversing it adds 30
        // back. A transfer of 30 moves 30 from one account to the other.
        val amount = if (reverse) tx.amount.negate() else tx.amount
        // EXPENSE and TRANSFER use fromAccountId, INCOME and TRANSFER use toAccountId. The id the
        // type does not use is ignored.
        if (tx.type != TransactionType.INCOME) adjust(tx.fromAccountId, amount.negate())
        if (tx.type != TransactionType.EXPENSE) adjust(tx.toAccountId, amount)
    }

    private suspend fun adjust(accountId: String?, delta: BigDecimal) {
        // A null id or a missing account changes nothing, while the other side of a transfer still
        // moves.
        val account = accountId?.let { accountDao.getById(it) } ?: return
        // BigDecimal addition is exact, and the result keeps the larger scale: "10.5" plus -0.25
        // gives 10.25.
        val balance = account.balance.toBigDecimal() + delta
        accountDao.upsert(account.copy(balance = balance.toPlainString()))
    }
}

/**
 * valueOf throws if the stored type is not a TransactionType name.
 */
fun TransactionEntity.toUi() = TransactionUiModel(
    id = id,
    type = TransactionType.valueOf(type),
    amount = amount.toBigDecimal(),
    categoryId = categoryId,
    fromAccountId = fromAccountId,
    toAccountId = toAccountId,
    date = LocalDate.ofEpochDay(date),
    notes = notes
)

fun TransactionUiModel.toEntity() = TransactionEntity(
    id = id,
    type = type.name,
    amount = amount.toPlainString(),
    categoryId = categoryId,
    fromAccountId = fromAccountId,
    toAccountId = toAccountId,
    date = date.toEpochDay(),
    notes = notes
)
