/*
 * Imports CSV transactions from a URI, passes progress to the caller, and reports imported and
 * skipped counts in a snackbar. Exceptions from the import are not caught here.
 */
package com.zentevio.traceledger.core.navigation

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.zentevio.traceledger.TraceLedgerApp

/**
 * Runs the CSV import and shows the result to the user.
 */
suspend fun ImportCsvEffect(
    app: TraceLedgerApp,
    uri: Uri,

    onProgress: (Int) -> Unit,

    snackbarHostState: SnackbarHostState

) {

    val result = app.container.importService.importCsvTransactions(
        uri = uri,
        onProgress = onProgress
    )

    val message = buildString {

        append("${result.imported} transaction(s) imported")

        // For example, 12 imported and 3 skipped gives "12 transaction(s) imported, 3 row(s)
        // skipped". Zero skipped adds nothing.
        if (result.skipped > 0) {
            append(", ${result.skipped} row(s) skipped")
        }

    }

    snackbarHostState.showSnackbar(message)
}
