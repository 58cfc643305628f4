/*
 * Delete handler for one account row: invoking it stores that account in the shared Compose state,
 * replacing any account held there.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.runtime.MutableState

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class AccountDeleteAction(
    private val account: AccountUiModel,
    private val pendingDeletion: MutableState<AccountUiModel?>,
) : Function0<Unit> {
    // Marks the account as awaiting delete confirmation
    override fun invoke() {
        pendingDeletion.value = account
    }
}
