/*
 * Renders the add and edit transaction form and turns the user's input into AddTransactionEvent
 * calls on AddTransactionViewModel. All the field values come from the view model's state flow.
 * The screen itself keeps only flags for which picker, sheet or dialog is open, and the typed
 * template name. Three LaunchedEffects react to state: one loads an existing transaction, one goes
 * back once done turns true, and one closes the save-template dialog once templateSaved turns
 * true, then consumes that flag. Read-only selector fields open bottom sheets through press
 * collectors, and picking from a sheet sends the chosen id back as an event.
 */
package com.zentevio.traceledger.feature.addtransaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.zentevio.traceledger.core.navigation.AddTransactionEventHandler
import com.zentevio.traceledger.core.ui.theme.nothingRed
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.feature.addtransaction.`ComposableSingletons$AddTransactionScreenKt` as S
import com.zentevio.traceledger.feature.templates.TemplatesViewModel
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.FlowCollector

/** What the form shows for each broken rule. */
private fun TransactionValidationError.message() = when (this) {
    // Each case here matches one branch of validate, which reports only the first rule that fails.
    TransactionValidationError.MissingAmount -> "Enter an amount"
    TransactionValidationError.InvalidAmount -> "Enter a valid amount above zero"
    TransactionValidationError.MissingCategory -> "Choose a category"
    TransactionValidationError.MissingFromAccount -> "Choose the account it leaves"
    TransactionValidationError.MissingToAccount -> "Choose the account it reaches"
    TransactionValidationError.SameAccountTransfer -> "Choose two different accounts"
}

/**
 * The add and edit form (the file is not AddTransactionScreen.kt, whose compiled singletons class
 * the first commit's `ComposableSingletons$AddTransactionScreenKt` already names). transactionId
 * loads an existing transaction and offers its deletion; the screen goes back after a save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddTransactionScreen(
    viewModel: AddTransactionViewModel,
    templatesViewModel: TemplatesViewModel,
    transactionId: String?,
    onBack: () -> Unit
) {
    // Created once per view model instance and reused across recompositions. All of the form's
    // events go through it.
    val onEvent = remember(viewModel) { AddTransactionEventHandler(viewModel) }
    val state by viewModel.state.collectAsState()
    val accounts by viewModel.accounts.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val templates by templatesViewModel.templates.collectAsState()
    val showDatePicker = remember { mutableStateOf(false) }
    val showCategories = remember { mutableStateOf(false) }
    val showFrom = remember { mutableStateOf(false) }
    val showTo = remember { mutableStateOf(false) }
    val showTemplates = remember { mutableStateOf(false) }
    val showSaveTemplate = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    val templateName = remember { mutableStateOf("") }

    // load ignores an id it already holds, so running this again keeps the user's edits instead of
    // reloading over them.
    LaunchedEffect(transactionId) { transactionId?.let(viewModel::load) }
    // Keyed on done, so this fires once when a save or delete finishes. The initial false value
    // does nothing.
    LaunchedEffect(state.done) { if (state.done) onBack() }
    // Closes the dialog, clears the typed name and then resets the flag, so the next template save
    // can trigger this effect again.
    LaunchedEffect(state.templateSaved) {
        if (state.templateSaved) {
            showSaveTemplate.value = false
            templateName.value = ""
            onEvent(AddTransactionEvent.ConsumeTemplateSaved)
        }
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row {
            IconButton(onClick = onBack, content = S.closeIcon)
            Text(
                if (transactionId == null) "New transaction" else "Edit transaction",
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        Row {
            TextButton(onClick = { showTemplates.value = true }, content = S.useTemplateLabel)
            TextButton(onClick = { showSaveTemplate.value = true }, content = S.saveAsTemplateLabel)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per transaction type. The label is the enum name with only its first letter
            // capitalised, so EXPENSE shows as "Expense".
            TransactionType.entries.forEach { type ->
                FilterChip(
                    selected = state.type == type,
                    onClick = { onEvent(AddTransactionEvent.ChangeType(type)) },
                    label = { Text(type.name.lowercase().replaceFirstChar { it.uppercase() }) }
                )
            }
        }
        OutlinedTextField(
            value = state.amount,
            onValueChange = { onEvent(AddTransactionEvent.ChangeAmount(it)) },
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth()
        )
        // The date is shown as the day without a leading zero, a short month name and a four-digit
        // year.
        SelectorField(
            value = state.date.format(DateTimeFormatter.ofPattern("d MMM yyyy")),
            label = S.dateLabel,
            collector = DateSelectorPressCollector(showDatePicker),
            trailingIcon = S.dateIcon
        )
        // Which selectors appear follows the same type rules as validate and save: no category for
        // transfers, no source account for income, and no target account for expenses.
        if (state.type != TransactionType.TRANSFER) {
            // Shows the name of the selected category. It is empty when nothing is chosen or the
            // id is not in the current list.
            SelectorField(
                value = categories.firstOrNull { it.id == state.categoryId }?.name.orEmpty(),
                label = S.categoryLabel,
                collector = CategorySelectorPressCollector(showCategories)
            )
        }
        if (state.type != TransactionType.INCOME) {
            SelectorField(
                value = accounts.firstOrNull { it.id == state.fromAccountId }?.name.orEmpty(),
                label = { Text("From account") },
                collector = AccountSelectorPressCollector(showFrom)
            )
        }
        if (state.type != TransactionType.EXPENSE) {
            SelectorField(
                value = accounts.firstOrNull { it.id == state.toAccountId }?.name.orEmpty(),
                label = { Text("To account") },
                collector = AccountSelectorPressCollector(showTo)
            )
        }
        OutlinedTextField(
            value = state.notes,
            onValueChange = { onEvent(AddTransactionEvent.ChangeNotes(it)) },
            label = S.notesLabel,
            modifier = Modifier.fillMaxWidth()
        )
        // The error appears only after a failed save, and the next edit through the view model
        // clears it.
        state.error?.let { Text(it.message(), color = nothingRed) }
        Button(onClick = { onEvent(AddTransactionEvent.Save) }, modifier = Modifier.fillMaxWidth()) {
            Text("Save transaction")
        }
        if (transactionId != null) {
            // Only an existing transaction can be deleted, so the button appears only when an id
            // was passed in.
            TextButton(onClick = { showDelete.value = true }, content = S.deleteTransactionLabel)
        }
    }

    if (showDatePicker.value) {
        // The picker works in UTC milliseconds. The date's start of day is converted at UTC here
        // and read back at UTC on confirm, so the same calendar day comes back whatever the
        // device's time zone.
        val picker = rememberDatePickerState(
            initialSelectedDateMillis = state.date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        )
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    picker.selectedDateMillis?.let {
                        // With no day selected, confirm just closes the dialog and leaves the date
                        // as it was.
                        onEvent(AddTransactionEvent.ChangeDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()))
                    }
                    showDatePicker.value = false
                }, content = S.okButtonLabel)
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }, content = S.cancelDateLabel)
            }
        ) { DatePicker(state = picker) }
    }
    // Each sheet is always composed but returns early while its flag is false.
    PickerSheet(showCategories, categories.map { it.id to it.name }) {
        onEvent(AddTransactionEvent.SelectCategory(it))
    }
    PickerSheet(showFrom, accounts.map { it.id to it.name }) { onEvent(AddTransactionEvent.SelectFromAccount(it)) }
    PickerSheet(showTo, accounts.map { it.id to it.name }) { onEvent(AddTransactionEvent.SelectToAccount(it)) }
    // Only the templates sheet gets a delete button. A picked id is looked up in the current
    // templates, and if that template has gone, nothing is applied.
    PickerSheet(showTemplates, templates.map { it.id to it.name }, "No templates yet", templatesViewModel::deleteTemplate) { id ->
        templates.firstOrNull { it.id == id }?.let { onEvent(AddTransactionEvent.ApplyTemplate(it)) }
    }

    // The dialog does not close on confirm. The templateSaved effect above closes it once the
    // repository save finishes.
    if (showSaveTemplate.value) {
        // Its own width: the platform default width with a text field re-lays out without end
        // under Robolectric.
        AlertDialog(
            onDismissRequest = { showSaveTemplate.value = false },
            modifier = Modifier.padding(24.dp),
            properties = DialogProperties(usePlatformDefaultWidth = false),
            title = S.saveTemplateTitle,
            text = {
                OutlinedTextField(
                    value = templateName.value,
                    onValueChange = { templateName.value = it },
                    label = S.templateNameLabel,
                    placeholder = S.templateNamePlaceholder,
                    singleLine = true
                )
            },
            confirmButton = {
                TextButton(
                    onClick = { onEvent(AddTransactionEvent.SaveAsTemplate(templateName.value)) },
                    enabled = templateName.value.isNotBlank(),
                    content = S.saveButtonLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { showSaveTemplate.value = false }, content = S.cancelSaveTemplateLabel)
            }
        )
    }

    if (showDelete.value) {
        // Confirm hides the dialog, then sends Delete. Navigation back follows from done once the
        // repository delete returns.
        AlertDialog(
            onDismissRequest = { showDelete.value = false },
            title = S.deleteDialogTitle,
            text = S.deleteDialogText,
            confirmButton = {
                TextButton(onClick = {
                    showDelete.value = false
                    onEvent(AddTransactionEvent.Delete)
                }, content = S.deleteButtonLabel)
            },
            dismissButton = {
                TextButton(onClick = { showDelete.value = false }, content = S.cancelDeleteLabel)
            }
        )
    }
}

/** A read-only field that opens its picker through collector when pressed. */
@Composable
private fun SelectorField(
    value: String,
    label: @Composable () -> Unit,
    collector: FlowCollector<Interaction>,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // Remembered so the same source, and the collector listening to it, live as long as this field
    // is in composition.
    val source = remember { MutableInteractionSource() }
    // A read-only text field has no click callback of its own, so presses are observed through its
    // interaction source and handed to the collector, which decides when the picker opens.
    LaunchedEffect(source) { source.interactions.collect(collector) }
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        label = label,
        trailingIcon = trailingIcon,
        interactionSource = source,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * A sheet listing (id, name) options; choosing one reports its id and closes the sheet. With
 * onDelete, each option has a delete button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PickerSheet(
    show: MutableState<Boolean>,
    options: List<Pair<String, String>>,
    empty: String = "Nothing to choose yet",
    onDelete: ((String) -> Unit)? = null,
    onPick: (String) -> Unit
) {
    // Returning early keeps the sheet out of composition while hidden, so it opens fresh each time
    // the flag turns true.
    if (!show.value) return
    ModalBottomSheet(onDismissRequest = { show.value = false }) {
        // The empty message appears alone, since forEach below then draws nothing.
        if (options.isEmpty()) Text(empty, modifier = Modifier.padding(16.dp))
        options.forEach { (id, name) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Picking reports the id first, then closes the sheet.
                Text(
                    name,
                    modifier = Modifier.weight(1f)
                        .clickable { onPick(id); show.value = false }
                        .padding(16.dp)
                )
                // Deleting an option leaves the sheet open, and the list shrinks once the options
                // passed in change.
                onDelete?.let {
                    IconButton(onClick = { it(id) }) {
                        Icon(Icons.Default.Delete, contentDescription = "Delete $name", tint = textSecondary)
                    }
                }
            }
        }
    }
}
