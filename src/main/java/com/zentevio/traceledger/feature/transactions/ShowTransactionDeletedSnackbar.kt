/*
 * Shows a dismissible "Transaction deleted" snackbar and suspends until it is dismissed or times
 * out.
 */
package com.zentevio.traceledger.feature.transactions

import androidx.compose.material3.SnackbarHostState

internal suspend fun showTransactionDeletedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        message = "Transaction deleted",
        withDismissAction = true
    )
}
