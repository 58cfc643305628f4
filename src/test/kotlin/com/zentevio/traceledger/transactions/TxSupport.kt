/*
 * Test helpers that write and read data straight through the app container's repositories,
 * blocking on each suspend call with runBlocking. Alongside them are small ComposeTestRule actions
 * that find nodes by their displayed text and wait for that text before acting.
 */
package com.zentevio.traceledger.transactions

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zentevio.traceledger.app
import com.zentevio.traceledger.waitForText
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Every category gets the same "food" icon and a fixed color; only the id and name vary.
 */
fun addCategory(id: String, name: String) = runBlocking {
    app().container.categoryRepository.saveCategory(CategoryUiModel(id, name, "food", 0xFF4CAF50))
}

/** Stores a transaction as the app does, so it moves its balances. */
fun addTx(
    id: String, type: TransactionType, amount: String, category: String? = null,
    from: String? = null, to: String? = null, date: LocalDate = LocalDate.now(), notes: String? = null
) = runBlocking {
    app().container.transactionRepository.saveTransaction(
        TransactionUiModel(id, type, BigDecimal(amount), category, from, to, date, notes)
    )
}

fun balance(accountId: String): String = runBlocking {
    // Throws if the account is missing; toPlainString keeps the figure free of exponent notation,
    // as in "710".
    app().container.accountRepository.getAccount(accountId)!!.balance.toPlainString()
}

fun transactionCount(): Int = runBlocking {
    // first() takes the current list once instead of observing further changes.
    app().container.transactionRepository.observeTransactions().first().size
}

/** Opens the picker of a form field and chooses an option (the last node: the sheet's). */
fun ComposeTestRule.pick(field: String, option: String) {
    // Counts the matches first, because the option text may already be on screen in the field
    // itself; the wait ends only when the sheet adds another copy.
    val before = onAllNodesWithText(option).fetchSemanticsNodes().size
    onNodeWithText(field).performClick()
    waitUntil(5_000) { onAllNodesWithText(option).fetchSemanticsNodes().size > before }
    onAllNodesWithText(option).onLast().performClick()
    waitForIdle()
}

/** Waits for a text, then taps it. */
fun ComposeTestRule.tap(text: String) {
    waitForText(text)
    onNodeWithText(text).performClick()
}

/**
 * Appends value to the single node showing the field's label, and fails if none or several match.
 */
fun ComposeTestRule.type(field: String, value: String) = onNodeWithText(field).performTextInput(value)
