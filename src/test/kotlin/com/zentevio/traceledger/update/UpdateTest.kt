/*
 * Exercises the in-app updater against a local ReleaseServer that the app's update URL is pointed
 * at. The tests check the offer dialog, the DownloadManager request, the installer intent and the
 * What's New dialog. Each test that serves starts its own server on a free port, and stopServer
 * shuts it down after the test. The last test calls checkVersionOnLaunch directly, using plain
 * state holders.
 */
package com.zentevio.traceledger.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.app
import com.zentevio.traceledger.checkVersionOnLaunch
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ReleaseServer

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val apks = TemporaryFolder()

    private var server: ReleaseServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Serves the given versions from the stub and points the primary check at it. */
    private fun serve(vararg versions: String) {
        // The 2048 zero bytes only make the file exist; the server picks the newest file by the
        // version in its name.
        versions.forEach { File(apks.root, "TraceLedger-$it.apk").writeBytes(ByteArray(2048)) }
        // Port 0 lets the OS choose a free port, which is read back through port.
        val started = ReleaseServer(apks.root).start()
        server = started
        runBlocking {
            app().container.settingsDataStore.setUpdateUrls("http://localhost:${started.port}/latest", null)
        }
    }

    @Test
    fun newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() {
        // 1.3.0 beats 1.1.0 in the server's numeric version order, so the dialog must name 1.3.0.
        serve("1.1.0", "1.3.0")
        finishOnboarding()
        launchMain().use { scenario ->
            rule.waitForText("Update available: 1.3.0")
            rule.onNodeWithText("Download & Install").performClick()
            rule.waitForIdle()

            var id = -1L
            // Reads the id of the request the activity queued; it stays -1 if the activity set
            // none.
            scenario.onActivity { id = it.pendingDownloadId }
            val dm = app().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = shadowOf(dm).getRequest(id)
            assertEquals("http://localhost:${server!!.port}/TraceLedger-1.3.0.apk", shadowOf(request).uri.toString())

            // Marks the download done in the shadow, then sends the completion broadcast carrying
            // the same id.
            shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
            app().sendBroadcast(
                Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
            )
            rule.waitForIdle()
            // The installer is an ACTION_VIEW intent for the APK, served through the app's file
            // provider authority.
            scenario.onActivity { activity: MainActivity ->
                val install = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, install.action)
                assertEquals("application/vnd.android.package-archive", install.type)
                assertEquals("com.zentevio.traceledger.provider", install.data!!.authority)
                assertEquals(true, install.data!!.path!!.endsWith("TraceLedger-1.3.0.apk"))
            }
        }
    }

    @Test
    fun noDialogWhenTheServerHasNothingNewerOrIsDown() {
        // This is the same version the What's New test below expects, so nothing newer is on
        // offer.
        serve("1.2.0")
        finishOnboarding()
        launchMain().use {
            rule.waitForText("TOTAL BALANCE")
            // Absence can't be waited for, so a fixed pause gives the launch check time to finish
            // before the assertion.
            Thread.sleep(1_000)
            rule.waitForIdle()
            rule.onNodeWithText("Download & Install").assertDoesNotExist()
        }
        // The second launch runs with the server stopped, so the check can't connect and must
        // still show nothing.
        server!!.stop()
        launchMain().use {
            rule.waitForText("TOTAL BALANCE")
            Thread.sleep(1_000)
            rule.waitForIdle()
            rule.onNodeWithText("Download & Install").assertDoesNotExist()
        }
    }

    @Test
    fun whatsNewShowsOnceAfterInstall() {
        launchMain().use {
            // No finishOnboarding here, so the test taps Skip itself on this fresh install.
            rule.onNodeWithText("Skip").performClick()
            rule.waitForText("What's New in 1.2.0")
            rule.onNodeWithText("Budgets").assertExists()
            rule.onNodeWithText("Got it").performScrollTo().performClick()
            rule.waitForIdle()
            // Waits until lastSeenVersion is stored; otherwise the second launch could race the
            // write and show the dialog again.
            rule.waitUntil(20_000) {
                runBlocking { app().container.settingsDataStore.lastSeenVersion.first() } == "1.2.0"
            }
        }
        launchMain().use {
            rule.waitForText("TOTAL BALANCE")
            rule.onNodeWithText("What's New in 1.2.0").assertDoesNotExist()
        }
    }

    @Test
    fun versionCheckOnLaunchDecidesOnTheFirstCallOnly() {
        val checked = mutableStateOf(false)
        val show = mutableStateOf(false)
        // checked starts false, so this first call decides, and with "1.1.0" it sets show.
        checkVersionOnLaunch(checked, mutableStateOf("1.1.0"), show)
        assertEquals(true, show.value)
        show.value = false
        // checked is now set, so the second call leaves show untouched.
        checkVersionOnLaunch(checked, mutableStateOf("1.1.0"), show)
        assertEquals(false, show.value)
        // The state writes queue work on the main thread; it must run before the next test.
        rule.waitForIdle()
    }
}
