/*
 * Carries one update's version, release notes, APK URL and size in bytes.
 */
package com.zentevio.traceledger.feature.update

data class UpdateInfo(
    val version: String,
    val releaseNotes: String,
    val apkUrl: String,
    val apkSizeBytes: Long
)
