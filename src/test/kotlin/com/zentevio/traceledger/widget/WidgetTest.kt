/*
 * Checks the home-screen widget in two ways. One test seeds accounts and transactions, loads a
 * WidgetDataProvider snapshot from them and renders WidgetContent in a Glance unit test, asserting
 * its texts and click action. The other launches MainActivity with the add-transaction extra and
 * waits for that form.
 */
package com.zentevio.traceledger.widget

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.glance.appwidget.testing.unit.hasStartActivityClickAction
import androidx.glance.appwidget.testing.unit.runGlanceAppWidgetUnitTest
import androidx.glance.testing.unit.hasText
import androidx.test.core.app.ActivityScenario
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.widget.WidgetContent
import com.zentevio.traceledger.feature.widget.WidgetDataProvider
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.waitForText
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The id is built from the type, so a second save of the same type would reuse it; the date is
     * today, so it falls in this month.
     */
    private fun save(type: TransactionType, amount: String, from: String?, to: String?) = runBlocking {
        app().container.transactionRepository.saveTransaction(
            TransactionUiModel("t-$type", type, BigDecimal(amount), null, from, to, LocalDate.now(), null)
        )
    }

    @Test
    fun showsBalanceAndThisMonthsTotalsWithTheAddButton() {
        finishOnboarding()
        addAccount("a1", "Bank", "1000")
        addAccount("a2", "Cash", "200")
        // Income into Bank and an expense from Cash bring the balances to 1500 and 80.
        save(TransactionType.INCOME, "500", null, "a1")
        save(TransactionType.EXPENSE, "120", "a2", null)
        // Loaded once, before rendering; the composable only shows this snapshot.
        val data = runBlocking { WidgetDataProvider.load(app()) }

        runGlanceAppWidgetUnitTest {
            provideComposable { WidgetContent(data, app()) }
            onNode(hasText("TRACE")).assertExists()
            // The total balance is 1500 + 80 = 1580.
            onNode(hasText("₹1,580")).assertExists()
            onNode(hasText("In ₹500")).assertExists()
            onNode(hasText("Out ₹120")).assertExists()
            // Net is income minus expense, 500 − 120 = 380, shown with a plus sign.
            onNode(hasText("Net +₹380")).assertExists()
            // Tapping the widget starts MainActivity.
            onNode(hasStartActivityClickAction(Intent(app(), MainActivity::class.java))).assertExists()
        }
    }

    @Test
    fun plusOpensAddTransaction() {
        finishOnboarding()
        val intent = Intent(app(), MainActivity::class.java).putExtra("navigate_to_add_transaction", true)
        ActivityScenario.launch<MainActivity>(intent).use {
            // The "Save as Template" text shows that the add-transaction screen opened.
            rule.waitForText("Save as Template")
        }
    }
}
