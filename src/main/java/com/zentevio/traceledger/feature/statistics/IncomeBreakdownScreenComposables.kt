/*
 * Provides a fixed 48dp blank item for the income breakdown's lazy list.
 */
package com.zentevio.traceledger.feature.statistics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Its LazyItemScope receiver lets a lazy list take it directly as item content.
 */
internal val incomeBreakdownSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(48.dp))
}
