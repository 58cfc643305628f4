/*
 * Imports JSON from a URI through the app container's import service, ignoring progress, and
 * reports the result in a snackbar.
 */
package com.zentevio.traceledger.core.navigation

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.zentevio.traceledger.TraceLedgerApp

suspend fun ImportAndNotifyEffect(
    app: TraceLedgerApp,
    uri: Uri,
    snackbarHostState: SnackbarHostState
) {
    try {
        app.container.importService.importJson(uri) { }

        snackbarHostState.showSnackbar(
            "Import completed"
        )

    } catch (e: Exception) {
        // Uses a generic text when the exception carries no message.
        snackbarHostState.showSnackbar(
            e.message ?: "Import failed"
        )
    }
}
