/*
 * Imports a document the user picked, in one of two ways. importJson replaces all six tables with
 * a backup's rows inside one Room transaction. previewCsv and importCsvTransactions read CSV rows
 * through dataRows and resolve names to ids with Refs; the import then saves each readable row
 * through TransactionRepository. All three read the file with readText on Dispatchers.IO.
 */
package com.zentevio.traceledger.core.importer

import android.content.Context
import android.net.Uri
import androidx.room.withTransaction
import com.zentevio.traceledger.core.database.TraceLedgerDatabase
import com.zentevio.traceledger.core.export.BACKUP_APP
import com.zentevio.traceledger.core.export.CSV_HEADER
import com.zentevio.traceledger.core.export.mapObjects
import com.zentevio.traceledger.core.export.toAccount
import com.zentevio.traceledger.core.export.toBudget
import com.zentevio.traceledger.core.export.toCategory
import com.zentevio.traceledger.core.export.toRecurring
import com.zentevio.traceledger.core.export.toTemplate
import com.zentevio.traceledger.core.export.toTransaction
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.io.IOException
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/** Reads a document the user picked: a JSON backup, or transactions from a CSV file. */
class ImportService(
    private val context: Context,
    private val db: TraceLedgerDatabase,
    private val transactionRepository: TransactionRepository
) {
    /**
     * Replaces every table with the backup's rows in one database transaction; a file that is no
     * TraceLedger backup throws before anything changes. [onProgress] gets 0..100.
     */
    suspend fun importJson(uri: Uri, onProgress: (Int) -> Unit) = withContext(Dispatchers.IO) {
        // Parses the whole file and keeps the root only when its "app" value equals BACKUP_APP.
        // Invalid JSON and a wrong or missing marker both end in the same IOException.
        val root = try {
            JSONObject(readText(uri)).takeIf { it.optString("app") == BACKUP_APP }
        } catch (e: JSONException) {
            null
        } ?: throw IOException(NOT_A_BACKUP)
        // Every array is read into entities before the database is touched, so a malformed row
        // fails here and leaves the existing data as it was.
        val tables: List<suspend () -> Unit> = try {
            val accounts = root.getJSONArray("accounts").mapObjects { it.toAccount() }
            val categories = root.getJSONArray("categories").mapObjects { it.toCategory() }
            val transactions = root.getJSONArray("transactions").mapObjects { it.toTransaction() }
            val budgets = root.getJSONArray("budgets").mapObjects { it.toBudget() }
            val recurring = root.getJSONArray("recurring").mapObjects { it.toRecurring() }
            val templates = root.getJSONArray("templates").mapObjects { it.toTemplate() }
            listOf(
                { db.accountDao().upsertAll(accounts) },
                { db.categoryDao().upsertAll(categories) },
                { db.transactionDao().upsertAll(transactions) },
                { db.budgetDao().upsertAll(budgets) },
                { db.recurringTransactionDao().upsertAll(recurring) },
                { db.templateDao().upsertAll(templates) }
            )
        } catch (e: JSONException) {
            // A missing array or required field surfaces as JSONException and is reported as not a
            // backup.
            throw IOException(NOT_A_BACKUP)
        }
        // The deletes and inserts share one transaction: if any upsert throws, Room rolls back and
        // the old rows remain.
        db.withTransaction {
            // Runs a raw DELETE on each name in TABLES. Each name must match an entity's table
            // name, or that table keeps its old rows alongside the imported ones.
            TABLES.forEach { db.openHelper.writableDatabase.execSQL("DELETE FROM $it") }
            tables.forEachIndexed { i, insert ->
                insert()
                // With six tables, integer division of (i + 1) * 100 by 6 reports 16, 33, 50, 66,
                // 83 and 100.
                onProgress((i + 1) * 100 / tables.size)
            }
        }
    }

    /**
     * Reads the file and the current names, then counts the rows Refs can turn into transactions.
     * It returns the first five rows as samples, whether valid or not.
     */
    suspend fun previewCsv(uri: Uri): ImportPreview = withContext(Dispatchers.IO) {
        val rows = dataRows(uri)
        val refs = refs()
        val valid = rows.count { refs.toTransaction(it) != null }
        ImportPreview(validRows = valid, invalidRows = rows.size - valid, sampleRows = rows.take(5))
    }

    /** Saves each row that reads as a transaction, moving balances; the others are skipped. */
    suspend fun importCsvTransactions(uri: Uri, onProgress: (Int) -> Unit): ImportResult =
        withContext(Dispatchers.IO) {
            val rows = dataRows(uri)
            val refs = refs()
            var imported = 0
            // Each row is saved on its own, so rows saved before an exception stay saved. An empty
            // file never enters the loop, so rows.size is never used as a divisor.
            rows.forEachIndexed { i, row ->
                refs.toTransaction(row)?.let {
                    transactionRepository.saveTransaction(it)
                    imported++
                }
                // Progress counts skipped rows too: three rows report 33, 66 and 100.
                onProgress((i + 1) * 100 / rows.size)
            }
            ImportResult(imported = imported, skipped = rows.size - imported)
        }

    /**
     * Decodes the bytes as UTF-8 and drops a leading byte order mark, so the first cell can still
     * match the header.
     */
    private fun readText(uri: Uri): String =
        (context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open the file"))
            .use { it.readBytes().toString(Charsets.UTF_8).removePrefix("\uFEFF") }

    /** The CSV's rows without its header line, when it has one. */
    private fun dataRows(uri: Uri): List<List<String>> {
        val rows = parseCsv(readText(uri))
        val header = rows.firstOrNull()?.map { it.trim().lowercase() }
        // The first row is dropped only when all seven cells, trimmed and lower-cased, match the
        // header exactly. A file without the header keeps its first row as data.
        return if (header == CSV_HEADER.map { it.lowercase() }) rows.drop(1) else rows
    }

    /** Account and category ids by lower-case name. */
    private suspend fun refs() = Refs(
        accounts = db.accountDao().getAll().associate { it.name.trim().lowercase() to it.id },
        categories = db.categoryDao().getAll().associate { it.name.trim().lowercase() to it.id }
    )

    /**
     * Names are looked up trimmed and lower-cased. When two accounts or categories share a name,
     * associate keeps the last one read.
     */
    internal class Refs(val accounts: Map<String, String>, val categories: Map<String, String>) {

        /**
         * A row in CSV_HEADER's order as a new transaction, or null when it can't be read: a bad
         * date, type or amount (not above zero), or a category or account name that doesn't exist.
         * An expense needs its from-account, an income its to-account, a transfer two different
         * ones; a transfer's category is ignored.
         */
        fun toTransaction(row: List<String>): TransactionUiModel? {
            if (row.size < 6) return null
            val field = row.map { it.trim() }
            val date = runCatching { LocalDate.parse(field[0]) }.getOrNull() ?: return null
            val type = TransactionType.entries.find { it.name.equals(field[1], ignoreCase = true) }
                ?: return null
            // Zero, negative amounts and text that is not a number all give null.
            val amount = field[2].toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return null
            val categoryId = if (type == TransactionType.TRANSFER || field[3].isEmpty()) null
            else categories[field[3].lowercase()] ?: return null
            val from = if (type == TransactionType.INCOME) null else accounts[field[4].lowercase()] ?: return null
            val to = if (type == TransactionType.EXPENSE) null else accounts[field[5].lowercase()] ?: return null
            // Only a transfer can reach this line with both ids set, so this rejects a transfer
            // into the same account.
            if (from == to) return null
            return TransactionUiModel(
                id = UUID.randomUUID().toString(),
                type = type,
                amount = amount,
                categoryId = categoryId,
                fromAccountId = from,
                toAccountId = to,
                date = date,
                notes = row.getOrNull(6)?.takeIf { it.isNotBlank() }
            )
        }
    }

    private companion object {
        const val NOT_A_BACKUP = "Import failed: not a TraceLedger backup"
        val TABLES = listOf(
            "accounts", "categories", "transactions", "budgets", "recurring_transactions",
            "transaction_templates"
        )
    }
}
