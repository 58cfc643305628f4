package com.zentevio.traceledger.core.importer

/** What a CSV import would do: rows that will import, rows it can't read, and the first rows. */
data class ImportPreview(
    val validRows: Int,
    val invalidRows: Int,
    val sampleRows: List<List<String>>
)

/** How many CSV rows became transactions and how many were skipped. */
data class ImportResult(
    val imported: Int,
    val skipped: Int
)
