/*
 * Shortens numbers for labels: 1,234,567 gives "1.2M", 15,000 gives "15.0K" and 499.6 gives "500".
 * BigDecimal input is converted to Float first.
 */
package com.zentevio.traceledger.core.util

import java.math.BigDecimal

/**
 * Compact magnitude formatter — "1.2M", "15.0K", "500".
 */
fun formatCompactMagnitude(value: Float): String =
    when {
        value >= 1_000_000 -> String.format("%.1fM", value / 1_000_000)
        value >= 1_000     -> String.format("%.1fK", value / 1_000)
        else               -> String.format("%.0f", value)
    }

fun formatCompactMagnitude(value: BigDecimal): String =
    formatCompactMagnitude(value.toFloat())
