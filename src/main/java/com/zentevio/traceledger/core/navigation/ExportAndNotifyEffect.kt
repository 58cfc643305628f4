/*
 * Exports data in the chosen format to a URI through the app container's export service, then
 * reports success or the error message in a snackbar.
 */
package com.zentevio.traceledger.core.navigation

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.export.ExportFormat

suspend fun ExportAndNotifyEffect(
    app: TraceLedgerApp,
    format: ExportFormat,
    uri: Uri,
    snackbarHostState: SnackbarHostState
) {
    try {
        app.container.exportService.export(
            format = format,
            uri = uri
        )

        // showSnackbar suspends until the snackbar is dismissed or times out.
        snackbarHostState.showSnackbar("Export completed")

    } catch (e: Exception) {
        snackbarHostState.showSnackbar(
            "Export failed: ${e.message}"
        )
    }
}
