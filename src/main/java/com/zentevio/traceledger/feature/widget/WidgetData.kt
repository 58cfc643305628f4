/*
 * Holds the widget's preformatted amount strings and month label, plus two non-negative flags.
 */
package com.zentevio.traceledger.feature.widget

data class WidgetData(
    val totalBalance: String,
    val monthlyIncome: String,
    val monthlyExpense: String,
    val monthlyNet: String,
    val isNetPositive: Boolean,
    val monthLabel: String,
    val isBalancePositive: Boolean,
)
