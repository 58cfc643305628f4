/*
 * Robolectric tests of app start. The first test checks that a fresh install shows onboarding,
 * that Skip leads to the dashboard and stores the flag, and that a second launch goes straight to
 * the dashboard. The second test seeds two accounts and checks that only the one marked for the
 * total adds to it.
 */
package com.zentevio.traceledger

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun freshInstallShowsOnboardingThenDashboardAndSecondLaunchSkipsIt() {
        launchMain().use {
            // No setup runs before this launch, so the onboarding screen with Skip is expected.
            rule.onNodeWithText("Skip").assertExists()
            rule.onNodeWithText("Skip").performClick()
            rule.waitForText("TOTAL BALANCE")
            // No accounts exist yet, so the total reads ₹0.
            rule.onNodeWithText("₹0").assertExists()
            rule.onNodeWithContentDescription("Add transaction").assertExists()
            rule.onNodeWithText("History").assertExists()
        }
        // Reads the stored flag after the first activity has closed, showing that Skip persisted
        // it rather than only changing the screen.
        assertEquals(true, runBlocking { app().container.settingsDataStore.onboardingComplete.first() })
        launchMain().use {
            rule.waitForIdle()
            // On this second launch, the stored flag must keep onboarding away.
            rule.onNodeWithText("Skip").assertDoesNotExist()
            rule.onNodeWithText("TOTAL BALANCE").assertExists()
        }
    }

    @Test
    fun dashboardTotalCountsOnlyAccountsIncludedInIt() {
        finishOnboarding()
        addAccount("a1", "Bank", "1500.50")
        addAccount("a2", "Savings", "900", includeInTotal = false)
        launchMain().use {
            // The total is 1500.50 from Bank only; Savings' 900 is left out because includeInTotal
            // is false.
            rule.waitForText("₹1,500.50")
            // Savings still appears with its own ₹900, even though the total leaves it out.
            rule.onNodeWithText("Savings").assertExists()
            rule.onNodeWithText("₹900").assertExists()
        }
    }
}
