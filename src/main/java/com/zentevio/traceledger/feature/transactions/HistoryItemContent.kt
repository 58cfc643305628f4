/*
 * Builds one row of the transaction history list from the transaction at index i. It looks up the
 * row's category and account by id in the supplied lists, then picks a title, icon and tint and
 * formats the amount in the current currency. Tapping the row writes the transaction into
 * selectedTransaction, which the caller can observe. A 10 dp spacer follows every row.
 */
package com.zentevio.traceledger.feature.transactions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SyncAlt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zentevio.traceledger.core.currency.Currency
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.categories.CategoryIcons
import com.zentevio.traceledger.feature.transactions.components.TransactionRow

/**
 * Renders a single transaction row of the history list
 */
    internal class HistoryItemContent(
        private val items: List<TransactionUiModel>,
        private val categories: List<CategoryUiModel>,
        private val accounts: List<AccountUiModel>,
        private val currency: State<Currency>,
        private val selectedTransaction: MutableState<TransactionUiModel?>,
    ) {
        @Composable
        fun invoke(
            scope: LazyItemScope,
            i: Int
        ) {
            // i must be a valid index into items, or this throws.
            val tx = items[i]

            // Resolve category
            val category = categories.firstOrNull {
                // Linear search where the first match wins. If no category matches, the result is
                // null and the fallbacks below are used.
                it.id == tx.categoryId
            }

            // Resolve account
            val account = when (tx.type) {
                // Expenses and transfers show the source account, and income shows the
                // destination. Because this when has no else branch, any new TransactionType value
                // must be handled here.
                TransactionType.EXPENSE,
                TransactionType.TRANSFER ->
                    accounts.firstOrNull { it.id == tx.fromAccountId }
                TransactionType.INCOME ->
                    accounts.firstOrNull { it.id == tx.toAccountId }
            }

            // UI values
            val title =
                if (tx.type == TransactionType.TRANSFER) {
                    // For a transfer the title names the destination account, for example
                    // "Transfer → Savings", and falls back to "Account" if that id is not found.
                    val toAccount =
                        accounts.firstOrNull {
                            it.id == tx.toAccountId
                        }

                    "Transfer \u2192 ${toAccount?.name ?: "Account"}"
                } else {
                    category?.name ?: "Category"
                }

            val icon =
                if (tx.type == TransactionType.TRANSFER) {
                    Icons.Default.SyncAlt
                } else {
                    // An unknown or null icon key falls back to the "default" entry, and the !!
                    // throws if CategoryIcons has no such key.
                    CategoryIcons.all[category?.icon]
                        ?: CategoryIcons.all["default"]!!
                }

            val iconTint =
                if (tx.type == TransactionType.TRANSFER) {
                    // Transfers get a dimmed on-surface colour at 60% alpha. Other rows use the
                    // category colour, or a fixed fallback when there is no category.
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                } else {
                    Color(
                        category?.color ?: 0xFF9E9E9E
                    )
                }

            // Reading currency.value during composition makes the row recompose when the currency
            // changes.
            TransactionRow(
                transaction = tx,
                title = title,
                icon = icon,
                iconTint = iconTint,
                accountName =
                    account?.name ?: "Account",
                amount =
                    CurrencyFormatter.format(
                        tx.amount.toPlainString(),
                        currency.value
                    ),
                onClick = {
                    selectedTransaction.value = tx
                }
            )

            // add spacing between items
            Spacer(Modifier.height(10.dp))
        }
    }
