/*
 * Renders a stateless, full-width card that invites the user to set a monthly budget, showing a
 * label, a title and a short description. A tap anywhere on the card is forwarded to
 * onAddBudgetClick, so the caller decides what happens next.
 */
package com.zentevio.traceledger.feature.dashboard.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary

@Composable
fun BudgetCard(
    onAddBudgetClick: () -> Unit
) {
    // clickable follows fillMaxWidth on the Card's modifier, so the full card width responds to
    // taps, not only the text.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onAddBudgetClick() },
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        // spacedBy(12.dp) puts 12dp between each neighbouring pair of the three texts. That gives
        // two gaps, 24dp in total, with nothing after the last text.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Unlike BalanceCard's caption, this label uses the scheme's primary colour instead of
            // textSecondary.
            Text(
                text = "BUDGET",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall
            )

            Text(
                "Set a Monthly Budget",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface
            )

            // The embedded newline always breaks the description at that point, whatever the
            // card's width, and narrow screens may wrap it further.
            Text(
                "Stay in control of your spending. Defining limits\n" +
                        "helps optimize your financial journey.",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
