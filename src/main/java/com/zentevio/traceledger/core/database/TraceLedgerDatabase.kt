/*
 * Declares the Room database that holds the app's six tables and hands out one DAO per table. Room
 * generates the implementation, and callers reach every table only through these accessor methods.
 */
package com.zentevio.traceledger.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zentevio.traceledger.core.database.dao.AccountDao
import com.zentevio.traceledger.core.database.dao.CategoryDao
import com.zentevio.traceledger.core.database.dao.RecurringTransactionDao
import com.zentevio.traceledger.core.database.dao.TransactionDao
import com.zentevio.traceledger.core.database.entity.AccountEntity
import com.zentevio.traceledger.core.database.entity.CategoryEntity
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.database.entity.TransactionEntity
import com.zentevio.traceledger.feature.budgets.data.BudgetDao
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import com.zentevio.traceledger.feature.templates.data.TemplateDao
import com.zentevio.traceledger.feature.templates.data.TransactionTemplateEntity

/**
 * The schema is version 1 and is not exported. Changing any listed entity's columns needs a
 * version bump and a migration, or Room refuses to open an existing database file.
 */
@Database(
    entities = [
        AccountEntity::class,
        CategoryEntity::class,
        TransactionEntity::class,
        RecurringTransactionEntity::class,
        BudgetEntity::class,
        TransactionTemplateEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The class is abstract because Room supplies the subclass, and each accessor returns that
 * generated DAO implementation.
 */
abstract class TraceLedgerDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun categoryDao(): CategoryDao
    abstract fun transactionDao(): TransactionDao
    abstract fun recurringTransactionDao(): RecurringTransactionDao
    abstract fun budgetDao(): BudgetDao
    abstract fun templateDao(): TemplateDao
}
