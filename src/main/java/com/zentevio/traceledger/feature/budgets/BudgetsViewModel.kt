/*
 * Joins the stored budgets, the categories and one month's transactions into a list of
 * BudgetProgress for the budgets screen. The month lives in a private MutableStateFlow that
 * previousMonth and nextMonth replace. flatMapLatest then drops the old month's transaction query
 * and starts one for the new month, and combine recomputes the list. stateIn shares the result
 * from viewModelScope, starts from an empty list and keeps the upstream alive for five seconds
 * after the last collector leaves.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import com.zentevio.traceledger.feature.budgets.data.BudgetRepository
import java.math.BigDecimal
import java.time.YearMonth
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/** A budget with its category and what was spent in that category in the chosen month. */
data class BudgetProgress(
    val budget: BudgetEntity,
    val category: CategoryUiModel?,
    val spent: BigDecimal
)

/** The budgets against the chosen month's expenses, one month at a time. */
class BudgetsViewModel(
    budgetRepository: BudgetRepository,
    transactionRepository: TransactionRepository
) : ViewModel() {

    private val _month = MutableStateFlow(YearMonth.now())
    val month: StateFlow<YearMonth> = _month

    /**
     * combine emits nothing until all three flows have emitted once. Example: two expenses of
     * 12.50 and 7.50 in one category and an income of 100 there give spent 20.00. A budget with no
     * expenses gets zero.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val budgets: StateFlow<List<BudgetProgress>> = combine(
        budgetRepository.observeBudgets(),
        transactionRepository.observeCategories(),
        _month.flatMapLatest { transactionRepository.observeTransactionsForMonth(it) }
    ) { budgets, categories, transactions ->
        // Only expenses count as spending; incomes and transfers leave a budget as it is.
        val spent = transactions.filter { it.type == TransactionType.EXPENSE }
            .groupBy { it.categoryId }
            .mapValues { (_, list) -> list.fold(BigDecimal.ZERO) { acc, t -> acc + t.amount } }
        budgets.map { b ->
            BudgetProgress(b, categories.find { it.id == b.categoryId }, spent[b.categoryId] ?: BigDecimal.ZERO)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * YearMonth rolls the year over, so a step back from January lands on December of the year
     * before.
     */
    fun previousMonth() { _month.value = _month.value.minusMonths(1) }

    fun nextMonth() { _month.value = _month.value.plusMonths(1) }
}
