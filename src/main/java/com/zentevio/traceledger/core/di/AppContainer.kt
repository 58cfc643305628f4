/*
 * Wires the app's objects together: one Room database file, the settings store, a repository per
 * table, and the import, export and recurring services built on top of them.
 */
package com.zentevio.traceledger.core.di

import android.content.Context
import androidx.room.Room
import com.zentevio.traceledger.core.database.TraceLedgerDatabase
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.export.ExportService
import com.zentevio.traceledger.core.importer.ImportService
import com.zentevio.traceledger.core.recurring.RecurringGenerator
import com.zentevio.traceledger.core.repository.AccountRepository
import com.zentevio.traceledger.core.repository.CategoryRepository
import com.zentevio.traceledger.core.repository.RecurringTransactionRepository
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.feature.budgets.data.BudgetRepository
import com.zentevio.traceledger.feature.templates.data.TemplateRepository

/**
 * Builds the app's single database, its repositories and services once per process.
 */
class AppContainer(context: Context) {

    /**
     * Declared first because the property initializers below run in order and read database. It
     * uses applicationContext so the container holds no activity.
     */
    val database: TraceLedgerDatabase = Room.databaseBuilder(
        context.applicationContext,
        TraceLedgerDatabase::class.java,
        "traceledger.db"
    ).build()

    val settingsDataStore = SettingsDataStore(context)

    /**
     * The account and transaction repositories receive the whole database; the other repositories
     * receive only their own DAO.
     */
    val accountRepository = AccountRepository(database)
    val categoryRepository = CategoryRepository(database.categoryDao())
    val transactionRepository = TransactionRepository(database)
    val recurringRepository = RecurringTransactionRepository(database.recurringTransactionDao())
    val budgetRepository = BudgetRepository(database.budgetDao())
    val templateRepository = TemplateRepository(database.templateDao())

    /**
     * Built from the same repository instances that the navigation graph hands to the screens, so
     * all of them share one set of objects.
     */
    val recurringGenerator = RecurringGenerator(recurringRepository, transactionRepository)

    val exportService = ExportService(context.applicationContext, database)
    val importService = ImportService(context.applicationContext, database, transactionRepository)
}
