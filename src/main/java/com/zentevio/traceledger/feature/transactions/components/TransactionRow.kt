/*
 * Draws one clickable card for a transaction in the history list. The caller resolves the title,
 * icon, tint, account name and formatted amount. The row uses the transaction itself only to pick
 * the sign and colour of the amount. The leading column takes the free width, which keeps the
 * amount at the right edge.
 */
package com.zentevio.traceledger.feature.transactions.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.nothingRed
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel

/** One history row: icon, title, account and the formatted amount, signed by its type. */
@Composable
fun TransactionRow(
    transaction: TransactionUiModel,
    title: String,
    icon: ImageVector,
    iconTint: Color,
    accountName: String,
    amount: String,
    onClick: () -> Unit
) {
    // The whole card is the tap target, so a tap anywhere on the row calls onClick.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = iconTint)
            Spacer(Modifier.width(12.dp))
            // `weight(1f)` lets the title and account column take all the leftover width, which
            // pushes the amount text to the far end of the row.
            Column(Modifier.weight(1f)) {
                Text(title, color = MaterialTheme.colorScheme.onSurface)
                Text(accountName, color = textSecondary, style = MaterialTheme.typography.labelMedium)
            }
            // The `when` covers all three types with no else branch, so adding a new
            // TransactionType will stop this from compiling until the new type is handled here.
            when (transaction.type) {
                // The sign is added here, so `amount` must arrive unsigned; "₹250" is shown as
                // "-₹250" in nothingRed.
                TransactionType.EXPENSE -> Text("-$amount", color = nothingRed)
                TransactionType.INCOME -> Text("+$amount", color = MaterialTheme.colorScheme.onSurface)
                // Transfers move money between accounts, so the amount gets no sign and is shown
                // in the secondary colour.
                TransactionType.TRANSFER -> Text(amount, color = textSecondary)
            }
        }
    }
}
