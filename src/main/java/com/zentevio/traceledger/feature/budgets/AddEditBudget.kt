/*
 * Edits one budget row through the app container's budget repository, taking the category list
 * from the transaction repository. The form state is three remembered values: the chosen category
 * id, the limit text and whether the delete dialog is open. A keyed effect fills the first two
 * when an existing budget loads. Save and delete both run on a main-thread scope and leave through
 * onBack when done. The category chips offer only categories that no other budget holds.
 */
package com.zentevio.traceledger.feature.budgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.core.ui.components.ChoiceChips
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds a budget ([budgetId] null) or edits and deletes one: a category without a budget of its
 * own and its monthly limit.
 */
@Composable
fun AddEditBudgetScreen(budgetId: String?, onBack: () -> Unit) {
    val app = LocalContext.current.applicationContext as TraceLedgerApp
    val repository = app.container.budgetRepository
    // Both lists start empty, so the chips stay blank until each flow has emitted once.
    val categories by app.container.transactionRepository.observeCategories().collectAsState(emptyList())
    val budgets by repository.observeBudgets().collectAsState(emptyList())
    // Saving and deleting navigate back, which must happen on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    var categoryId by remember { mutableStateOf<String?>(null) }
    var limit by remember { mutableStateOf("") }
    var confirmDelete by remember { mutableStateOf(false) }
    val s = `ComposableSingletons$AddEditBudgetScreenKt`

    // Runs again only when budgetId changes. For a new budget, or for an id that loads nothing,
    // the fields keep their empty defaults.
    LaunchedEffect(budgetId) {
        budgetId?.let { repository.getBudget(it) }?.let {
            categoryId = it.categoryId
            limit = it.monthlyLimit
        }
    }
    // Parsed on every recomposition: "12.50" gives 12.50, while "", "0", "-3" or "1,5" give null
    // and keep Save disabled.
    val amount = limit.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }

    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = s.closeIcon)
            Text(
                if (budgetId == null) "New Budget" else "Edit Budget",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f)
            )
            // Save is enabled only when a category and a positive amount exist, and the two !!
            // below rely on that. An edit keeps its id, while a new budget gets a random UUID.
            // toPlainString stores an input of "1e2" as "100" rather than "1E+2".
            TextButton(
                onClick = {
                    val id = budgetId ?: UUID.randomUUID().toString()
                    scope.launch {
                        upsertBudgetAndBack(app, BudgetEntity(id, categoryId!!, amount!!.toPlainString()), onBack)
                    }
                },
                enabled = categoryId != null && amount != null
            ) { Text("Save") }
        }
        // Hides categories used by other budgets but keeps the one this budget holds. With budget
        // X on category A, a new budget offers every category but A, while editing X still offers
        // A. With budgetId null, the id test is true for every budget, so every budget's category
        // is hidden.
        ChoiceChips(
            "Category",
            categories.filter { c -> budgets.none { it.categoryId == c.id && it.id != budgetId } }.map { it.id to it.name },
            categoryId
        ) { categoryId = it }
        OutlinedTextField(
            value = limit,
            onValueChange = { limit = it },
            label = s.monthlyLimitLabel,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        if (budgetId != null) {
            TextButton(onClick = { confirmDelete = true }, content = s.deleteBudgetLabel)
        }
    }
    // The dialog exists only while editing, so confirmDelete cannot open it for a new budget.
    if (confirmDelete && budgetId != null) {
        // Confirm deletes the row and only then calls onBack; dismissing or cancelling just closes
        // the dialog.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Delete this budget?") },
            confirmButton = {
                TextButton(
                    onClick = { scope.launch { repository.deleteBudget(budgetId); onBack() } },
                    content = s.deleteButtonLabel
                )
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = s.cancelButtonLabel) }
        )
    }
}
