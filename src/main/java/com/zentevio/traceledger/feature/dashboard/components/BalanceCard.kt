/*
 * Renders a full-width dark card that shows a fixed "TOTAL BALANCE" caption above the total
 * balance. The caller passes the balance already formatted as a string, and the card displays it
 * unchanged. Any currency symbol, separator or sign must therefore be applied before the call. The
 * card holds no state and handles no input.
 */
package com.zentevio.traceledger.feature.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.core.ui.theme.textSecondary

@Composable
fun BalanceCard(totalBalance: String){
    // Only the container colour is overridden with grey850; the card's other colours keep their
    // CardDefaults values.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = grey850
        )
    ) {
        Column (
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The caption uses textSecondary and the small label style, so it stays visually below
            // the amount.
            Text(
                text = "TOTAL BALANCE",
                color = textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
            // This 8dp gap is the only spacing between caption and amount, because the Column uses
            // Arrangement.Top and adds no gaps of its own.
            Spacer(Modifier.height(8.dp))
            // The balance uses the display style and onSurface colour, making it the largest text
            // on the card. A long string can wrap inside the width left after the 16dp padding.
            Text(
                text = totalBalance,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.displaySmall
            )
        }
    }
}
