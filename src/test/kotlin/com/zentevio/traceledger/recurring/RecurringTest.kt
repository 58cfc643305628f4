/*
 * Checks recurring rules end to end: rules are saved straight into the repository, then either an
 * app launch or a RecurringGenerator with a fixed clock turns due rules into transactions. The
 * tests then read back transaction dates, the rule's nextDueDate and the balance of account a1.
 * Every test starts from seed, which adds a1 with 1000, so balances are checked against that
 * figure. One test also walks the add, edit, pause and delete flow of the upcoming screen.
 */
package com.zentevio.traceledger.recurring

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.recurring.RecurringGenerator
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecurringTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A getter, so each use reads the container of the current application instance rather than
     * one captured when the test object was built.
     */
    private val repo get() = app().container.recurringRepository

    @Before
    fun seed() {
        finishOnboarding()
        addAccount("a1", "Bank", "1000")
    }

    /** A monthly expense of [amount] from account a1. */
    private fun seedRule(id: String, amount: String, start: LocalDate, active: Boolean = true) = runBlocking {
        // Saving again with the same id is how the last test rewinds a rule to its start;
        // start.toEpochDay() fills both date positions, and the catch-up checks show generation
        // begins on start itself.
        repo.save(RecurringTransactionEntity(id, "EXPENSE", amount, null, "a1", null, id, "MONTHLY", start.toEpochDay(), start.toEpochDay(), active))
    }

    /**
     * The expected lists run newest first, so the first emission must be ordered by date
     * descending.
     */
    private fun dates() = runBlocking { app().container.transactionRepository.observeTransactions().first().map { it.date } }

    /**
     * toPlainString keeps the figure free of exponent notation, so balances compare as strings
     * such as "700".
     */
    private fun balance() = runBlocking { app().container.accountRepository.getAccount("a1")!!.balance.toPlainString() }

    @Test
    fun monthlyRuleCatchesUpOnNextOpenOnceAndPausedRuleCreatesNone() {
        // Starting two months back makes three dates due: start, start plus one month and start
        // plus two months.
        val start = LocalDate.now().minusMonths(2)
        seedRule("Rent", "100", start)
        seedRule("Gym", "50", start, active = false)
        launchMain().use {
            // ₹700 is 1000 minus three Rent payments of 100; the paused Gym rule must add none, or
            // the figure would be lower.
            rule.waitForText("₹700")
            // The balance alone does not show the rule moved on; waiting until nextDueDate passes
            // today ensures the run finished before the activity closes.
            rule.waitUntil(5_000) { runBlocking { repo.getById("Rent")!!.nextDueDate } > LocalDate.now().toEpochDay() }
        }
        val expected = listOf(start.plusMonths(2), start.plusMonths(1), start)
        assertEquals(expected, dates())
        // A second launch plus an explicit generateIfNeeded must add nothing, because nextDueDate
        // already lies after today.
        launchMain().use {
            rule.waitForText("₹700")
            runBlocking { app().container.recurringGenerator.generateIfNeeded() }
        }
        assertEquals(expected, dates())
        // Still 700, so neither run repeated a payment.
        assertEquals("700", balance())
    }

    @Test
    fun ruleIsAddedEditedPausedAndDeletedThroughTheScreens() {
        // The form needs a category to choose; Bills is picked below.
        runBlocking { app().container.categoryRepository.saveCategory(CategoryUiModel("c1", "Bills", "food", 0xFF4CAF50)) }
        // Due a month ahead, so launch generates nothing for it and Rent appears only in the
        // upcoming list.
        seedRule("Rent", "100", LocalDate.now().plusMonths(1))
        launchMain().use {
            rule.waitForText("TOTAL BALANCE")
            // UPCOMING may be below the visible area, so the scrollable node is scrolled to it
            // first.
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("UPCOMING"))
            rule.onNodeWithText("UPCOMING").performClick()
            rule.waitForText("Rent")

            rule.onNodeWithContentDescription("Add Recurring").performClick()
            rule.waitForText("Bills")
            rule.onNodeWithText("Amount").performTextInput("250")
            rule.onNodeWithText("Bills").performClick()
            rule.onNodeWithText("Bank").performClick()
            rule.onNodeWithText("Frequency").performScrollTo().performClick()
            rule.waitForText("Weekly")
            rule.onNodeWithText("Weekly").performClick()
            // The date dialog is confirmed with OK and its preselected date, which is why the
            // saved rule's subtitle shows today as its next date.
            rule.onNodeWithContentDescription("Pick start date").performScrollTo().performClick()
            rule.waitForText("OK")
            rule.onNodeWithText("OK").performClick()
            rule.onNodeWithText("Notes").performTextInput("Gym")
            rule.onNodeWithText("Save").performClick()
            rule.waitForText("Weekly · next ${LocalDate.now()}")

            // The notes text Gym marks the new rule's row; tapping it opens the edit form holding
            // 250.
            rule.onNodeWithText("Gym").performClick()
            rule.waitForText("250")
            rule.onNodeWithText("Amount").performTextReplacement("300")
            rule.onNodeWithText("Save").performClick()
            rule.waitForText("₹300")

            // Matching on an ancestor with text Gym picks that row's switch and not Rent's.
            rule.onNode(isToggleable() and hasAnyAncestor(hasText("Gym"))).performClick()
            rule.waitForText("Weekly · paused")
            rule.onNode(hasText("Delete") and hasAnyAncestor(hasText("Gym"))).performClick()
            // The second Delete is the confirmation inside the dialog.
            rule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
            // Only Rent remains once the deletion reaches the repository.
            rule.waitUntil(5_000) { runBlocking { repo.getAll() }.size == 1 }
        }
    }

    @Test
    fun monthlyDatesKeepTheStartDayAndACutOffRunAddsNoDuplicates() = runBlocking {
        seedRule("Rent", "100", LocalDate.of(2024, 1, 31))
        val generator = RecurringGenerator(repo, app().container.transactionRepository) { LocalDate.of(2024, 4, 15) }
        generator.generateIfNeeded()
        // Each date comes from the start day 31, not from the previous date: February clamps to 29
        // in leap year 2024, yet March returns to 31 instead of staying on 29.
        val expected = listOf(LocalDate.of(2024, 3, 31), LocalDate.of(2024, 2, 29), LocalDate.of(2024, 1, 31))
        assertEquals(expected, dates())
        // April has 30 days, so the next due date clamps to April 30, after the pinned today.
        assertEquals(LocalDate.of(2024, 4, 30).toEpochDay(), repo.getById("Rent")!!.nextDueDate)

        // A run stopped after its transactions but before the rule moved on is run again.
        seedRule("Rent", "100", LocalDate.of(2024, 1, 31))
        // The rewound rule meets dates already booked; the unchanged list and a balance of 1000 −
        // 300 = 700 show they are skipped.
        generator.generateIfNeeded()
        assertEquals(expected, dates())
        assertEquals("700", balance())
    }
}
