/*
 * Edits one account's name, balance, colour and dashboard inclusion, and saves it through
 * AccountsViewModel. The screen starts from blank defaults. If accountId is given, a
 * LaunchedEffect fills the fields from the stored account once it loads. The balance text is
 * parsed on every recomposition, and that parsed value both gates the Save button and becomes the
 * saved balance. The colour choice lives in a MutableState that the grid's item content and
 * updater share with the Save handler, so a tap in the grid is what Save later reads.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.AccountUiModel
import java.util.UUID

/**
 * The order matters: the first colour is the default for a new account, and the grid below has one
 * column per entry. Its keys come from toArgb, so the same colour must not appear twice.
 */
internal val accountColors = listOf(
    Color(0xFF2196F3), Color(0xFF4CAF50), Color(0xFFFF9800),
    Color(0xFFD71921), Color(0xFF9C27B0), Color(0xFF607D8B)
)

/**
 * Adds an account (accountId null) or edits the stored one: name, balance, colour and whether it
 * counts in the dashboard total. Save needs a name and a number, then calls onDone.
 */
@Composable
fun AddEditAccountScreen(viewModel: AccountsViewModel, accountId: String?, onDone: () -> Unit) {
    // New-account defaults: empty name and balance (so Save starts disabled), the first palette
    // colour, and included in the total.
    var name by remember { mutableStateOf("") }
    var balance by remember { mutableStateOf("") }
    val color = remember { mutableStateOf(accountColors.first()) }
    var includeInTotal by remember { mutableStateOf(true) }
    // Keyed on accountId, so the load runs once per id. With a null id, or an id the repository
    // doesn't find, the fields keep their defaults.
    LaunchedEffect(accountId) {
        val account = accountId?.let { viewModel.getAccount(it) } ?: return@LaunchedEffect
        name = account.name
        balance = account.balance.toPlainString()
        color.value = Color(account.color)
        includeInTotal = account.includeInTotal
    }
    // Null for text that isn't a number, such as "", "-" or "1.2.3". A negative value such as
    // "-50" parses, so it is accepted here.
    val amount = balance.toBigDecimalOrNull()

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back leaves through onDone without saving anything.
            IconButton(onClick = onDone, content = ComposableSingletonsAccountsScreen.backIcon)
            Text(
                if (accountId == null) "NEW ACCOUNT" else "EDIT ACCOUNT",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            // While the button is enabled, amount is non-null, so amount!! holds. The colour's Int
            // ARGB is widened to Long and masked to its low 32 bits, so an opaque colour, whose
            // Int is negative, is stored as a positive number: Int -1 becomes -1L, and -1L and
            // 0xFFFFFFFF gives 4294967295. A new account gets a random UUID, an edit keeps its id,
            // and onDone runs only after the repository save returns.
            TextButton(enabled = name.isNotBlank() && amount != null, onClick = {
                val argb = color.value.toArgb().toLong() and 0xFFFFFFFF
                val id = accountId ?: UUID.randomUUID().toString()
                viewModel.saveAccount(AccountUiModel(id, name.trim(), amount!!, argb, includeInTotal), onDone)
            }) { Text("Save") }
        }
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text("Account Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The text is kept exactly as typed. It is parsed only into amount above, so an unparsable
        // entry just keeps Save disabled.
        OutlinedTextField(
            value = balance,
            onValueChange = { balance = it },
            label = { Text("Balance") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth()
        )
        Text(
            "COLOR",
            color = textSecondary,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(vertical = 8.dp)
        )
        // The item content gets the palette, the currently selected colour and an updater over the
        // shared color state, which is how a tap in the grid changes what Save stores.
        val picker = ColorPickerItemContent(accountColors, color.value, SelectedColorUpdater(color))
        val spanAt = ColorPickerSpanAt({ _, _ -> GridItemSpan(1) }, accountColors)
        // With a fixed column count equal to the palette size, every colour fits in one 44 dp row,
        // so scrolling is turned off.
        LazyVerticalGrid(
            GridCells.Fixed(accountColors.size),
            Modifier.height(44.dp).testTag("color picker"),
            userScrollEnabled = false
        ) {
            items(
                count = accountColors.size,
                key = ColorPickerKeyAt({ it.toArgb() }, accountColors),
                span = { index -> spanAt(this, index) },
                contentType = ColorPickerContentTypeAt(ColorPickerNullContentType, accountColors)
            ) { index -> picker.invoke(this, index) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Include in total", color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
            // This flag is saved as includeInTotal. It starts true for new accounts and takes the
            // stored value when editing.
            Switch(checked = includeInTotal, onCheckedChange = { includeInTotal = it })
        }
    }
}
