/*
 * Hosts the Compose UI and wires start-up work around it. Theme and onboarding state are read once
 * synchronously so the first frame matches stored settings, then collected as flows so later
 * changes recompose. Once onboarding is complete, update checks, the What's New sheet, the deep
 * link to the add screen and the bottom bar are layered over the navigation graph. A
 * download-complete receiver, registered in onCreate and unregistered in onDestroy, sends a
 * finished download whose id matches pendingDownloadId to the package installer through a
 * FileProvider content URI.
 */
package com.zentevio.traceledger

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import com.zentevio.traceledger.core.navigation.TraceLedgerNavGraph
import com.zentevio.traceledger.core.ui.components.BottomBar
import com.zentevio.traceledger.core.ui.theme.ThemeManager
import com.zentevio.traceledger.core.ui.theme.ThemeMode
import com.zentevio.traceledger.core.ui.theme.TraceLedgerTheme
import com.zentevio.traceledger.core.util.ChangelogParser
import com.zentevio.traceledger.feature.about.WhatsNewSheet
import com.zentevio.traceledger.feature.onboarding.OnboardingScreen
import com.zentevio.traceledger.feature.update.UpdateDialog
import com.zentevio.traceledger.feature.update.UpdateInfo
import com.zentevio.traceledger.feature.widget.WidgetUpdateHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Id of the download whose completion should start an install. Because it is internal, code
     * outside this class can set it, and the receiver compares each broadcast's id against it.
     */
    internal var pendingDownloadId: Long = -1L

    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -1 is the fallback when the broadcast carries no id.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Other downloads on the device also broadcast ACTION_DOWNLOAD_COMPLETE, so only the
            // one this activity is waiting for gets past this check.
            if (id != pendingDownloadId) return

            val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val q = DownloadManager.Query().setFilterById(id)
            // The cursor is filtered to this one id and is closed below whatever status it
            // reports.
            val c = dm.query(q)

            if (c.moveToFirst()) {
                val statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                // A negative index means the status column is absent. Failed downloads also skip
                // the install.
                if (statusIndex >= 0 && c.getInt(statusIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                    val localFileUri = c.getString(uriIndex)
                    // The local URI string is passed on, and triggerInstall uses only its path
                    // part.
                    triggerInstall(localFileUri!!)
                }
            }
            c.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The app draws behind the system bars, and the Scaffold's contentWindowInsets below pads
        // content back out of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val app = applicationContext as TraceLedgerApp

        val settingsDataStore: SettingsDataStore = app.container.settingsDataStore

        // runBlocking holds onCreate until the first stored value arrives, so the first
        // composition uses the saved theme instead of a default. The same values seed
        // collectAsState below.
        val initialThemeMode = runBlocking { ThemeManager.themeModeFlow(applicationContext).first() }
        val initialOnboardingComplete = runBlocking {
            settingsDataStore.onboardingComplete.first()
        }

        // The coroutine is not awaited, so this work runs alongside the UI and is cancelled with
        // the lifecycle. generateIfNeeded starts only after CurrencyManager.init returns.
        lifecycleScope.launch {
            CurrencyManager.init(applicationContext)

            // Generate any due recurring transactions on every app open.
            app.container.recurringGenerator.generateIfNeeded()
        }

        // From API 33 a runtime-registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from the system and this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            // Earlier releases have no such flag, so the lint warning is suppressed.
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }

        // Read once from the launching intent, so the navigation effect below acts on the value
        // the activity was created with.
        val widgetNavigateToAdd =
            intent.getBooleanExtra("navigate_to_add_transaction", false)

        setContent {
            val context = LocalContext.current
            val view = LocalView.current

            val themeMode by ThemeManager.themeModeFlow(context)
                .collectAsState(initial = initialThemeMode)

            val onboardingComplete by settingsDataStore.onboardingComplete
                .collectAsState(initial = initialOnboardingComplete)

            // Match the system bar icon colours to the current theme
            LaunchedEffect(themeMode) {
                // Only LIGHT counts as light, so every other ThemeMode value gets the light icons
                // meant for dark bars.
                val isLight = themeMode == ThemeMode.LIGHT
                val insetsController = WindowCompat.getInsetsController(this@MainActivity.window, view)
                insetsController.isAppearanceLightStatusBars = isLight
                insetsController.isAppearanceLightNavigationBars = isLight
            }

            // This starts as null until the store emits, and the What's New effect treats null as
            // not yet loaded.
            val lastSeenVersion by settingsDataStore.lastSeenVersion
                .collectAsState(initial = null)

            // This latches after the first real comparison. Dismissing the sheet writes
            // lastSeenVersion, which restarts the effect below, and this flag stops that restart
            // from showing the sheet again.
            val whatsNewChecked = remember { mutableStateOf(false) }
            val showWhatsNew = remember { mutableStateOf(false) }
            val updateInfo = remember { mutableStateOf<UpdateInfo?>(null) }

            // Check What's New — show if this is an upgrade
            LaunchedEffect(lastSeenVersion) {
                if (whatsNewChecked.value || lastSeenVersion == null) return@LaunchedEffect
                whatsNewChecked.value = true
                val currentVersion = com.zentevio.traceledger.BuildConfig.VERSION_NAME
                // For example, a stored 1.2.0 and a build of 1.3.0 show the sheet. Any difference
                // counts, including a downgrade.
                if (lastSeenVersion != currentVersion) {
                    showWhatsNew.value = true
                }
            }

            // Check updates every time onboarding completes (gate opens)
            LaunchedEffect(onboardingComplete) {
                // The effect restarts whenever onboardingComplete changes, so finishing onboarding
                // triggers the check without relaunching. Null (not yet read) and false both
                // return here.
                if (onboardingComplete != true) return@LaunchedEffect

                // ── 1. Primary update check ───────────────────────────────────
                updateInfo.value = runCatching {
                    UpdateChecker.checkForUpdate()
                }.getOrNull()

                // ── 2. Fallback update check ──────────────────────────────────
                if (updateInfo.value == null) {
                    updateInfo.value = runCatching {
                        DriveUpdateChecker.checkForUpdate()
                    }.getOrNull()
                }
            }

            TraceLedgerTheme(themeMode = themeMode) {

                // Until onboarding is stored as complete, only the onboarding screen is composed.
                // The dialog, sheet and navigation below are skipped.
                if (onboardingComplete != true) {
                    OnboardingScreen(
                        onFinish = {
                            // Persist onboarding completion asynchronously
                            lifecycleScope.launch {
                                // Once this is written, the onboardingComplete flow emits true.
                                // That recomposes into the main UI and restarts the update-check
                                // effect.
                                settingsDataStore.setOnboardingComplete(true)
                            }
                        }
                    )
                    return@TraceLedgerTheme
                }

                // Setting updateInfo to null on dismiss removes the dialog. It comes back only if
                // the update-check effect runs again.
                updateInfo.value?.let { info ->
                    UpdateDialog(
                        info = info,
                        onDismiss = { updateInfo.value = null }
                    )
                }

                if (showWhatsNew.value) {
                    // remember caches the parsed list across recompositions, but the version
                    // filter runs again on each recomposition.
                    val changelog = remember {
                        ChangelogParser
                            .loadVersioned(context)
                    }.firstOrNull { it.version == com.zentevio.traceledger.BuildConfig.VERSION_NAME }

                    // If no entry matches the running version, nothing is shown, showWhatsNew
                    // stays true and lastSeenVersion is not written.
                    changelog?.let {
                        WhatsNewSheet(
                            changelog = it,
                            onDismiss = {
                                showWhatsNew.value = false
                                lifecycleScope.launch {
                                    // Storing the current version makes later launches of this
                                    // build compare equal and skip the sheet.
                                    settingsDataStore.setLastSeenVersion(
                                        com.zentevio.traceledger.BuildConfig.VERSION_NAME
                                    )
                                }
                            }
                        )
                    }
                }

                val navController = rememberNavController()

                // Navigation waits one frame because the graph must be set on the controller
                // before navigate can resolve a route.
                LaunchedEffect(Unit) {
                    // Read once from the launching intent; the Unit key keeps this from navigating
                    // again on recomposition. launchSingleTop avoids stacking a second add screen.
                    // The nav graph is set when the Scaffold lays out its content, after this effect
                    // starts, so navigating waits for the next frame.
                    withFrameNanos { }
                    if (widgetNavigateToAdd) {
                        navController.navigate("add_transaction") {
                            launchSingleTop = true
                        }
                    }
                }

                // Updated from the nav graph's current back stack entry
                var currentRoute by remember { mutableStateOf<String?>(null) }

                // Copying the route into a local val lets the non-null smart cast hold for
                // startsWith.
                val route = currentRoute
                // statistics is matched by prefix, so a route beginning with statistics, such as
                // one with arguments appended, still shows the bar.
                val showBottomBar = route != null && (
                    route == "dashboard" ||
                        route == "transactions" ||
                        route.startsWith("statistics") ||
                        route == "settings"
                    )

                val snackbarHostState = remember { SnackbarHostState() }

                Scaffold(
                    bottomBar = {
                        if (showBottomBar) {
                            BottomBar(
                                currentRoute = currentRoute,
                                onNavigate = { destination ->
                                    navController.navigate(destination) {
                                        // Popping to dashboard with saveState keeps at most one
                                        // copy of each tab above it. restoreState brings back the
                                        // saved state of the tab being opened.
                                        popUpTo("dashboard") { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                onAddClick = {
                                    navController.navigate("add_transaction")
                                }
                            )
                        }
                    },
                    snackbarHost = {
                        SnackbarHost(hostState = snackbarHostState)
                    },

                    // Apply only the system bar insets to the content
                    contentWindowInsets = WindowInsets.systemBars
                ) { innerPadding ->
                    Box(
                        modifier = Modifier
                            .padding(innerPadding)
                    ) {
                        // The graph draws inside the padded Box, so no screen sits under the
                        // bottom bar or the system bars.
                        TraceLedgerNavGraph(
                            navController = navController,
                            snackbarHostState = snackbarHostState,
                            isLightTheme = themeMode == ThemeMode.LIGHT
                        )

                        // This is read after the graph is set. Writing currentRoute recomposes the
                        // outer scope, where showBottomBar is recomputed.
                        val navBackStackEntry by navController.currentBackStackEntryAsState()
                        currentRoute = navBackStackEntry?.destination?.route
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Ensure widget is up to date every time the app comes to the foreground.
        WidgetUpdateHelper.requestUpdate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered, and the catch ignores that
        // along with any other exception.
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (_: Exception) {}
    }

    /**
     * Converts the download's file URI into a content URI the installer can read, since other apps
     * cannot be handed file URIs on newer Android releases.
     */
    private fun triggerInstall(localFileUri: String) {
        try {
            val uri = Uri.parse(localFileUri)
            // A URI with no path returns without installing.
            val path = uri.path ?: return
            val file = File(path)

            // The authority must match a FileProvider declared with a path that covers the
            // download location. Otherwise getUriForFile throws and the catch below logs the
            // error.
            val contentUri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                file
            )

            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(
                    contentUri,
                    "application/vnd.android.package-archive"
                )
                // The read grant lets the installer open the content URI, and NEW_TASK starts it
                // in a task of its own.
                flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(installIntent)
        } catch (e: Exception) {
            // Failures are only printed to the log, and the user sees no message.
            e.printStackTrace()
        }
    }
}
