/*
 * Renders one lazy-list row by index, giving the row card its account plus click and delete
 * handlers that are remembered across recompositions.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class AccountItemContent(
    private val items: List<AccountUiModel>,
    private val onAccountClick: (AccountUiModel) -> Unit,
    private val pendingDeletion: MutableState<AccountUiModel?>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must lie within items, or this lookup throws.
        val account = items[index]
        AccountRowCard(
            account,
            remember(onAccountClick, account) { AccountClickAction(onAccountClick, account) },
            remember(account) { AccountDeleteAction(account, pendingDeletion) },
        )
    }
}
