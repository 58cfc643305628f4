/*
 * Presents an available release and starts its download on request. Confirming builds a
 * DownloadManager request for the APK URL. The file is saved in the app's external Downloads
 * directory, named after the version. The enqueue id is stored on the hosting MainActivity, and
 * then the dialog is dismissed. "Later" only dismisses.
 */
package com.zentevio.traceledger.feature.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.core.ui.theme.NothingRed
import java.util.Locale

/**
 * Offers the release; Download & Install hands the APK to DownloadManager and tells MainActivity
 * which download to install once it completes.
 */
@Composable
fun UpdateDialog(info: UpdateInfo, onDismiss: () -> Unit) {
    // Captured in composition because the click lambda needs a Context for the system service and
    // for the MainActivity cast.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Update available: ${info.version}") },
        text = {
            Column {
                Text(info.releaseNotes)
                // Divides by 1,048,576 bytes per MB, so 5,767,168 bytes shows as "5.5 MB".
                // Locale.US keeps the decimal point a dot. A size of 0 shows "0.0 MB".
                Text("Size: " + String.format(Locale.US, "%.1f MB", info.apkSizeBytes / 1_048_576.0))
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val request = DownloadManager.Request(Uri.parse(info.apkUrl))
                        .setTitle("TraceLedger ${info.version}")
                        .setMimeType("application/vnd.android.package-archive")
                        .setDestinationInExternalFilesDir(
                            context, Environment.DIRECTORY_DOWNLOADS, "TraceLedger-${info.version}.apk"
                        )
                    val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    (context as? MainActivity)?.pendingDownloadId = dm.enqueue(request)
                    onDismiss()
                },
                colors = ButtonDefaults.textButtonColors(containerColor = NothingRed),
                content = downloadInstallLabel
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = laterLabel) }
    )
}
