/*
 * Drives the add-transaction form: expense, income and transfer entries must move the right
 * balances, each validation message must block saving, editing and deleting an entry must adjust
 * balances, and templates saved from the form must refill it. Setup before each test gives Bank
 * 1000, Wallet 200 and a Food category, and the expected balances are worked from those figures.
 */
package com.zentevio.traceledger.transactions

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Tall, so the whole form fits on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class AddTransactionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun seed() {
        finishOnboarding()
        addAccount("bank", "Bank", "1000")
        addAccount("wallet", "Wallet", "200")
        addCategory("food", "Food")
    }

    /**
     * Waits for the dashboard before tapping add, so every form opens from the home screen.
     */
    private fun openForm() {
        rule.waitForText("TOTAL BALANCE")
        rule.onNodeWithContentDescription("Add transaction").performClick()
        rule.waitForText("New transaction")
    }

    /**
     * The dialog's name field disappearing shows the dialog closed before the next step.
     */
    private fun saveTemplate(name: String) {
        rule.tap("Save as Template")
        rule.waitForText("Template Name")
        rule.type("Template Name", name)
        rule.tap("Save")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Template Name").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * then is the text proving the save step ended: the dashboard by default, or an error message
     * or another screen.
     */
    private fun save(then: String = "TOTAL BALANCE") {
        rule.tap("Save transaction")
        rule.waitForText(then)
    }

    @Test
    fun expenseIncomeAndTransferMoveTheRightBalances() = launchMain().use {
        openForm()
        rule.type("Amount", "250")
        rule.pick("Category", "Food")
        rule.pick("From account", "Bank")
        save()
        // 1000 − 250 = 750.
        assertEquals("750", balance("bank"))

        openForm()
        rule.tap("Income")
        rule.type("Amount", "100")
        rule.pick("Category", "Food")
        rule.pick("To account", "Wallet")
        save()
        // 200 + 100 = 300.
        assertEquals("300", balance("wallet"))

        openForm()
        rule.tap("Transfer")
        rule.type("Amount", "50")
        rule.pick("From account", "Bank")
        rule.pick("To account", "Wallet")
        // The total ₹1,050 is Bank 700 plus Wallet 350; a transfer moves money without changing
        // the total.
        save("₹1,050")
        assertEquals("700", balance("bank"))
        assertEquals("350", balance("wallet"))
    }

    @Test
    fun eachValidationBranchShowsItsErrorAndSavesNothing() = launchMain().use {
        openForm()
        // Each save shows one message; the steps fill fields in the order the checks run: amount,
        // its value, category, from account, to account, then two different accounts.
        save("Enter an amount")
        rule.type("Amount", "0")
        save("Enter a valid amount above zero")
        rule.onNodeWithText("Amount").performTextClearance()
        rule.type("Amount", "40")
        save("Choose a category")
        rule.pick("Category", "Food")
        save("Choose the account it leaves")
        rule.tap("Income")
        save("Choose the account it reaches")
        rule.tap("Transfer")
        rule.pick("From account", "Bank")
        rule.pick("To account", "Bank")
        save("Choose two different accounts")
        // None of the attempts saved anything, and Bank is untouched.
        assertEquals(0, transactionCount())
        assertEquals("1000", balance("bank"))
    }

    @Test
    fun editingTheAmountAndDeletingKeepBalancesRight() = launchMain().use {
        // Added after launch, so it shows in history as a Food row.
        addTx("t1", TransactionType.EXPENSE, "100", category = "food", from = "bank")
        rule.tap("History")
        rule.tap("Food")
        rule.tap("Edit")
        rule.waitForText("100")
        rule.onNodeWithText("100").performTextClearance()
        rule.type("Amount", "300")
        save("HISTORY")
        // Editing reverts the old 100 and applies 300: 1000 − 300 = 700.
        assertEquals("700", balance("bank"))

        rule.tap("Food")
        rule.tap("Edit")
        rule.tap("Delete transaction")
        rule.tap("Delete")
        rule.waitForText("HISTORY")
        // Deleting reverts the 300, so Bank is back at 1000.
        assertEquals("1000", balance("bank"))
        assertEquals(0, transactionCount())
    }

    @Test
    fun savedTemplatesFillANewFormAndCanBeDeleted() = launchMain().use {
        openForm()
        rule.type("Amount", "120")
        rule.type("Notes", "Rent")
        rule.pick("Category", "Food")
        rule.pick("From account", "Bank")
        // Both templates come from the same filled form; the second is deleted later.
        saveTemplate("Monthly Rent")
        saveTemplate("Internet")
        save()
        // The form stays filled after saving templates, so this save spends 120: 1000 − 120 = 880.
        assertEquals("880", balance("bank"))

        openForm()
        rule.tap("Use Template")
        rule.onNodeWithContentDescription("Delete Internet").performClick()
        // Waits until the Internet entry is gone before choosing the other template.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Internet").fetchSemanticsNodes().isEmpty() }
        rule.tap("Monthly Rent")
        rule.waitForText("Rent")
        // The template restored both amount and category.
        rule.onNodeWithText("120").assertExists()
        rule.onNodeWithText("Food").assertExists()
        save()
        // 880 − 120 = 760.
        assertEquals("760", balance("bank"))
    }
}
