package com.zentevio.traceledger.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.app
import com.zentevio.traceledger.waitForText
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * Opens the Settings tab and waits for its heading.
 */
fun ComposeTestRule.openSettings() {
    onNodeWithText("Settings").performClick()
    waitForText("SETTINGS")
}

/** Clicks a row of the settings screen once it shows, scrolling to it first. */
fun ComposeTestRule.tap(text: String) {
    waitForText(text)
    onNodeWithText(text).performScrollTo().performClick()
    // Lets the tap's effects settle before the caller's next step.
    waitForIdle()
}

/** A document for the pickers: a content URI whose reads and writes go to a file in the cache. */
fun document(name: String, text: String? = null): Uri {
    // With no text the file is left as it is, so a file written by an export can be read back by
    // the import.
    val file = File(app().cacheDir, name).also { if (text != null) it.writeText(text) }
    val uri = Uri.parse("content://documents/$name")
    shadowOf(app().contentResolver).apply {
        registerInputStreamSupplier(uri) { FileInputStream(file) }
        registerOutputStreamSupplier(uri) { FileOutputStream(file) }
    }
    return uri
}

/** Taps [row], then answers the document picker it opens with [uri], as the user's choice. */
fun ComposeTestRule.pick(scenario: ActivityScenario<MainActivity>, row: String, uri: Uri) {
    tap(row)
    scenario.onActivity {
        // No picker ever shows. The started intent is answered directly with [uri] as its data.
        val shadow = shadowOf(it)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}

/** Waits for a snackbar's text, then lets the snackbar time out so it covers no row. */
fun ComposeTestRule.snackbar(text: String) {
    waitForText(text)
    mainClock.advanceTimeBy(5_000)
}
