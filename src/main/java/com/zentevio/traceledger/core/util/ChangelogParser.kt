package com.zentevio.traceledger.core.util

import android.content.Context
import com.zentevio.traceledger.R

/**
 * Reads res/raw/changelog: a line "## 1.2.0" opens a version, and each non-blank line after it is
 * one entry, "IconName | Title | Description". A line with fewer than three parts is skipped.
 */
object ChangelogParser {

    fun loadVersioned(context: Context): List<VersionChangelog> =
        parse(context.resources.openRawResource(R.raw.changelog).bufferedReader().use { it.readText() })

    fun parse(text: String): List<VersionChangelog> {
        val result = mutableListOf<VersionChangelog>()
        var version: String? = null
        val lines = mutableListOf<String>()
        // A version with no valid entry lines still appears, with an empty entry list.
        fun close() {
            val v = version ?: return
            val entries = lines.mapNotNull { line ->
                val parts = line.split('|').map { it.trim() }
                // Pipes after the second one stay in the description: "A | B | C | D" gives the
                // description "C | D".
                if (parts.size < 3) null else ChangelogEntry(parts[0], parts[1], parts.drop(2).joinToString(" | "))
            }
            // The raw text keeps every non-blank line of the version, including lines skipped as
            // entries.
            result += VersionChangelog(v, entries, lines.joinToString("\n"))
        }
        for (raw in text.lines()) {
            val line = raw.trim()
            // Needs "## " with the space, so "##1.0" becomes an entry line. Lines before the first
            // header have no version and are dropped.
            if (line.startsWith("## ")) {
                close()
                version = line.removePrefix("## ").trim()
                lines.clear()
            } else if (line.isNotEmpty()) {
                lines += line
            }
        }
        // Closes the last version, which no following header would close.
        close()
        return result
    }
}
