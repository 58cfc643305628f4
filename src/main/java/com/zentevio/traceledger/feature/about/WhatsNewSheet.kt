/*
 * Shows one VersionChangelog in a modal bottom sheet: a heading with the version, one row per
 * parsed entry with its icon, title and description, and a button to close. The sheet never hides
 * itself. Both the button and a dismiss request only call onDismiss, so the caller decides when
 * the sheet leaves the composition.
 */
package com.zentevio.traceledger.feature.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.core.util.ChangelogIconMapper
import com.zentevio.traceledger.core.util.VersionChangelog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhatsNewSheet(changelog: VersionChangelog, onDismiss: () -> Unit) {
    // skipPartiallyExpanded opens the sheet at full height instead of stopping halfway.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        // verticalScroll comes before padding, so the padding scrolls with the content, and a long
        // changelog scrolls inside the sheet.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("What's New in ${changelog.version}", style = MaterialTheme.typography.titleLarge)
            // If no entry parsed, for example when every line has fewer than three parts, the
            // sheet shows only the heading and the button.
            changelog.entries.forEach { entry ->
                Row {
                    // The icon name is resolved through ChangelogIconMapper. The icon has no
                    // content description because the title beside it carries the meaning.
                    Icon(
                        ChangelogIconMapper.get(entry.iconName),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(Modifier.size(12.dp))
                    Column {
                        Text(entry.title, style = MaterialTheme.typography.titleSmall)
                        Text(entry.description, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Got it") }
        }
    }
}
