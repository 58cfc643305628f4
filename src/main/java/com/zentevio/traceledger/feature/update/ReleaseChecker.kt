package com.zentevio.traceledger.feature.update

import android.content.Context
import com.zentevio.traceledger.BuildConfig
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Asks a release server for its newest release: a JSON object with version, notes, apkUrl and
 * size. The server's address is a setting, chosen by [urlSetting]; [init] gives the checker the
 * app's settings at start.
 */
open class ReleaseChecker(
    private val urlSetting: (SettingsDataStore) -> Flow<String?>
) {
    /**
     * Stays null until init runs. Until then checkForUpdate returns null without touching the
     * network.
     */
    private var settings: SettingsDataStore? = null

    fun init(context: Context) {
        settings = SettingsDataStore(context)
    }

    /**
     * The newest release when it is newer than this build; null when it is not, when no address
     * is set, and on any failure.
     */
    suspend fun checkForUpdate(): UpdateInfo? = withContext(Dispatchers.IO) {
        runCatching {
            // With no address stored, the check also returns null.
            val url = settings?.let { urlSetting(it).first() } ?: return@runCatching null
            // A non-HTTP scheme fails this cast, and runCatching turns that into null.
            val connection = URL(url).openConnection() as HttpURLConnection
            // Connect and read each get up to ten seconds.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val json = try {
                // Returning from inside the try still runs the finally, so the connection is
                // disconnected on every path.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return@runCatching null
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            // version and apkUrl are required, and a missing one throws, which gives null. Missing
            // notes become "" and missing size becomes 0.
            val info = UpdateInfo(
                version = json.getString("version"),
                releaseNotes = json.optString("notes"),
                apkUrl = json.getString("apkUrl"),
                apkSizeBytes = json.optLong("size")
            )
            // An equal version is not newer, so it gives null.
            info.takeIf { isNewer(it.version, BuildConfig.VERSION_NAME) }
        }.getOrNull()
    }

    private companion object {
        const val TIMEOUT_MS = 10_000
    }
}

/** Compares dotted versions part by part as numbers; a missing part counts as 0. */
internal fun isNewer(version: String, current: String): Boolean {
    // Non-numeric parts count as 0, so "2-beta" reads as 0. "1.10" beats "1.9" because 10 > 9,
    // while "1.2" against "1.2.0" is not newer.
    val a = version.split('.').map { it.toIntOrNull() ?: 0 }
    val b = current.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (diff != 0) return diff > 0
    }
    return false
}

/** The primary check, then the fallback when the primary finds nothing. */
suspend fun checkForUpdate(): UpdateInfo? =
    com.zentevio.traceledger.UpdateChecker.checkForUpdate()
        ?: com.zentevio.traceledger.DriveUpdateChecker.checkForUpdate()
