/*
 * Tests backup and CSV transfer through the settings screen. A seeded data set is exported to a
 * document whose content URI the Robolectric resolver maps to a cache file; the data is then
 * removed, the same document is imported, and every table is compared with a snapshot taken
 * earlier. pick answers the document picker, and snackbar waits out each message before the next
 * tap. Further tests cover a CSV with one unreadable row, a JSON file that fails the backup check,
 * and the parser and row resolution called directly.
 */
package com.zentevio.traceledger.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.importer.ImportService
import com.zentevio.traceledger.core.importer.parseCsv
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType.EXPENSE
import com.zentevio.traceledger.domain.model.TransactionType.INCOME
import com.zentevio.traceledger.domain.model.TransactionType.TRANSFER
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import com.zentevio.traceledger.feature.templates.domain.TransactionTemplateUiModel
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportExportTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A getter, so every read goes to the current application's container.
     */
    private val container get() = app().container

    /** Two accounts, a category, three transactions and a row in every other table. */
    private fun seed() = runBlocking {
        finishOnboarding()
        addAccount("bank", "Bank", "1000")
        addAccount("cash", "Cash", "200")
        container.categoryRepository.saveCategory(CategoryUiModel("food", "Food", "default", 0xFF4CAF50))
        val day = { d: Int -> LocalDate.of(2024, 5, d) }
        // Notes hold a comma, quotes and a line break, so the CSV export must quote them for all
        // three rows to import back.
        listOf(
            TransactionUiModel("t1", EXPENSE, BigDecimal("50.25"), "food", "bank", null, day(3), "Lunch, \"Bo\""),
            TransactionUiModel("t2", INCOME, BigDecimal("500"), null, null, "bank", day(2), null),
            TransactionUiModel("t3", TRANSFER, BigDecimal("100"), null, "bank", "cash", day(1), "two\nlines")
        ).forEach { container.transactionRepository.saveTransaction(it) }
        // Budget, recurring and template rows let the JSON round trip cover those tables too.
        container.budgetRepository.upsertBudget(BudgetEntity("b1", "food", "300"))
        container.recurringRepository.save(RecurringTransactionEntity("r1", "EXPENSE", "20", "food", "bank",
            null, null, "MONTHLY", 19000, 19900, false))
        container.templateRepository.save(TransactionTemplateUiModel("tp1", "Tea", EXPENSE, null, "bank", null, "food", null))
    }

    /** Every table's rows; [txIds] false blanks the ids a CSV import makes anew. */
    private fun tables(txIds: Boolean = true) = runBlocking {
        // Rows are gathered per table in a fixed order, so one equality check compares all of
        // them.
        val db = container.database
        listOf(db.accountDao().getAll(), db.categoryDao().getAll(),
            db.transactionDao().getAll().map { if (txIds) it else it.copy(id = "") },
            db.budgetDao().getAll(), db.recurringTransactionDao().getAll(), db.templateDao().getAll())
    }

    @Test
    fun jsonExportThenClearedDataThenImportShowsTheSameData() {
        seed()
        // Snapshot taken before the app opens, since later steps clear or change rows.
        val before = tables()
        val backup = document("backup.json")
        launchMain().use {
            rule.openSettings()
            rule.pick(it, "Export JSON", backup)
            rule.snackbar("Export completed")
            // Done on the IO dispatcher because Room refuses clearAllTables on the main thread.
            runBlocking { withContext(Dispatchers.IO) { container.database.clearAllTables() } }
            rule.pick(it, "Import JSON backup", backup)
            rule.snackbar("Import completed")
            // Import must restore every table row for row, ids included.
            assertEquals(before, tables())
            rule.onNodeWithText("Home").performClick()
            // ₹1,349.75 is Bank after the seed: 1000 − 50.25 + 500 − 100.
            rule.waitForText("₹1,349.75")
        }
    }

    @Test
    fun anExportedCsvImportsBackWithNothingSkipped() {
        seed()
        val csv = document("transactions.csv")
        launchMain().use {
            rule.openSettings()
            rule.pick(it, "Export CSV", csv)
            rule.snackbar("Export completed")
            // Taken before the deletes, with transaction ids blanked; deleting the three
            // transactions reverts the balances and the import reapplies them, so account rows
            // also match.
            val before = tables(txIds = false)
            runBlocking { listOf("t1", "t2", "t3").forEach { id -> container.transactionRepository.deleteTransaction(id) } }
            rule.pick(it, "Import CSV transactions", csv)
            // The preview counts rows before anything is written; pressing Import commits them.
            rule.waitForText("3 row(s) will import, 0 row(s) can't be read")
            rule.onNodeWithText("Import").performClick()
            rule.waitForText("3 transaction(s) imported")
            assertEquals(before, tables(txIds = false))
        }
    }

    @Test
    fun aCsvWithOneUnreadableRowPreviewsItAndImportsTheRest() {
        seed()
        // The second data row has day 32, which no date parser accepts; the third uses lower-case
        // income and still resolves.
        val csv = document("mixed.csv", "Date,Type,Amount,Category,From account,To account,Notes\n" +
            "2024-06-01,EXPENSE,10,Food,Bank,,\n2024-06-32,EXPENSE,10,Food,Bank,,\n2024-06-02,income,5,,,Cash,Gift\n")
        launchMain().use {
            rule.openSettings()
            rule.pick(it, "Import CSV transactions", csv)
            rule.waitForText("2 row(s) will import, 1 row(s) can't be read")
            rule.onNodeWithText("2024-06-32 · EXPENSE", substring = true).assertExists()
            rule.onNodeWithText("Import").performClick()
            rule.waitForText("2 transaction(s) imported, 1 row(s) skipped")
            // Bank 1349.75 − 10 = 1339.75 and Cash 300 + 5 = 305; getAll is expected to return
            // bank before cash.
            assertEquals(listOf("1339.75", "305"), runBlocking { container.database.accountDao().getAll() }.map { a -> a.balance })
        }
    }

    @Test
    fun aFileThatIsNoBackupShowsTheFailureSnackbarAndChangesNothing() {
        seed()
        val before = tables()
        launchMain().use {
            rule.openSettings()
            // A JSON object without the backup's expected shape must be refused before any table
            // changes.
            rule.pick(it, "Import JSON backup", document("notes.json", "{\"accounts\": []}"))
            rule.waitForText("Import failed: not a TraceLedger backup")
            assertEquals(before, tables())
        }
    }

    @Test
    fun csvFieldsMayBeQuotedAndRowsResolveOnlyToExistingNames() {
        // Quoted fields may hold commas, doubled quotes and line breaks; the blank CRLF line is
        // dropped, while a row of empty fields keeps all three entries.
        assertEquals(
            listOf(listOf("a", "b,c", "say \"hi\"", "two\nlines"), listOf("", "x", "")),
            parseCsv("a,\"b,c\",\"say \"\"hi\"\"\",\"two\nlines\"\r\n\r\n,x,\n")
        )
        // Keys are lower-case names, and the lines below use FOOD and Bank, so lookups ignore
        // case.
        val refs = ImportService.Refs(mapOf("bank" to "b", "cash" to "c"), mapOf("food" to "f"))
        // Splitting on commas is enough here because no test line quotes a field.
        val read = { line: String -> refs.toTransaction(line.split(",")) }
        // Accepted: type case and spaces around the amount are tolerated, and a name in a column
        // the type does not use is ignored, as with To account for an expense or Category for a
        // transfer.
        listOf("2024-01-01,Expense, 12.5 ,FOOD,bank,,", "2024-01-01,EXPENSE,12.5,,Bank,Nowhere",
            "2024-01-01,TRANSFER,1,Unknown,Bank,Cash").forEach { assertNotNull(it, read(it)) }
        // Rejected, in order: only five fields, a non-ISO date, an unknown type, a zero amount, an
        // unknown category, an expense whose account sits in the to column, an income with no to
        // account, and a transfer within one account.
        listOf(
            "2024-01-01,EXPENSE,12.5,Food,Bank",
            "01/01/2024,EXPENSE,12.5,Food,Bank,,",
            "2024-01-01,REFUND,12.5,Food,Bank,,",
            "2024-01-01,EXPENSE,0,Food,Bank,,",
            "2024-01-01,EXPENSE,12.5,Rent,Bank,,",
            "2024-01-01,EXPENSE,12.5,Food,,Bank,",
            "2024-01-01,INCOME,12.5,Food,Bank,,",
            "2024-01-01,TRANSFER,12.5,,Bank,Bank,"
        ).forEach { assertNull(it, read(it)) }
    }
}
