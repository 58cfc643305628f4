/*
 * Holds no selection state: the marked chip changes only when the caller passes a new selected
 * value after onSelect. A null or unmatched id marks no chip.
 */
package com.zentevio.traceledger.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A labelled row of chips, one per (id, name) option, with [selected] marked. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChoiceChips(label: String, options: List<Pair<String, String>>, selected: String?, onSelect: (String) -> Unit) {
    // Text and FlowRow are emitted straight into the caller's layout, so the caller's Column or
    // Row decides how they stack.
    Text(label, style = MaterialTheme.typography.labelMedium)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (id, name) ->
            FilterChip(selected = id == selected, onClick = { onSelect(id) }, label = { Text(name) })
        }
    }
}
