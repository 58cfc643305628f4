package com.zentevio.traceledger

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zentevio.traceledger.core.currency.Currency
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.currency.NumberFormatManager
import com.zentevio.traceledger.core.datastore.NumberFormat
import com.zentevio.traceledger.domain.model.AccountUiModel
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

/** The app Robolectric created for this test. */
fun app(): TraceLedgerApp = ApplicationProvider.getApplicationContext()

/**
 * Stores the onboarding flag and this version as seen, so MainActivity opens on the bare dashboard.
 * The currency and grouping managers live for the whole test JVM, so each test starts them from
 * the defaults.
 */
fun finishOnboarding() = runBlocking {
    app().container.settingsDataStore.setOnboardingComplete(true)
    app().container.settingsDataStore.setLastSeenVersion(BuildConfig.VERSION_NAME)
    // These are JVM-wide, so a test that changes them would leak into the next one. With Indian
    // grouping, 150000 shows as "1,50,000", which the asserted texts rely on.
    CurrencyManager.setCurrency(Currency.INR)
    NumberFormatManager.setFormat(NumberFormat.INDIAN)
}

/**
 * Callers close the scenario, usually with use.
 */
fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/**
 * Every account gets the same colour; only includeInTotal varies between calls.
 */
fun addAccount(id: String, name: String, balance: String, includeInTotal: Boolean = true) = runBlocking {
    app().container.accountRepository.saveAccount(
        AccountUiModel(id, name, BigDecimal(balance), 0xFF2196F3, includeInTotal)
    )
}

/**
 * Waits for a text to show: DataStore and Room answer on their own threads, which waitForIdle does
 * not wait for.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 20_000) {
    // Polls until at least one node shows the text, and fails with a timeout after 20 seconds by
    // default.
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

/** Every text and content description on screen, top to bottom. */
fun ComposeTestRule.screenTexts(): List<String> =
    onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { node ->
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
                (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
        }
