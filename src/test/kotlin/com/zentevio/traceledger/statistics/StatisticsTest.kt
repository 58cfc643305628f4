/*
 * Tests the statistics screens with transactions saved directly. The overview shows the month's
 * income and expense totals plus a monthly trend per category; from it the cashflow, expense
 * breakdown and income breakdown screens are opened and their texts compared in order. screenTexts
 * gives the visible texts, and each check takes the sublist between two markers. One test covers
 * an empty month, and one calls cashflowByDay and toSlices directly.
 */
package com.zentevio.traceledger.statistics

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.espresso.Espresso.pressBack
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionType.EXPENSE
import com.zentevio.traceledger.domain.model.TransactionType.INCOME
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.statistics.CashflowDay
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel.CategorySlice
import com.zentevio.traceledger.feature.statistics.cashflowByDay
import com.zentevio.traceledger.feature.statistics.toSlices
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.screenTexts
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Captured once, so every seeded date and expected label uses the same month.
     */
    private val month = YearMonth.now()
    /**
     * Counter giving each transaction a distinct id: t0, t1 and so on.
     */
    private var n = 0

    /**
     * Expenses leave a1 and incomes reach a1; any other type gets neither account.
     */
    private fun tx(type: TransactionType, amount: String, category: String?, date: LocalDate) =
        TransactionUiModel("t${n++}", type, BigDecimal(amount), category, "a1".takeIf { type == EXPENSE },
            "a1".takeIf { type == INCOME }, date, null)

    private fun save(vararg txs: TransactionUiModel) = runBlocking {
        txs.forEach { app().container.transactionRepository.saveTransaction(it) }
    }

    /** Scrolls the screen's list to the label when it is in it, taps the label and waits for the text. */
    private fun open(label: String, text: String) {
        // Stats is a tab tapped without scrolling; other labels sit in a scrollable list and may
        // be off screen.
        if (label != "Stats") rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(label))
        rule.onNodeWithText(label).performClick()
        rule.waitForText(text)
        rule.waitForIdle()
    }

    @Test
    fun overviewCashflowBreakdownsAndTrendShowTheMonthsFigures() {
        finishOnboarding()
        addAccount("a1", "Bank", "5000")
        runBlocking {
            listOf(CategoryUiModel("food", "Food", "food", 0xFFE53935), CategoryUiModel("car", "Transport", "transport", 0xFF1E88E5),
                CategoryUiModel("pay", "Salary", "salary", 0xFF43A047)).forEach { app().container.categoryRepository.saveCategory(it) }
        }
        // The first two days of this month; earlier months get their spending through minusMonths
        // for the trend.
        val (d1, d2) = month.atDay(1) to month.atDay(2)
        save(tx(INCOME, "1000", "pay", d1), tx(EXPENSE, "300", "food", d1), tx(EXPENSE, "150", "car", d1),
            tx(EXPENSE, "150", "food", d2), tx(EXPENSE, "200", "food", d1.minusMonths(1)),
            tx(EXPENSE, "50", "car", d1.minusMonths(1)), tx(EXPENSE, "100", "food", d1.minusMonths(2)))
        launchMain().use {
            // ₹1,000 is this month's income and ₹600 its expense: 300 + 150 + 150.
            open("Stats", "₹1,000")
            rule.onNodeWithText("₹600").assertExists()
            val m = DateTimeFormatter.ofPattern("MMM yyyy")
            // The sublist runs from the label two months back to ₹450, so Food's totals 100, 200
            // and 300 + 150 appear oldest first.
            val texts = rule.screenTexts()
            // Food spends most, so its trend shows first.
            assertEquals(listOf(month.minusMonths(2).format(m), "₹100", month.minusMonths(1).format(m), "₹200", month.format(m), "₹450"),
                texts.subList(texts.indexOf(month.minusMonths(2).format(m)), texts.indexOf("₹450") + 1))
            // Selecting Transport swaps the trend to its figures, so Food's ₹450 disappears.
            open("Transport", "₹50")
            rule.onNodeWithText("₹450").assertDoesNotExist()

            open("Cashflow", "In")
            // Each day lists in, out and net: d1 has 1000 in, 300 + 150 out, net 550; d2 has
            // nothing in and 150 out, net −150.
            val c = rule.screenTexts()
            val f = DateTimeFormatter.ofPattern("dd MMM")
            assertEquals(listOf(d1.format(f), "₹1,000", "₹450", "₹550", d2.format(f), "₹0", "₹150", "-₹150"),
                c.subList(c.indexOf(d1.format(f)), c.indexOf("-₹150") + 1))
            // Back returns to the overview before the next screen is opened.
            pressBack()
            open("Expense breakdown", "EXPENSE BREAKDOWN")
            val e = rule.screenTexts()
            // Shares of 600: Food's 450 is 75.0% and Transport's 150 is 25.0%.
            assertEquals(listOf("Food", "₹450", "75.0%", "Transport", "₹150", "25.0%"), e.subList(e.indexOf("Food"), e.indexOf("25.0%") + 1))
            pressBack()
            open("Income breakdown", "INCOME BREAKDOWN")
            // Salary is the only income, so it holds 100.0%.
            assertTrue(rule.screenTexts().containsAll(listOf("Salary", "₹1,000", "100.0%")))
        }
    }

    @Test
    fun aMonthWithNothingShowsNoCashflowAndZeroTotals() {
        finishOnboarding()
        addAccount("a1", "Bank", "5000")
        // The only spending is last month's, so this month is empty.
        save(tx(EXPENSE, "80", "food", month.atDay(1).minusMonths(1)))
        launchMain().use {
            open("Stats", "STATISTICS")
            // Income and expense both read ₹0.
            assertEquals(2, rule.screenTexts().count { it == "₹0" })
            open("Cashflow", "No cashflow data for this month")
        }
    }

    @Test
    fun daysSumTheirIncomeAndExpenseAndCategoriesShareTheirTotal() {
        val d = month.atDay(3)
        val transfer = TransactionUiModel("x", TransactionType.TRANSFER, BigDecimal("70"), null, "a1", "a2", d, null)
        // Day d sums 5 + 2.25 = 7.25 out and 10.5 in, the next day 3 out and zero in; the transfer
        // counts on neither side, and days come out in date order although the input is not.
        assertEquals(
            listOf(CashflowDay(d, BigDecimal("10.5"), BigDecimal("7.25")), CashflowDay(d.plusDays(1), BigDecimal.ZERO, BigDecimal("3"))),
            cashflowByDay(listOf(tx(EXPENSE, "3", "a", d.plusDays(1)), tx(INCOME, "10.5", null, d), tx(EXPENSE, "5", "a", d),
                tx(EXPENSE, "2.25", "b", d), transfer))
        )
        // net is income minus expense: 10.5 − 7.25 = 3.25.
        assertEquals(BigDecimal("3.25"), CashflowDay(d, BigDecimal("10.5"), BigDecimal("7.25")).net)
        val slices = toSlices(mapOf("a" to BigDecimal("1"), "b" to BigDecimal("2")))
        // Slices run largest amount first.
        assertEquals(listOf("b", "a"), slices.map(CategorySlice::categoryId))
        // Shares 2/3 and 1/3 sum to 1 within float tolerance.
        assertEquals(1f, slices.sumOf { it.share.toDouble() }.toFloat(), 1e-5f)
        // An empty map yields no slices.
        assertEquals(emptyList<CategorySlice>(), toSlices(emptyMap()))
    }
}
