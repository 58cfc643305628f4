/*
 * Checks budgets through the UI and through BudgetsViewModel directly. Before each test, seed
 * stores onboarding as done, a Bank account a1 and a Food category c1. The spend helper saves
 * transactions in c1 on a1 by default. The UI tests compare the "spent of limit" text for this
 * month and the previous month, then edit and delete a budget. The last test sums spending without
 * any screen.
 */
package com.zentevio.traceledger.budgets

import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.budgets.BudgetsViewModel
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BudgetsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A getter, so each use asks app() for the current application's container.
     */
    private val container get() = app().container

    @Before
    fun seed() = runBlocking {
        finishOnboarding()
        addAccount("a1", "Bank", "1000")
        container.categoryRepository.saveCategory(CategoryUiModel("c1", "Food", "food", 0xFF4CAF50))
    }

    private fun spend(id: String, amount: String, date: LocalDate, type: TransactionType = TransactionType.EXPENSE, categoryId: String = "c1") =
        runBlocking {
            // `categoryId` defaults to c1, so a spend counts toward the Food budget unless a test
            // passes another category.
            container.transactionRepository.saveTransaction(TransactionUiModel(id, type, BigDecimal(amount), categoryId, "a1", "a1", date, null))
        }

    private fun openBudgets() {
        rule.waitForText("TOTAL BALANCE")
        // Scrolls the dashboard's scrollable node until the budget entry is in view. A plain click
        // could miss a node that is off screen.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Set a Monthly Budget"))
        rule.onNodeWithText("Set a Monthly Budget").performClick()
    }

    @Test
    fun newBudgetShowsThisMonthsSpendingAndThePreviousMonths() {
        spend("t1", "120", LocalDate.now())
        // A spend from last month, so the current month shows only 120.
        spend("t2", "80", LocalDate.now().minusMonths(1))
        launchMain().use {
            openBudgets()
            rule.waitForText("Create a budget")
            rule.onNodeWithText("Create a budget").performClick()
            rule.waitForText("Food")
            rule.onNodeWithText("Food").performClick()
            rule.onNodeWithText("Monthly Limit").performTextInput("500")
            rule.onNodeWithText("Save").performClick()
            rule.waitForText("₹120 of ₹500")
            rule.onNodeWithContentDescription("Previous month").performClick()
            // The previous month shows only last month's 80 against the same 500 limit.
            rule.waitForText("₹80 of ₹500")
        }
    }

    @Test
    fun limitChangesAndBudgetIsDeleted() {
        // Stores the budget directly, so the test starts on the budget list without going through
        // the create form. The limit is given as the string "500".
        runBlocking { container.budgetRepository.upsertBudget(BudgetEntity("b1", "c1", "500")) }
        launchMain().use {
            openBudgets()
            rule.waitForText("₹0 of ₹500")
            rule.onNodeWithText("Food").performClick()
            // Waits for the stored limit to appear in the editor before replacing it with 650.
            rule.waitForText("500")
            rule.onNodeWithText("Monthly Limit").performTextReplacement("650")
            rule.onNodeWithText("Save").performClick()
            rule.waitForText("₹0 of ₹650")
            rule.onNodeWithText("Food").performClick()
            rule.waitForText("Delete budget")
            rule.onNodeWithText("Delete budget").performClick()
            // Confirms the delete; after that the empty-state "Create a budget" returns.
            rule.onNodeWithText("Delete").performClick()
            rule.waitForText("Create a budget")
        }
    }

    @Test
    fun spendingCountsOnlyTheMonthsExpensesInTheBudgetsCategory() {
        runBlocking { container.budgetRepository.upsertBudget(BudgetEntity("b1", "c1", "500")) }
        val month = YearMonth.now()
        spend("first", "100", month.atDay(1))
        spend("last", "20.50", month.atEndOfMonth())
        spend("before", "70", month.minusMonths(1).atEndOfMonth())
        spend("income", "1000", month.atDay(1), TransactionType.INCOME)
        spend("other", "45", month.atDay(1), categoryId = "c2")
        val vm = BudgetsViewModel(container.budgetRepository, container.transactionRepository)
        // An empty collector keeps `budgets` subscribed while the test polls its value.
        vm.viewModelScope.launch { vm.budgets.collect {} }
        // The view model collects on the main looper, which runs only when the test idles it.
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s, running queued main-looper work on each pass and sleeping 10 ms
        // between passes. Exits as soon as a budget appears.
        while (vm.budgets.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // `single()` also requires exactly one budget. assertEquals uses BigDecimal.equals, which
        // compares scale, so the sum must be 120.50, not 120.5.
        assertEquals(BigDecimal("120.50"), vm.budgets.value.single().spent)
    }
}
