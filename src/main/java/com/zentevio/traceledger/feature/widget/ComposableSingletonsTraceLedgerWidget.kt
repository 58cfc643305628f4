package com.zentevio.traceledger.feature.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

// Header label of the widget.
internal val traceLabel: @Composable () -> Unit = {
    Text(
        text = "TRACE",
        style = TextStyle(color = TextPrimary, fontSize = 9.sp, fontWeight = FontWeight.Bold),
    )
}

// Label of the widget's add button.
internal val plusLabel: @Composable () -> Unit = {
    Text(
        text = "+",
        style = TextStyle(color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold),
    )
}

// Composable slot that renders nothing.
internal val emptyContent: @Composable () -> Unit = {
}
