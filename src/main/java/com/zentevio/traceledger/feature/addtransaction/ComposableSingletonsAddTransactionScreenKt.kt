/*
 * Holds fixed Compose content for the add-transaction screen: icons, delete and save-template
 * dialog texts, button labels and field labels. Each is a property of one singleton object, so a
 * single lambda instance is built once and reused on every recomposition. Lambdas with a RowScope
 * receiver fit button content slots, and the plain ones fit title, label, placeholder and icon
 * slots. Colors are mostly read from MaterialTheme at composition time, so they follow the active
 * color scheme.
 */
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
     * A null contentDescription gives screen readers nothing from the icon itself.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(
            "Delete transaction?",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * An alpha of 0.6f keeps 60% of onSurface's opacity, so this body text reads dimmer than the
     * full-opacity title.
     */
    internal val deleteDialogText: @Composable () -> Unit = {
        Text(
            "This action cannot be undone.",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }

    /**
     * nothingRed is a fixed color rather than a scheme color, so this label does not change with
     * the theme.
     */
    internal val deleteButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Delete",
            color = nothingRed
        )
    }

    internal val cancelDeleteLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    internal val saveTemplateTitle: @Composable () -> Unit = {
        Text(
            "Save as Template",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    internal val templateNameLabel: @Composable () -> Unit = {
        Text("Template Name")
    }

    /**
     * Placeholder text shows only while the template-name field is empty.
     */
    internal val templateNamePlaceholder: @Composable () -> Unit = {
        Text("e.g. Monthly Rent")
    }

    internal val saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Save",
            color = MaterialTheme.colorScheme.primary
        )
    }

    internal val cancelSaveTemplateLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The 16dp icon, a 6dp gap and a labelLarge text sit side by side inside the button's row.
     */
    internal val useTemplateLabel: @Composable RowScope.() -> Unit = {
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

    internal val deleteTransactionLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Delete transaction",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Icon and text share 50% onSurface alpha and use labelMedium, so this action looks quieter
     * than "Use Template".
     */
    internal val saveAsTemplateLabel: @Composable RowScope.() -> Unit = {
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

    internal val notesLabel: @Composable () -> Unit = {
        Text("Notes")
    }

    internal val dateLabel: @Composable () -> Unit = {
        Text("Date")
    }

    internal val dateIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.DateRange,
            contentDescription = null
        )
    }

    /**
     * With no explicit color, the text takes the content color that the enclosing button provides.
     */
    internal val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    internal val cancelDateLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val categoryLabel: @Composable () -> Unit = {
        Text("Category")
    }
}
