package com.zentevio.traceledger.core.importer

/**
 * Splits CSV text into rows of fields: commas separate fields, a quoted field may hold commas,
 * line breaks and doubled quotes; blank lines are dropped.
 */
internal fun parseCsv(text: String): List<List<String>> {
    val rows = mutableListOf<List<String>>()
    var row = mutableListOf<String>()
    val field = StringBuilder()
    var quoted = false
    var i = 0
    while (i < text.length) {
        val c = text[i]
        when {
            // Inside quotes a doubled quote is one literal quote, and i++ skips its second half.
            quoted && c == '"' && text.getOrNull(i + 1) == '"' -> { field.append('"'); i++ }
            c == '"' -> quoted = !quoted
            // A \r outside quotes is dropped, so \r\n and \n both end a row, while a lone \r ends
            // none.
            quoted || c != ',' && c != '\n' && c != '\r' -> field.append(c)
            c == ',' -> { row.add(field.toString()); field.clear() }
            c == '\n' -> { row.add(field.toString()); field.clear(); rows.add(row); row = mutableListOf() }
        }
        i++
    }
    // Keeps a last line that has no trailing newline.
    if (field.isNotEmpty() || row.isNotEmpty()) rows.add(row + field.toString())
    return rows.filterNot { it.size == 1 && it[0].isBlank() }
}
