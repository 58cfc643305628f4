/*
 * Holds one dashboard insight's icon, its text and the colour for tinting that icon.
 */
package com.zentevio.traceledger.feature.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class InsightItem(
    val icon: ImageVector,
    val text: String,
    val iconColor: Color
)
