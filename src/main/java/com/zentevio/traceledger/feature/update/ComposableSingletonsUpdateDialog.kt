package com.zentevio.traceledger.feature.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Content of the update dialog's confirm button.
internal val downloadInstallLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Download & Install",
        color = Color.White
    )
}

// Content of the update dialog's dismiss button.
internal val laterLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Later",
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    )
}
