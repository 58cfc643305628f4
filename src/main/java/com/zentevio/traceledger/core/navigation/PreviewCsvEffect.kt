/*
 * Returns the CSV preview that the app container's import service builds for the given URI.
 */
package com.zentevio.traceledger.core.navigation

import android.net.Uri
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.importer.ImportPreview

suspend fun PreviewCsvEffect(
    app: TraceLedgerApp,
    uri: Uri
): ImportPreview {

    return app.container.importService
        .previewCsv(uri)
}
