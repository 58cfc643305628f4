/*
 * Builds the settings page as one scrolling column with appearance, reminder, data and manage
 * sections, followed by dialogs for the reminder time and the CSV import preview. Current values
 * come from the theme, currency and number format managers and from the settings data store, each
 * collected as Compose state. Export and import go through activity result launchers, whose
 * callbacks launch the matching effects in the screen's coroutine scope. A CSV import has two
 * steps: the picked file is previewed first, and only the dialog's Import button starts the
 * import, which reports progress through importProgress.
 */
package com.zentevio.traceledger.feature.settings

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.currency.Currency
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.currency.NumberFormatManager
import com.zentevio.traceledger.core.datastore.NumberFormat
import com.zentevio.traceledger.core.export.ExportFormat
import com.zentevio.traceledger.core.importer.ImportPreview
import com.zentevio.traceledger.core.navigation.ExportAndNotifyEffect
import com.zentevio.traceledger.core.navigation.ImportAndNotifyEffect
import com.zentevio.traceledger.core.navigation.ImportCsvEffect
import com.zentevio.traceledger.core.navigation.PreviewCsvEffect
import com.zentevio.traceledger.core.ui.theme.ThemeManager
import com.zentevio.traceledger.core.ui.theme.ThemeMode
import com.zentevio.traceledger.core.ui.theme.textSecondary
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The reminder time until the user sets one. */
private const val DEFAULT_REMINDER_HOUR = 20

/**
 * Theme, currency, number grouping, the daily reminder, export and import, and the way into the
 * screens that have no tab: [onNavigate] gets their route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    snackbarHostState: SnackbarHostState,
    onNavigate: (String) -> Unit
) {
    val context = LocalContext.current
    // The application must be TraceLedgerApp, because the data store and the import and export
    // effects all come from it.
    val app = context.applicationContext as TraceLedgerApp
    val settingsStore = app.container.settingsDataStore
    // Coroutines launched from this scope are cancelled when the screen leaves composition, and
    // that includes a running export or import.
    val scope = rememberCoroutineScope()

    // The flow is remembered so that recompositions reuse it. Until its first value the theme is
    // null, and no theme chip is selected.
    val themeMode by remember { ThemeManager.themeModeFlow(context) }.collectAsState(initial = null)
    val currency by CurrencyManager.currency.collectAsState()
    val numberFormat by NumberFormatManager.format.collectAsState()
    // This is null until the store first emits. Every check compares it with true, so an unknown
    // state shows the reminder as off.
    val reminderEnabled by settingsStore.reminderEnabled.collectAsState(initial = null)
    // Hour and minute are kept as State objects, not delegates, so the permission callback and the
    // helpers read them when they run. A stored null falls back to the default, so with nothing
    // saved the time shows as 20:00.
    val reminderHour = remember { settingsStore.reminderHour.map { it ?: DEFAULT_REMINDER_HOUR } }
        .collectAsState(initial = DEFAULT_REMINDER_HOUR)
    val reminderMinute = remember { settingsStore.reminderMinute.map { it ?: 0 } }
        .collectAsState(initial = 0)
    var showCurrencies by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }

    // The import state is held as MutableState objects so they can be handed to loadImportPreview
    // directly. importType tells the shared file picker's callback which import was asked for.
    val importType = remember { mutableStateOf(ImportType.JSON) }
    val importPreview = remember { mutableStateOf<ImportPreview?>(null) }
    val pendingImportUri = remember { mutableStateOf<Uri?>(null) }
    val showImportPreview = remember { mutableStateOf(false) }
    // This holds a percentage while a CSV import runs; null hides the bar.
    var importProgress by remember { mutableStateOf<Int?>(null) }

    // Builds one result callback per export format. CreateDocument returns null when the user
    // backs out, and then nothing is exported.
    val exportTo: (ExportFormat) -> (Uri?) -> Unit = { format ->
        { uri -> if (uri != null) scope.launch { ExportAndNotifyEffect(app, format, uri, snackbarHostState) } }
    }
    // The MIME type sets the type of the document that is created; the launch argument is only the
    // suggested file name.
    val exportJson = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json"), exportTo(ExportFormat.JSON)
    )
    val exportCsv = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv"), exportTo(ExportFormat.CSV)
    )
    // One file picker serves both imports, so importType must be set before each launch. A JSON
    // file is imported at once, while a CSV file only loads a preview and waits for the dialog.
    val openDocument = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            when (importType.value) {
                ImportType.JSON -> ImportAndNotifyEffect(app, uri, snackbarHostState)
                ImportType.CSV -> loadImportPreview(
                    onImportPreviewRequested = { PreviewCsvEffect(app, it) },
                    uri = uri,
                    onImportError = { scope.launch { snackbarHostState.showSnackbar(it) } },
                    importPreview = importPreview,
                    pendingImportUri = pendingImportUri,
                    showImportPreview = showImportPreview
                )
            }
        }
    }
    // After a grant, the reminder is switched on with the current time. A denial changes nothing,
    // so the switch stays off.
    val askPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scope.launch {
            enableReminderOnPermission(settingsStore, context, reminderHour, reminderMinute)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text("SETTINGS", color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineMedium)

        SectionLabel("APPEARANCE")
        // The chip whose value equals themeMode is marked. The write runs in a coroutine, and the
        // chip follows once the flow emits the new mode.
        ChoiceRow("Theme", listOf("Dark" to ThemeMode.DARK, "Light" to ThemeMode.LIGHT), themeMode) {
            scope.launch { setThemeMode(context, it) }
        }
        // The Box anchors the dropdown to the currency row. Each entry shows its code and symbol,
        // and picking one sets it and closes the menu.
        Box {
            SettingRow("Currency", "${currency.code} ${currency.symbol}") { showCurrencies = true }
            DropdownMenu(expanded = showCurrencies, onDismissRequest = { showCurrencies = false }) {
                Currency.entries.forEach {
                    DropdownMenuItem(
                        text = { Text("${it.code} ${it.symbol}") },
                        onClick = {
                            CurrencyManager.setCurrency(it)
                            showCurrencies = false
                        }
                    )
                }
            }
        }
        ChoiceRow(
            "Number format",
            listOf("Indian" to NumberFormat.INDIAN, "International" to NumberFormat.INTERNATIONAL),
            numberFormat
        ) { NumberFormatManager.setFormat(it) }

        SectionLabel("REMINDER")
        // on is the value the tap asks for, and turning off always goes straight through. From API
        // 33 (TIRAMISU) up, turning on needs POST_NOTIFICATIONS; without it, the permission
        // request runs instead and askPermission's callback enables the reminder. Below API 33, or
        // when the permission is already held, the reminder is enabled and scheduled at once.
        Row(
            modifier = Modifier.fillMaxWidth().toggleable(value = reminderEnabled == true) { on ->
                when {
                    !on -> scope.launch { disableReminder(settingsStore, context) }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED ->
                        askPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                    else -> scope.launch {
                        enableReminderAndSchedule(settingsStore, context, reminderHour, reminderMinute)
                    }
                }
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Daily reminder", color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
            // onCheckedChange is null, so the switch only shows the state and the row's toggleable
            // handles every tap, including taps on the switch.
            Switch(checked = reminderEnabled == true, onCheckedChange = null)
        }
        // The time can change only while the reminder is on, as saving it schedules the alarm.
        if (reminderEnabled == true) {
            // The time is zero-padded 24-hour text: hour 9 and minute 5 show as 09:05.
            SettingRow("Reminder time", "%02d:%02d".format(reminderHour.value, reminderMinute.value)) {
                showTimePicker = true
            }
        }

        SectionLabel("DATA")
        SettingRow("Export JSON") { exportJson.launch("traceledger-backup.json") }
        SettingRow("Export CSV") { exportCsv.launch("traceledger-transactions.csv") }
        SettingRow("Import JSON backup") {
            importType.value = ImportType.JSON
            // application/octet-stream is accepted too, so a backup that the file provider does
            // not label as JSON can still be picked.
            openDocument.launch(arrayOf("application/json", "application/octet-stream"))
        }
        SettingRow("Import CSV transactions") {
            importType.value = ImportType.CSV
            openDocument.launch(arrayOf("text/*"))
        }
        // The bar is determinate: a progress of 40 draws as 0.4 of the width.
        importProgress?.let { LinearProgressIndicator(progress = { it / 100f }, modifier = Modifier.fillMaxWidth()) }

        SectionLabel("MANAGE")
        // Each pair holds a row title and the route string handed to onNavigate.
        listOf("Accounts" to "accounts", "Categories" to "categories", "Budgets" to "budgets",
            "Recurring" to "recurring").forEach { (title, route) -> SettingRow(title) { onNavigate(route) } }
    }

    // The picker state is created when the dialog opens, so it starts from the saved time each
    // time. Confirm closes the dialog first and then saves the new time in a coroutine.
    if (showTimePicker) {
        val state = rememberTimePickerState(reminderHour.value, reminderMinute.value, is24Hour = true)
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            title = ComposableSingletonsSettingsScreen.reminderTimeTitle,
            text = { TimePicker(state = state) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showTimePicker = false
                        scope.launch { saveReminderTime(settingsStore, state, context) }
                    },
                    content = ComposableSingletonsSettingsScreen.setTimeLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { showTimePicker = false }, content = ComposableSingletonsSettingsScreen.cancelTimeLabel)
            }
        )
    }

    // The preview is copied to a local val so the null check below smart-casts it.
    val preview = importPreview.value
    // The dialog shows only when the flag is set and a preview exists. Dismissing it keeps the
    // preview and the pending uri, but nothing is imported.
    if (showImportPreview.value && preview != null) {
        AlertDialog(
            onDismissRequest = { showImportPreview.value = false },
            title = { Text("IMPORT CSV") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The counts come from the preview, for example "12 row(s) will import, 2
                    // row(s) can't be read".
                    Text("${preview.validRows} row(s) will import, ${preview.invalidRows} row(s) can't be read")
                    preview.sampleRows.forEach {
                        // Each sample row is a list of cells, joined with " · " and cut to one
                        // line.
                        Text(it.joinToString(" · "), color = textSecondary, maxLines = 1,
                            overflow = TextOverflow.Ellipsis)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showImportPreview.value = false
                    val uri = pendingImportUri.value ?: return@TextButton
                    scope.launch {
                        // Confirm closes the dialog first, and with no pending uri nothing runs.
                        // The progress callback keeps values below 100 and turns 100 into null, so
                        // the bar hides when the import reports that it is done.
                        try {
                            ImportCsvEffect(app, uri, { importProgress = it.takeIf { p -> p < 100 } }, snackbarHostState)
                        } catch (e: Exception) {
                            // A failure clears the bar, which would otherwise stay at its last
                            // value, and shows the exception message.
                            importProgress = null
                            snackbarHostState.showSnackbar("Import failed: ${e.message}")
                        }
                    }
                }) { Text("Import") }
            },
            dismissButton = {
                TextButton(onClick = { showImportPreview.value = false }, content = ComposableSingletonsSettingsScreen.cancelImportLabel)
            }
        )
    }
}

/**
 * The top padding is what separates one section from the row above it.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(top = 16.dp))
}

/**
 * A full-width tappable row; when value is given, it shows at the right in the secondary colour.
 */
@Composable
private fun SettingRow(title: String, value: String? = null, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
        if (value != null) Text(value, color = textSecondary)
    }
}

/** A title and one chip per choice, the [selected] one marked. */
@Composable
private fun <T> ChoiceRow(title: String, choices: List<Pair<String, T>>, selected: T?, onSelect: (T) -> Unit) {
    // Chips are matched by equality, so a null selected value, as before a flow's first value,
    // marks no chip.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
        choices.forEach { (label, value) ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(label) })
        }
    }
}
