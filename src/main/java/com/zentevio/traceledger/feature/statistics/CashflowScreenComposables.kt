/*
 * Supplies the cashflow screen's fixed lazy-list items: an empty-state message, a four-column
 * header and a 48dp gap. Each value is a composable lambda with a LazyItemScope receiver, so a
 * lazy list's item call can take it directly. None of them reads any screen state.
 */
package com.zentevio.traceledger.feature.statistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The Box fills the width and centres the message, with 24dp of padding above and below so it does
 * not sit flush against neighbouring items.
 */
internal val noCashflowDataLambda: @Composable LazyItemScope.() -> Unit = {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // Alpha 0.4 makes the message slightly fainter than the 0.45 header labels.
        Text(
            "No cashflow data for this month",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

// Column headers of the cashflow table, followed by a thin divider
internal val cashflowHeaderLambda: @Composable LazyItemScope.() -> Unit = {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weights split the row 1.4 : 1 : 1 : 1, so Date gets 1.4/4.4, about 32% of the width.
        // Any row meant to line up under these headings needs the same weights.
        Text(
            text = "Date",
            modifier = Modifier.weight(1.4f),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
            style = MaterialTheme.typography.labelSmall
        )

        // In, Out and Net each get 1/4.4, about 23% of the width, and TextAlign.End places each
        // label against the right edge of its column.
        listOf("In", "Out", "Net").forEach { label ->
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    HorizontalDivider(
        modifier = Modifier.padding(top = 6.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
    )
}

// =============================================================================
// SPACER
// =============================================================================

internal val cashflowSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(48.dp))
}
