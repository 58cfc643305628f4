package com.zentevio.traceledger

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host as Android does (Robolectric creates TraceLedgerApp, then launches
 * MainActivity) and prints what the screen shows; with -Dhost.skip=true it taps Skip first, and
 * -Dhost.updateUrl=URL stores the update server's address before the start.
 * Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // Stored before launch so the app reads the address on its first start.
        System.getProperty("host.updateUrl")?.takeIf { it.isNotBlank() }?.let { url ->
            runBlocking { app().container.settingsDataStore.setUpdateUrls(url, null) }
        }
        launchMain()
        // waitForIdle does not wait for DataStore or Room, so this first dump may show a screen
        // still loading.
        rule.waitForIdle()
        println("=== screen ===\n" + rule.screenTexts().joinToString("\n"))
        if (System.getProperty("host.skip") == "true") {
            rule.onNodeWithText("Skip").performClick()
            rule.waitForText("TOTAL BALANCE")
            if (!System.getProperty("host.updateUrl").isNullOrBlank()) {
                // The dialog may never appear, for example with no newer release or a failed
                // request. A timeout here is ignored so the screen still prints.
                runCatching { rule.waitForText("Download & Install") }
            }
            println("=== after Skip ===\n" + rule.screenTexts().joinToString("\n"))
        }
    }
}
