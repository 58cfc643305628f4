/*
 * Binds one account to a click callback, so a no-argument call runs that callback with the bound
 * account.
 */
package com.zentevio.traceledger.feature.accounts

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class AccountClickAction(
    private val onAccountClick: (AccountUiModel) -> Unit,
    private val account: AccountUiModel,
) : Function0<Unit> {
    override fun invoke() = onAccountClick(account)
}
