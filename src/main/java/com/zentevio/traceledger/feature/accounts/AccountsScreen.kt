/*
 * Lists the accounts and handles deleting them. AccountsScreen collects the view model's accounts
 * and renders them in a lazy list, with each row's content built from the accounts, the click
 * callback and the pendingDeletion state. When pendingDeletion holds an account, a confirm dialog
 * opens. Confirming calls AccountsViewModel.deleteAccount, and that call's refusal callback sets
 * cannotDelete, which brings up a second dialog. Each dialog is driven by its own remembered
 * state, so closing a dialog means setting that state back to null or false.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.currency.CurrencyFormatter
import com.zentevio.traceledger.core.currency.CurrencyManager
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.feature.accounts.ComposableSingletonsAccountsScreen as S

/** One account: its colour, name and balance; a tap calls onClick, the bin icon onDelete. */
@Composable
fun AccountRowCard(account: AccountUiModel, onClick: () -> Unit, onDelete: () -> Unit) {
    // Each row collects the currency itself, so every visible balance is formatted again when the
    // currency changes.
    val currency by CurrencyManager.currency.collectAsState()
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 12 dp circle filled with the account's stored colour value.
            Spacer(Modifier.size(12.dp).clip(CircleShape).background(Color(account.color)))
            Column(Modifier.weight(1f).padding(12.dp)) {
                Text(account.name, color = MaterialTheme.colorScheme.onSurface)
                // toPlainString keeps the balance out of exponent notation before it is formatted,
                // so a value such as 1E+3 reaches the formatter as "1000".
                Text(CurrencyFormatter.format(account.balance.toPlainString(), currency), color = textSecondary)
            }
            IconButton(onClick = onDelete) {
                // The description names the account, so each row's delete button can be told apart
                // by accessibility services and tests.
                Icon(Icons.Default.Delete, contentDescription = "Delete ${account.name}", tint = textSecondary)
            }
        }
    }
}

/**
 * Every account; a tap opens it for editing and delete asks first. An account that transactions
 * still use is kept and "Cannot delete account" shows instead.
 */
@Composable
fun AccountsScreen(
    viewModel: AccountsViewModel,
    onBack: () -> Unit,
    onAddAccount: () -> Unit,
    onAccountClick: (AccountUiModel) -> Unit
) {
    // A plain value, not a delegate: the list's lambdas must see the same list as content.
    val accounts = viewModel.accounts.collectAsState().value
    // Holds the account waiting for confirmation. Null means no confirm dialog. The item content
    // receives this state, which is how a row's delete request reaches the dialog below.
    val pendingDeletion = remember { mutableStateOf<AccountUiModel?>(null) }
    // Set only by the view model's refusal callback, and cleared by either exit from the second
    // dialog.
    var cannotDelete by remember { mutableStateOf(false) }

    // The dialogs sit outside this column, so they are composed on top of the list rather than
    // inside it.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back and add buttons sit on either side of the title, and the title's weight
            // pushes the add button to the end.
            IconButton(onClick = onBack, content = S.backIcon)
            Text(
                "ACCOUNTS",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = onAddAccount, content = S.addAccountIcon)
        }
        // With no accounts, a second add button appears below the header. The header's add button
        // stays as well.
        if (accounts.isEmpty()) TextButton(onClick = onAddAccount, content = S.addFirstAccountLabel)
        // Built from the same accounts value as the count and keys below, so a row index always
        // refers to the list the item counts came from.
        val content = AccountItemContent(accounts, onAccountClick, pendingDeletion)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are keyed by account id (the selector is it.id), so rows keep their identity
            // when accounts are added or removed. Ids must therefore be unique within the list.
            items(
                count = accounts.size,
                key = ItemKeyOfIndex({ it.id }, accounts),
                contentType = ItemContentTypeOfIndex(NullContentType, accounts)
            ) { index -> with(content) { Item(index) } }
        }
    }

    // The dialog closes before deleteAccount runs. The delete finishes later in the view model's
    // coroutine, and if it is refused, cannotDelete turns true and the second dialog follows.
    pendingDeletion.value?.let { account ->
        AlertDialog(
            onDismissRequest = { pendingDeletion.value = null },
            title = S.deleteDialogTitle,
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingDeletion.value = null
                        viewModel.deleteAccount(account.id) { cannotDelete = true }
                    },
                    content = S.deleteButtonLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { pendingDeletion.value = null }, content = S.cancelButtonLabel)
            }
        )
    }
    // Shown after a refused delete. Both OK and dismissing reset the flag, so the dialog appears
    // again only on another refusal.
    if (cannotDelete) {
        AlertDialog(
            onDismissRequest = { cannotDelete = false },
            title = S.cannotDeleteTitle,
            text = { Text("Transactions still use this account.") },
            confirmButton = { TextButton(onClick = { cannotDelete = false }, content = S.okButtonLabel) }
        )
    }
}
