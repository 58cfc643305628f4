/*
 * Checks the History screen end to end under Robolectric, and checks the pure filterTransactions
 * function directly. The two UI tests seed two accounts, two categories and three transactions
 * through the repositories before the activity launches, then drive the screen by its visible
 * text. The third test builds models by hand and needs no screen. Amounts are read back as the
 * "-₹" and "+₹" row texts, so the assertions follow what the list renders.
 */
package com.zentevio.traceledger.transactions

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.transactions.filterTransactions
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.screenTexts
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class HistoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * These are two consecutive days, so the list shows two day groups, and day2, the newer one,
     * must come first.
     */
    private val day1 = LocalDate.of(2026, 1, 9)
    private val day2 = LocalDate.of(2026, 1, 10)

    /**
     * Both UI tests call this before launchMain. t1 and t3 are expenses from bank, so its 1000
     * opening balance becomes 1000 − 250 − 40 = 710.
     */
    private fun seedAndOpenHistory() {
        finishOnboarding()
        addAccount("bank", "Bank", "1000")
        addAccount("wallet", "Wallet", "0")
        addCategory("food", "Food")
        addCategory("pay", "Salary")
        addTx("t1", TransactionType.EXPENSE, "250", "food", from = "bank", date = day1, notes = "Lunch")
        addTx("t2", TransactionType.INCOME, "1200", "pay", to = "wallet", date = day2)
        addTx("t3", TransactionType.EXPENSE, "40", "food", from = "bank", date = day2, notes = "Coffee beans")
    }

    private fun openHistory() {
        rule.tap("History")
        // Salary only appears once the seeded rows have loaded, so later reads don't run against
        // an empty list.
        rule.waitForText("Salary")
    }

    private fun search(query: String) = rule.type("Search by amount, note, category…", query)

    /**
     * Waits up to 5 s until the signed amount texts on screen equal the given list in exactly that
     * order; on timeout it throws rather than returning false.
     */
    private fun shown(vararg amounts: String) {
        rule.waitUntil(5_000) {
            rule.screenTexts().filter { it.startsWith("-₹") || it.startsWith("+₹") } == amounts.toList()
        }
    }

    @Test
    fun daysGroupNewestFirstAndSearchAndAmountFilterNarrowTheList() {
        seedAndOpenHistory()
        launchMain().use {
            openHistory()
            // Each day header is followed by each row's category, account and amount; the 10 Jan
            // group holds t3 and then t2.
            val order = listOf("10 Jan 2026", "Food", "Bank", "-₹40", "Salary", "Wallet", "+₹1,200",
                "9 Jan 2026", "-₹250")
            // distinct keeps only first occurrences, so the repeated "Food" and "Bank" from the 9
            // Jan row are dropped.
            assertEquals(order, rule.screenTexts().filter { it in order }.distinct())
            shown("-₹40", "+₹1,200", "-₹250")

            search("coffee")
            shown("-₹40")
            rule.tap("Clear")
            // Only t2 matches, so a digit search finds the amount 1200 even though the row shows
            // "1,200".
            search("1200")
            shown("+₹1,200")
            rule.tap("Clear")
            shown("-₹40", "+₹1,200", "-₹250")

            rule.onNodeWithContentDescription("Filter").performClick()
            // Both bounds are inclusive: 40 and 250 stay, and 1200 is dropped.
            rule.type("Minimum amount", "40")
            rule.type("Maximum amount", "250")
            rule.tap("Apply")
            shown("-₹40", "-₹250")
            // All three rows return after Clear, so it resets the amount range as well as the
            // search.
            rule.tap("Clear")
            shown("-₹40", "+₹1,200", "-₹250")
        }
    }

    @Test
    fun deletingFromTheSheetRestoresTheBalanceAndShowsTheSnackbar() {
        seedAndOpenHistory()
        // 710 = 1000 − 250 − 40, from the two bank expenses.
        assertEquals("710", balance("bank"))
        launchMain().use {
            openHistory()
            rule.tap("-₹250")
            rule.waitForText("Lunch")
            rule.tap("Delete")
            rule.waitForText("Delete transaction?")
            // Delete now shows on both the sheet and the dialog; the last node is taken as the
            // dialog's confirm button.
            rule.onAllNodesWithText("Delete").onLast().performClick()
            rule.waitForText("Transaction deleted")
            shown("-₹40", "+₹1,200")
            // Deleting the 250 expense gives its amount back: 710 + 250 = 960.
            assertEquals("960", balance("bank"))
        }
    }

    @Test
    fun searchMatchesAmountNotesOrCategoryNameAndTheRangeIsInclusive() {
        // Every model is an expense from account "a" on day1; only the amount, category id and
        // notes vary.
        fun tx(id: String, amount: String, cat: String?, notes: String?) =
            TransactionUiModel(id, TransactionType.EXPENSE, BigDecimal(amount), cat, "a", null, day1, notes)
        val list = listOf(tx("a", "250.50", "food", null), tx("b", "40", null, "Coffee"), tx("c", "1200", "pay", "rent"))
        // Category names differ from their ids, so "grocer" can only match through the looked-up
        // name "Groceries".
        val cats = listOf(CategoryUiModel("food", "Groceries", "food", 0), CategoryUiModel("pay", "Salary", "pay", 0))
        fun ids(q: String, min: String? = null, max: String? = null) =
            filterTransactions(list, cats, q, min?.toBigDecimal(), max?.toBigDecimal()).joinToString("") { it.id }

        // A blank query keeps everything, in input order.
        assertEquals("abc", ids("  "))
        assertEquals("b", ids("COFFEE"))
        assertEquals("a", ids("grocer"))
        // Here "250.5" finds 250.50 and "1200.00" finds 1200, so trailing zeros don't affect an
        // amount search.
        assertEquals("a", ids("250.5"))
        assertEquals("c", ids("1200.00"))
        // Each bound includes its own value: 250.50 stays under both the min and the max.
        assertEquals("ac", ids("", min = "250.50"))
        assertEquals("ab", ids("", max = "250.50"))
        // Text and range combine: "o" matches a (Groceries) and b (Coffee), but only b's 40 lies
        // within 40..40.
        assertEquals("b", ids("o", min = "40", max = "40"))
        assertEquals("", ids("xyz"))
    }
}
