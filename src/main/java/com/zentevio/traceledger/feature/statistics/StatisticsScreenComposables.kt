package com.zentevio.traceledger.feature.statistics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// =============================================================================
// TITLE
// =============================================================================

internal val statisticsTitleLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        "STATISTICS",
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.headlineMedium
    )
}

// =============================================================================
// BREAKDOWNS LABEL
// =============================================================================

internal val breakdownsLabelLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        "BREAKDOWNS",
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
        style = MaterialTheme.typography.labelSmall
    )
}

// =============================================================================
// SPACER
// =============================================================================

internal val statisticsSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(48.dp))
}
