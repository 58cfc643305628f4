/*
 * Draws the bottom navigation bar: two tabs, a centred add button, then two more tabs. Each tab
 * reports its route through onNavigate, and the button calls onAddClick. The bar keeps no state of
 * its own; it works out the selected tab from currentRoute on every recomposition.
 */
package com.zentevio.traceledger.core.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

private data class BottomTab(val route: String, val label: String, val icon: ImageVector)

private val leftTabs = listOf(
    BottomTab("dashboard", "Home", Icons.Default.Home),
    BottomTab("transactions", "History", Icons.Default.ReceiptLong)
)

private val rightTabs = listOf(
    BottomTab("statistics", "Stats", Icons.Default.BarChart),
    BottomTab("settings", "Settings", Icons.Default.Settings)
)

/**
 * The four top-level tabs with the add button between them; statistics stays selected on its
 * sub-routes.
 */
@Composable
fun BottomBar(
    currentRoute: String?,
    onNavigate: (String) -> Unit,
    onAddClick: () -> Unit
) {
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
        // One shared lambda renders both tab lists the same way. A tab is selected when its route
        // matches exactly. The statistics tab is also selected for any route that starts with
        // "statistics", so a route such as "statistics/123" still selects it. A null route selects
        // no tab.
        val tab: @Composable (BottomTab) -> Unit = { tab ->
            NavigationBarItem(
                selected = currentRoute == tab.route ||
                    (tab.route == "statistics" && currentRoute?.startsWith("statistics") == true),
                onClick = { onNavigate(tab.route) },
                icon = { Icon(tab.icon, contentDescription = tab.label) },
                label = { Text(tab.label) }
            )
        }
        leftTabs.forEach { tab(it) }
        // The add button is a plain child of the bar, placed between the two tab lists at a fixed
        // 56dp.
        FloatingActionButton(
            onClick = onAddClick,
            containerColor = MaterialTheme.colorScheme.primary,
            modifier = Modifier.size(56.dp)
        ) {
            Icon(Icons.Default.Add, contentDescription = "Add transaction")
        }
        rightTabs.forEach { tab(it) }
    }
}
