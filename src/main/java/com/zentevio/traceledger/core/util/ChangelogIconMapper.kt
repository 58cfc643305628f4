/*
 * Maps the icon name stored on a changelog entry to a Material icon that the UI can draw. The
 * lookup is a single stateless, exact-match switch, and any name it does not recognise, including
 * an empty string, falls back to the Info icon. Most names match the icon they pick, but
 * "BugFixed" maps to CheckCircle. TrendingUp comes from the AutoMirrored set, so it flips in
 * right-to-left layouts.
 */
package com.zentevio.traceledger.core.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.ImportExport
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A singleton object with no fields, so callers can use get from anywhere without setting anything
 * up first.
 */
object ChangelogIconMapper {
    /**
     * Matching is case-sensitive and ignores surrounding whitespace nowhere, so "bugreport" or "
     * BugReport" both return Info rather than BugReport. Supporting a new icon name needs both a
     * new branch here and the matching import above.
     */
    fun get(name: String): ImageVector = when (name) {
        "NotificationsActive"   -> Icons.Default.NotificationsActive
        "BugReport"             -> Icons.Default.BugReport
        "Repeat"                -> Icons.Default.Repeat
        "TrendingUp"            -> Icons.AutoMirrored.Filled.TrendingUp
        "BarChart"              -> Icons.Default.BarChart
        "Lightbulb"             -> Icons.Default.Lightbulb
        "ImportExport"          -> Icons.Default.ImportExport
        "Receipt"               -> Icons.Default.Receipt
        "BugFixed"              -> Icons.Default.CheckCircle
        "Savings"               -> Icons.Default.Savings
        "PieChart"              -> Icons.Default.PieChart
        "Notifications"         -> Icons.Default.Notifications
        "AccountBalance"        -> Icons.Default.AccountBalance
        "SystemUpdate"          -> Icons.Default.SystemUpdate
        "FormatListNumbered"    -> Icons.Default.FormatListNumbered
        "Lock"                  -> Icons.Default.Lock
        "Star"                  -> Icons.Default.Star
        "Speed"                 -> Icons.Default.Speed
        "Category"              -> Icons.Default.Category
        "CreditCard"            -> Icons.Default.CreditCard
        "Palette"               -> Icons.Default.Palette
        "Favorite"              -> Icons.Default.Favorite
        else                    -> Icons.Default.Info
    }
}
