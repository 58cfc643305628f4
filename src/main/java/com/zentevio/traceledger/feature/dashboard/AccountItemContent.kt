/*
 * Draws the account at a grid index as a dashboard card and gives it a click handler bound to that
 * account.
 */
package com.zentevio.traceledger.feature.dashboard

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class AccountItemContent(
    private val items: List<AccountUiModel>,
    private val onAccountClick: (AccountUiModel) -> Unit
) {

    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val account = items[index]

        DashboardAccountCard(
            ui = account,
            onClick = remember(onAccountClick, account) {
                AccountClickAction(onAccountClick, account)
            }
        )
    }
}
