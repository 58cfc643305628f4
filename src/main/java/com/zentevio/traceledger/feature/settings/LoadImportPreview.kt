/*
 * Asks the supplied loader for a preview of the file, publishes it through three Compose states on
 * success, and sends any failure to the error callback.
 */
package com.zentevio.traceledger.feature.settings

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zentevio.traceledger.core.importer.ImportPreview

/**
 * Purpose:
 * Preview-only import entry point.
 * Writes pending import state only.
 */
internal suspend fun loadImportPreview(
    onImportPreviewRequested: suspend (Uri) -> ImportPreview,
    uri: Uri,
    onImportError: (String) -> Unit,
    importPreview: MutableState<ImportPreview?>,
    pendingImportUri: MutableState<Uri?>,
    showImportPreview: MutableState<Boolean>
) {
    try {
        val preview = onImportPreviewRequested(uri)
        // These states are written only after the loader returns, so a failed load leaves the
        // earlier preview state unchanged.
        importPreview.value = preview
        pendingImportUri.value = uri
        showImportPreview.value = true
    } catch (e: Exception) {
        onImportError(e.message ?: "Invalid file")
    }
}
