/*
 * Builds the export text in memory and then writes it to the picked document in one go. The text
 * is either a pretty-printed JSON backup of six tables or a CSV of transactions. export chooses
 * the format, json and csv read through the DAOs, and csvField escapes each CSV cell.
 */
package com.zentevio.traceledger.core.export

import android.content.Context
import android.net.Uri
import com.zentevio.traceledger.core.database.TraceLedgerDatabase
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The CSV columns, in the order ExportService writes and ImportService reads them. */
internal val CSV_HEADER = listOf("Date", "Type", "Amount", "Category", "From account", "To account", "Notes")

/** Writes the data to a document the user picked. */
class ExportService(
    private val context: Context,
    private val db: TraceLedgerDatabase
) {
    // Runs on Dispatchers.IO because it both queries the database and writes the file.
    suspend fun export(format: ExportFormat, uri: Uri) = withContext(Dispatchers.IO) {
        val text = when (format) {
            ExportFormat.JSON -> json()
            ExportFormat.CSV -> csv()
        }
        // Mode "wt" truncates the target, so overwriting a longer file leaves no trailing bytes. A
        // null stream becomes an IllegalStateException through error.
        val out = context.contentResolver.openOutputStream(uri, "wt")
            ?: error("Cannot open the file")
        out.use { it.write(text.toByteArray()) }
    }

    // These key names are the ones ImportService.importJson reads. toString(2) indents nested
    // values by two spaces.
    private suspend fun json(): String = JSONObject()
        .put("app", BACKUP_APP)
        .put("version", 1)
        .put("accounts", db.accountDao().getAll().toJsonArray { it.toJson() })
        .put("categories", db.categoryDao().getAll().toJsonArray { it.toJson() })
        .put("transactions", db.transactionDao().getAll().toJsonArray { it.toJson() })
        .put("budgets", db.budgetDao().getAll().toJsonArray { it.toJson() })
        .put("recurring", db.recurringTransactionDao().getAll().toJsonArray { it.toJson() })
        .put("templates", db.templateDao().getAll().toJsonArray { it.toJson() })
        .toString(2)

    /** One line per transaction, newest first, with category and account names in place of ids. */
    private suspend fun csv(): String {
        // Maps from id to name. A null or unknown id finds no entry and becomes an empty cell
        // through orEmpty.
        val accounts = db.accountDao().getAll().associate { it.id to it.name }
        val categories = db.categoryDao().getAll().associate { it.id to it.name }
        val rows = db.transactionDao().getAll().map { tx ->
            listOf(
                LocalDate.ofEpochDay(tx.date).toString(),
                tx.type,
                tx.amount,
                categories[tx.categoryId].orEmpty(),
                accounts[tx.fromAccountId].orEmpty(),
                accounts[tx.toAccountId].orEmpty(),
                tx.notes.orEmpty()
            )
        }
        // Every row, header included, ends in CRLF. For example, the note say "hi", ok is written
        // as "say ""hi"", ok".
        return (listOf(CSV_HEADER) + rows).joinToString("") { row ->
            row.joinToString(",", postfix = "\r\n") { csvField(it) }
        }
    }

    /** Quotes a field holding a comma, quote or line break, doubling its quotes. */
    private fun csvField(value: String) =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else {
            value
        }
}
