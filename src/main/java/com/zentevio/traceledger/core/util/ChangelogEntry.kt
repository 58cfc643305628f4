package com.zentevio.traceledger.core.util

/**
 * Individual changelog entry
 */
data class ChangelogEntry(
    val iconName: String,
    val title: String,
    val description: String
)
