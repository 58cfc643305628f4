/*
 * Wraps one account and a click callback as a no-argument function that reports that account when
 * invoked.
 */
package com.zentevio.traceledger.feature.dashboard

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class AccountClickAction(
    private val onAccountClick: (AccountUiModel) -> Unit,
    private val account: AccountUiModel
) : () -> Unit {

    override fun invoke() {
        onAccountClick(account)
    }
}
