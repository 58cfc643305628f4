/*
 * Shows one transaction in a modal bottom sheet and guards deletion behind a second dialog. The
 * `confirm` flag links them: the outlined button sets it, and while it is true an AlertDialog is
 * drawn next to the sheet. Edit goes straight to onEdit. Dismissing, cancelling or confirming the
 * dialog clears the flag. The caller formats `amount` and passes it in as text.
 */
package com.zentevio.traceledger.feature.transactions.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.TransactionUiModel

/**
 * The tapped transaction's amount, type, date and notes, with Edit and Delete; Delete asks first
 * and then calls onDelete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionDetailSheet(
    transaction: TransactionUiModel,
    amount: String,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit
) {
    // Held with `remember`, so the flag starts false each time the sheet enters composition. It
    // lives outside the ModalBottomSheet so that the dialog can be drawn beside the sheet rather
    // than inside it.
    val confirm = remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(amount, style = MaterialTheme.typography.headlineSmall)
            // Turns the enum name into a capitalised word, so EXPENSE becomes "Expense" before the
            // middle dot and the date.
            Text("${transaction.type.name.lowercase().replaceFirstChar { it.uppercase() }} · ${transaction.date}",
                color = textSecondary)
            // Transactions without notes get no notes line at all, not an empty one.
            transaction.notes?.let { Text(it) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Delete only raises the confirmation flag; onDelete runs later, from the dialog.
                OutlinedButton(onClick = { confirm.value = true }, content = deleteOutlinedButtonLabel)
                Button(onClick = onEdit, content = editButtonLabel)
            }
        }
    }
    // The flag is cleared before onDelete runs, so the dialog closes whatever the caller does
    // next.
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            title = deleteDialogTitle,
            text = deleteDialogText,
            confirmButton = {
                TextButton(onClick = { confirm.value = false; onDelete() }, content = deleteButtonLabel)
            },
            dismissButton = { TextButton(onClick = { confirm.value = false }, content = cancelButtonLabel) }
        )
    }
}
