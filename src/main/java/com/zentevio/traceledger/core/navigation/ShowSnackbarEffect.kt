/*
 * Shows a message in the given snackbar host and suspends until the snackbar is dismissed.
 */
package com.zentevio.traceledger.core.navigation

import androidx.compose.material3.SnackbarHostState

suspend fun ShowSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
