/*
 * Drives the category screens through Compose on Robolectric: it opens settings, adds two
 * categories, renames and restyles one, then reads the repository's first emission to check each
 * stored name, icon and colour. Each fill call ends back on the list, so the next tap always
 * starts from the same screen.
 */
package com.zentevio.traceledger.categories

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.zentevio.traceledger.app
import com.zentevio.traceledger.feature.categories.CategoryIcons
import com.zentevio.traceledger.feature.categories.categoryColors
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.settings.openSettings
import com.zentevio.traceledger.settings.tap
import com.zentevio.traceledger.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Fills and saves whichever category form is open; the indexes choose picker children in
     * on-screen order, which the final assertion matches against the key order of
     * CategoryIcons.all and the entries of categoryColors.
     */
    private fun fill(name: String, iconIndex: Int, colorIndex: Int) {
        rule.onNodeWithText("Category Name").performTextReplacement(name)
        rule.onNodeWithTag("icon picker").onChildren()[iconIndex].performClick()
        rule.onNodeWithTag("color picker").onChildren()[colorIndex].performClick()
        rule.onNodeWithText("Save").performClick()
        // Waiting for the list heading means the next step starts only after the form has closed.
        rule.waitForText("CATEGORIES")
    }

    @Test
    fun createTwoCategoriesThenChangeOnesNameIconAndColour() {
        finishOnboarding()
        launchMain().use {
            rule.openSettings()
            rule.tap("Categories")
            rule.waitForText("CATEGORIES")
            rule.onNodeWithContentDescription("Add Category").performClick()
            fill("Food", iconIndex = 1, colorIndex = 1)
            rule.onNodeWithContentDescription("Add Category").performClick()
            fill("Rent", iconIndex = 5, colorIndex = 6)
            rule.waitForText("Rent")

            rule.onNodeWithText("Food").performClick()
            // Tapping Food opens its edit form; the wait holds until an editable field shows Food,
            // so fill replaces the loaded name rather than acting on a form still being filled in.
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction() and hasText("Food")).fetchSemanticsNodes().isNotEmpty() }
            fill("Groceries", iconIndex = 3, colorIndex = 9)

            // icons[i] is the i-th key of CategoryIcons.all, the same position fill clicked in the
            // icon picker.
            val icons = CategoryIcons.all.keys.toList()
            // The expected list puts Groceries before Rent, which is the order observeCategories
            // must emit; stored colours are wrapped in Color so they compare with categoryColors
            // entries.
            assertEquals(
                listOf(Triple("Groceries", icons[3], categoryColors[9]), Triple("Rent", icons[5], categoryColors[6])),
                runBlocking { app().container.categoryRepository.observeCategories().first() }
                    .map { Triple(it.name, it.icon, Color(it.color)) }
            )
        }
    }
}
