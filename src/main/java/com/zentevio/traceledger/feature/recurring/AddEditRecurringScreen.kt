/*
 * Draws the add or edit form for one recurring rule and reads and writes the rule only through
 * AddEditRecurringViewModel.rule and update. The category and account chips get their lists
 * straight from the app container's transaction repository. The frequency and start date fields
 * are read-only. Their interaction sources are handed to collectors that hold the showSheet or
 * showPicker flag, and these flags open the bottom sheet or the date picker drawn after the form.
 * The start date is kept as an epoch day and converted to and from the picker's milliseconds
 * through DAY_MILLIS.
 */
package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.recurring.RecurringFrequency
import com.zentevio.traceledger.core.ui.components.ChoiceChips
import com.zentevio.traceledger.domain.model.TransactionType
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Milliseconds in one day. Multiplying an epoch day by it gives the midnight UTC instant the date
 * picker works in, and dividing turns a picked instant back into an epoch day.
 */
private const val DAY_MILLIS = 86_400_000L

/**
 * Edits [AddEditRecurringViewModel.rule]: type, amount, category, accounts, frequency (a sheet),
 * start date (a date picker) and notes; Save stores it and goes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditRecurringScreen(viewModel: AddEditRecurringViewModel, onBack: () -> Unit) {
    // The application must be TraceLedgerApp, or this cast throws.
    val repository = (LocalContext.current.applicationContext as TraceLedgerApp).container.transactionRepository
    // Both lists start empty, so the chips show nothing until the repository first emits.
    val categories by repository.observeCategories().collectAsState(emptyList())
    val accounts by repository.observeAccounts().collectAsState(emptyList())
    val rule = viewModel.rule
    // rule.type must be a TransactionType entry name, or valueOf throws; this type decides which
    // chips show below.
    val type = TransactionType.valueOf(rule.type)
    // These remembered flags live in this composition, not in the view model, so they are not kept
    // if the screen is recreated.
    val showSheet = remember { mutableStateOf(false) }
    val showPicker = remember { mutableStateOf(false) }
    // There are separate sources for the frequency field, the date field and the date icon, so
    // each press is tied to its own control.
    val frequencySource = remember { MutableInteractionSource() }
    val dateSource = remember { MutableInteractionSource() }
    val dateIconSource = remember { MutableInteractionSource() }
    // The effect is keyed on Unit, so the collectors start once for the screen's lifetime. The
    // first two collections are launched as children because collect does not return while its
    // source lives. The third runs in the effect's own coroutine and keeps it suspended.
    LaunchedEffect(Unit) {
        launch { frequencySource.interactions.collect(FrequencySelectorPressCollector(showSheet)) }
        launch { dateSource.interactions.collect(DateSelectorFieldPressCollector(showPicker)) }
        dateIconSource.interactions.collect(RecurringDateSelectorPressCollector(showPicker))
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Default.Close, contentDescription = "Cancel") }
            // A rule with an empty id has not been saved yet; save gives it a random UUID.
            Text(
                if (rule.id.isEmpty()) "New Recurring" else "Edit Recurring",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f)
            )
            // Save stays disabled until canSave holds, which needs a positive amount and the
            // accounts the type requires. save calls onBack only after the repository save
            // finishes.
            TextButton(onClick = { viewModel.save(onBack) }, enabled = viewModel.canSave) { Text("Save") }
        }
        Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ChoiceChips("Type", TransactionType.entries.map { it.name to it.name.lowercase().replaceFirstChar(Char::uppercase) }, rule.type) { t ->
                viewModel.update { it.copy(type = t) }
            }
            OutlinedTextField(
                value = rule.amount,
                onValueChange = { a -> viewModel.update { it.copy(amount = a) } },
                label = { Text("Amount") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Chips show only for the fields the type uses. This matches save, which drops
            // categoryId for transfers, fromAccountId for income and toAccountId for expenses.
            if (type != TransactionType.TRANSFER) {
                ChoiceChips("Category", categories.map { it.id to it.name }, rule.categoryId) { c -> viewModel.update { it.copy(categoryId = c) } }
            }
            if (type != TransactionType.INCOME) {
                ChoiceChips("From account", accounts.map { it.id to it.name }, rule.fromAccountId) { a -> viewModel.update { it.copy(fromAccountId = a) } }
            }
            if (type != TransactionType.EXPENSE) {
                ChoiceChips("To account", accounts.map { it.id to it.name }, rule.toAccountId) { a -> viewModel.update { it.copy(toAccountId = a) } }
            }
            // rule.frequency must be a RecurringFrequency entry name. The field shows that entry's
            // label and changes only through the sheet.
            OutlinedTextField(
                value = RecurringFrequency.valueOf(rule.frequency).label,
                onValueChange = {},
                readOnly = true,
                label = { Text("Frequency") },
                interactionSource = frequencySource,
                modifier = Modifier.fillMaxWidth()
            )
            // The epoch day shows as yyyy-MM-dd text through LocalDate.toString. The icon's
            // onClick is empty, so it acts only through dateIconSource.
            OutlinedTextField(
                value = LocalDate.ofEpochDay(rule.startDate).toString(),
                onValueChange = {},
                readOnly = true,
                label = { Text("Start date") },
                trailingIcon = {
                    IconButton(onClick = {}, interactionSource = dateIconSource) {
                        Icon(Icons.Default.CalendarMonth, contentDescription = "Pick start date")
                    }
                },
                interactionSource = dateSource,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = rule.notes.orEmpty(),
                onValueChange = { n -> viewModel.update { it.copy(notes = n) } },
                label = { Text("Notes") },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    // The sheet lists every RecurringFrequency. A tap stores that entry's name, not its label, and
    // closes the sheet.
    if (showSheet.value) {
        ModalBottomSheet(onDismissRequest = { showSheet.value = false }) {
            RecurringFrequency.entries.forEach { f ->
                Text(
                    f.label,
                    Modifier.fillMaxWidth().clickable {
                        viewModel.update { it.copy(frequency = f.name) }
                        showSheet.value = false
                    }.padding(16.dp)
                )
            }
        }
    }
    if (showPicker.value) {
        // The state is created each time the dialog opens and is seeded from the current start
        // date: epoch day 2 becomes 172,800,000 ms.
        val state = rememberDatePickerState(initialSelectedDateMillis = rule.startDate * DAY_MILLIS)
        // OK copies the selection back as a whole epoch day (172,800,000 / 86,400,000 = 2) and
        // closes the dialog; with nothing selected it only closes. A changed start date also makes
        // save reset the rule's next due date to it.
        DatePickerDialog(
            onDismissRequest = { showPicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { ms -> viewModel.update { it.copy(startDate = ms / DAY_MILLIS) } }
                    showPicker.value = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showPicker.value = false }) { Text("Cancel") } }
        ) { DatePicker(state) }
    }
}
