package com.zentevio.traceledger.feature.addtransaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zentevio.traceledger.core.ui.theme.nothingRed

// Stateless composable lambdas shared by AddTransactionScreen.
internal object `ComposableSingletons$AddTransactionScreenKt` {

    /**
     * contentDescription is null, so screen readers announce nothing for this icon.
     */
    internal val `lambda$-1246128308`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val `lambda$-978398315`: @Composable () -> Unit = {
        Text(
            "Delete transaction?",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * Text color is onSurface at 60% alpha, so this line reads as secondary to the title above it.
     */
    internal val `lambda$512170390`: @Composable () -> Unit = {
        Text(
            "This action cannot be undone.",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }

    /**
     * The RowScope receiver means this runs inside a Row, which is where Material3 button content
     * slots place their children.
     */
    internal val `lambda$918715662`: @Composable RowScope.() -> Unit = {
        Text(
            "Delete",
            color = nothingRed
        )
    }

    /**
     * This has the same content as the lambda further down, but the two are kept as separate
     * values.
     */
    internal val `lambda$-395114224`: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    internal val `lambda$1017114333`: @Composable () -> Unit = {
        Text(
            "Save as Template",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * No color is set, so this label takes its color from the surrounding text field.
     */
    internal val `lambda$1359430072`: @Composable () -> Unit = {
        Text("Template Name")
    }

    internal val `lambda$1844066903`: @Composable () -> Unit = {
        Text("e.g. Monthly Rent")
    }

    internal val `lambda$-1217454570`: @Composable RowScope.() -> Unit = {
        Text(
            "Save",
            color = MaterialTheme.colorScheme.primary
        )
    }

    internal val `lambda$-1087589992`: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The icon is 16dp with a 6dp spacer, and it shares the primary tint with the label.
     */
    internal val `lambda$-1595367178`: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(6.dp))
        Text(
            "Use Template",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )
    }

    internal val `lambda$555759846`: @Composable RowScope.() -> Unit = {
        Text(
            "Delete transaction",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Icon and label both use onSurface at 50% alpha, so this action looks muted beside "Use
     * Template", which uses primary.
     */
    internal val `lambda$-1726597139`: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.BookmarkBorder,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            "Save as Template",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val `lambda$-1155553881`: @Composable () -> Unit = {
        Text("Notes")
    }

    internal val `lambda$-333163167`: @Composable () -> Unit = {
        Text("Date")
    }

    /**
     * The icon has no contentDescription, so accessibility services read nothing for it.
     */
    internal val `lambda$-1250066754`: @Composable () -> Unit = {
        Icon(
            Icons.Default.DateRange,
            contentDescription = null
        )
    }

    /**
     * Text color is not set here, so it comes from the enclosing composable.
     */
    internal val `lambda$-2140250767`: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    internal val `lambda$-1641693965`: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val `lambda$-1339419611`: @Composable () -> Unit = {
        Text("Category")
    }
}
