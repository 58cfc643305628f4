/*
 * Renders one recurring rule as a card. Its only state of its own is whether the delete
 * confirmation is showing. Taps on the card, the switch and the dialog go back through the onEdit,
 * onToggleActive and onDelete callbacks, so the card never changes the rule itself. Button labels
 * and dialog texts come from RecurringTransactionsScreenSingletons, which the list screen also
 * uses.
 */
package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.Currency
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.recurring.RecurringFrequency
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary
import java.time.LocalDate

/**
 * One rule: its notes, amount, frequency and next due date; a tap edits it, the switch pauses or
 * resumes it and Delete removes it once confirmed.
 */
@Composable
fun RecurringItemCard(
    recurring: RecurringTransactionEntity,
    currency: Currency,
    onEdit: () -> Unit,
    onDelete: (RecurringTransactionEntity) -> Unit,
    onToggleActive: (RecurringTransactionEntity) -> Unit
) {
    var confirmDelete by remember { mutableStateOf(false) }
    val s = RecurringTransactionsScreenSingletons
    // recurring.frequency must be a RecurringFrequency entry name; its label is used twice below.
    val frequency = RecurringFrequency.valueOf(recurring.frequency).label
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onEdit),
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Blank or null notes fall back to the frequency label as the title.
                Text(recurring.notes?.takeIf { it.isNotBlank() } ?: frequency, style = MaterialTheme.typography.titleMedium)
                Text(CurrencyFormatter.format(recurring.amount, currency))
                // Only an active rule shows its next due date, as an ISO date from the epoch day;
                // a paused rule shows "paused" in its place.
                Text(
                    if (recurring.isActive) "$frequency · next ${LocalDate.ofEpochDay(recurring.nextDueDate)}"
                    else "$frequency · paused",
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
                // Delete only opens the confirmation; nothing is removed until the dialog's
                // confirm button is pressed.
                TextButton(onClick = { confirmDelete = true }, content = s.deleteLabelLambda)
            }
            // checked follows recurring.isActive, so the switch moves only when the caller hands
            // in an updated rule. The click passes the rule as it is now.
            Switch(checked = recurring.isActive, onCheckedChange = { onToggleActive(recurring) })
        }
    }
    // Confirm hides the dialog before it calls onDelete; dismissing or Cancel only hides it.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = s.deleteDialogTitleLambda,
            text = s.deleteDialogTextLambda,
            confirmButton = {
                TextButton(onClick = { confirmDelete = false; onDelete(recurring) }, content = s.deleteButtonLambda)
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = s.cancelButtonLambda) }
        )
    }
}
