package com.zentevio.traceledger.core.util

/**
 * Parsed version changelog
 */
data class VersionChangelog(
    val version: String,
    val entries: List<ChangelogEntry>,
    val rawText: String
)
