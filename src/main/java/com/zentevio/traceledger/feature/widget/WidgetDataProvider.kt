/*
 * Builds WidgetData from one snapshot of the accounts and the current month's transactions,
 * summing with BigDecimal and formatting the results in the current currency; fallback fills in
 * only the month label and puts dashes everywhere else.
 */
package com.zentevio.traceledger.feature.widget

import android.content.Context

import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.domain.model.TransactionType

import java.math.BigDecimal
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

import kotlinx.coroutines.flow.first

object WidgetDataProvider {

    /**
     * Suspends until each repository flow emits once, and any exception propagates to the caller.
     */
    suspend fun load(context: Context): WidgetData {
        CurrencyManager.init(context)

        val app       = context.applicationContext as TraceLedgerApp
        val container = app.container
        val currency  = CurrencyManager.currency.value

        // first() takes one emission and then stops collecting, so later changes are not reflected
        // here.
        val accounts = container.accountRepository.observeAccounts().first()
        // Only includeInTotal accounts count: included balances 100 and -30 with an excluded 50
        // give 70, and no accounts give zero.
        val totalBalance = accounts
            .filter { it.includeInTotal }
            .fold(BigDecimal.ZERO) { acc, a -> acc + a.balance }

        // Read once so the transaction query and the label use the same month.
        val yearMonth    = YearMonth.now()
        val transactions = container.transactionRepository
            .observeTransactionsForMonth(yearMonth)
            .first()

        // Transactions of types other than INCOME and EXPENSE count toward neither total.
        val income = transactions
            .filter { it.type == TransactionType.INCOME }
            .fold(BigDecimal.ZERO) { acc, t -> acc + t.amount }

        val expense = transactions
            .filter { it.type == TransactionType.EXPENSE }
            .fold(BigDecimal.ZERO) { acc, t -> acc + t.amount }

        // Income 1200 minus expense 450 gives 750, which is shown as a plus followed by the
        // formatted amount.
        val net = income - expense

        // A zero net also gets the plus and sets isNetPositive to true, while a negative net gets
        // no added sign; toPlainString keeps exponent notation out of the formatter's input.
        return WidgetData(
            totalBalance     = CurrencyFormatter.format(totalBalance.toPlainString(), currency),
            monthlyIncome    = CurrencyFormatter.format(income.toPlainString(), currency),
            monthlyExpense   = CurrencyFormatter.format(expense.toPlainString(), currency),
            monthlyNet       = if (net >= BigDecimal.ZERO) "+" + CurrencyFormatter.format(net.toPlainString(), currency)
            else CurrencyFormatter.format(net.toPlainString(), currency),
            isNetPositive    = net >= BigDecimal.ZERO,
            monthLabel       = "${yearMonth.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${yearMonth.year}",
            isBalancePositive = totalBalance >= BigDecimal.ZERO,
        )
    }

    fun fallback(): WidgetData {
        val yearMonth = YearMonth.now()
        return WidgetData(
            totalBalance      = "—",
            monthlyIncome     = "—",
            monthlyExpense    = "—",
            monthlyNet        = "—",
            isNetPositive     = true,
            monthLabel        = "${yearMonth.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${yearMonth.year}",
            isBalancePositive = true,
        )
    }
}
