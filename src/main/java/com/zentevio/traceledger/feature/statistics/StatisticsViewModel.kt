package com.zentevio.traceledger.feature.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * This month's totals, cashflow and category breakdowns, and the monthly expense trend per
 * category over the last [TREND_MONTHS] months.
 */
class StatisticsViewModel(transactionRepository: TransactionRepository) : ViewModel() {

    /** One category's expense total in one month. */
    data class CategoryMonthlyTrend(val categoryId: String, val month: YearMonth, val total: BigDecimal)

    /** One category's total and its share (0..1) of all categorised totals of the month. */
    data class CategorySlice(val categoryId: String, val total: BigDecimal, val share: Float)

    val month: YearMonth = YearMonth.now()

    private val monthTransactions = transactionRepository.observeTransactionsForMonth(month)

    private fun <T> Flow<T>.state(initial: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initial)

    val categoryMap: StateFlow<Map<String, CategoryUiModel>> =
        transactionRepository.observeCategories().map { list -> list.associateBy { it.id } }.state(emptyMap())

    val incomeTotal: StateFlow<BigDecimal> = IncomeTotalFlow(monthTransactions).state(BigDecimal.ZERO)
    val expenseTotal: StateFlow<BigDecimal> = ExpenseTotalFlow(monthTransactions).state(BigDecimal.ZERO)

    val expenseSlices: StateFlow<List<CategorySlice>> =
        ExpenseByCategoryFlow(monthTransactions).map(::toSlices).state(emptyList())
    val incomeSlices: StateFlow<List<CategorySlice>> =
        IncomeByCategoryFlow(monthTransactions).map(::toSlices).state(emptyList())

    val cashflow: StateFlow<List<CashflowDay>> = monthTransactions.map(::cashflowByDay).state(emptyList())

    val trends: StateFlow<List<CategoryMonthlyTrend>> =
        transactionRepository.observeTransactions()
            .map { list -> monthlyTrends(list.filter { YearMonth.from(it.date) in month.minusMonths(TREND_MONTHS - 1)..month }) }
            .state(emptyList())

    private companion object {
        const val TREND_MONTHS = 6L
    }
}

/** Largest total first; shares are of the sum of the totals. */
internal fun toSlices(totals: Map<String, BigDecimal>): List<StatisticsViewModel.CategorySlice> {
    val sum = totals.values.fold(BigDecimal.ZERO, BigDecimal::add)
    return totals.entries.sortedByDescending { it.value }.map { (id, total) ->
        val share = if (sum.signum() == 0) 0f else total.divide(sum, 6, RoundingMode.HALF_UP).toFloat()
        StatisticsViewModel.CategorySlice(id, total, share)
    }
}

/** One row per day with income or expense, oldest first; transfers are neither. */
internal fun cashflowByDay(transactions: List<TransactionUiModel>): List<CashflowDay> =
    transactions.filter { it.type != TransactionType.TRANSFER }
        .groupBy { it.date }.toSortedMap()
        .map { (date, list) ->
            fun sum(type: TransactionType) =
                list.filter { it.type == type }.fold(BigDecimal.ZERO) { acc, t -> acc + t.amount }
            CashflowDay(date, income = sum(TransactionType.INCOME), expense = sum(TransactionType.EXPENSE))
        }

/** Expense totals per category and month; expenses without a category are left out. */
internal fun monthlyTrends(transactions: List<TransactionUiModel>): List<StatisticsViewModel.CategoryMonthlyTrend> =
    transactions.filter { it.type == TransactionType.EXPENSE && it.categoryId != null }
        .groupBy { it.categoryId!! to YearMonth.from(it.date) }
        .map { (key, list) ->
            StatisticsViewModel.CategoryMonthlyTrend(key.first, key.second, list.fold(BigDecimal.ZERO) { acc, t -> acc + t.amount })
        }
