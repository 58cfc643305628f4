/*
 * Walks through the account screens end to end. The test adds Bank (1000) and Cash (500), renames
 * Cash to Wallet, and saves a 100 expense on Bank. It then tries to delete both accounts and
 * watches the dashboard total after each step: ₹1,000, ₹1,500, ₹1,400, then ₹900. The helpers
 * share the compose rule and must run while an activity is open. Each waits for a text that shows
 * its screen has changed.
 */
package com.zentevio.traceledger.accounts

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zentevio.traceledger.app
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.accounts.accountColors
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Reads the repository directly, so assertions check what is stored, not only what is drawn.
     */
    private fun stored() = runBlocking { app().container.accountRepository.observeAccounts().first() }

    private fun fillAccount(name: String, balance: String, colorIndex: Int) {
        rule.onNodeWithText("Account Name").performTextInput(name)
        rule.onNodeWithText("Balance").performTextInput(balance)
        // `colorIndex` picks a child of the picker by position; indices 1 and 3 are checked
        // against accountColors later.
        rule.onNodeWithTag("color picker").onChildren()[colorIndex].performClick()
        rule.onNodeWithText("Save").performClick()
        // Saving returns to the accounts list; the wait keeps the next step from running against
        // the form.
        rule.waitForText("ACCOUNTS")
    }

    private fun confirmDelete(name: String) {
        rule.onNodeWithContentDescription("Delete $name").performClick()
        rule.onNodeWithText("Delete account?").assertExists()
        rule.onNodeWithText("Delete").performClick()
    }

    private fun backToTotal(total: String) {
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText(total)
    }

    @Test
    fun addRenameAndDeleteAccountsWhileTheDashboardTotalFollows() {
        finishOnboarding()
        launchMain().use {
            rule.waitForText("Manage")
            rule.onNodeWithText("Manage").performClick()
            rule.waitForText("Add your first account")
            rule.onNodeWithText("Add your first account").performClick()
            fillAccount("Bank", "1000", colorIndex = 1)
            backToTotal("₹1,000")
            rule.onNodeWithText("Manage").performClick()
            rule.onNodeWithContentDescription("Add Account").performClick()
            fillAccount("Cash", "500", colorIndex = 3)
            backToTotal("₹1,500")

            rule.onNodeWithText("Cash").performClick()
            // Waits until a text field holds "Cash", so the form has loaded the account before its
            // name is replaced.
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction() and hasText("Cash")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Account Name").performTextReplacement("Wallet")
            rule.onNodeWithText("Save").performClick()
            rule.waitForText("TOTAL BALANCE")
            rule.onNodeWithText("Wallet").assertExists()
            rule.onNodeWithText("₹1,500").assertExists()
            // Sorting by name gives Bank, then Wallet. The destructuring needs at least two stored
            // accounts.
            val (bank, wallet) = stored().sortedBy { it.name }
            // Colours are stored as numbers, so each is wrapped in Color before comparing with the
            // palette entries.
            assertEquals(listOf(accountColors[1], accountColors[3]), listOf(Color(bank.color), Color(wallet.color)))

            val spend = TransactionUiModel("t1", TransactionType.EXPENSE, BigDecimal("100"), null, bank.id, null, LocalDate.now(), null)
            runBlocking { app().container.transactionRepository.saveTransaction(spend) }
            // Bank drops from 1000 to 900, so the total falls from ₹1,500 to ₹1,400.
            rule.waitForText("₹1,400")
            rule.onNodeWithText("Manage").performClick()
            confirmDelete("Bank")
            // Bank now has a transaction, and the test expects its delete to be refused with this
            // message.
            rule.waitForText("Cannot delete account")
            rule.onNodeWithText("OK").performClick()
            confirmDelete("Wallet")
            // Wallet has no transactions, so this delete goes through and its name leaves the
            // list.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Wallet").fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText("Bank").assertExists()
            backToTotal("TOTAL BALANCE")
            // Wallet's 500 leaves the total: 1400 − 500 = 900.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("₹1,400").fetchSemanticsNodes().isEmpty() }
            rule.onAllNodesWithText("₹900").assertCountEquals(2) // the total and Bank's card
        }
    }
}
