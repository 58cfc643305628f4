package com.zentevio.traceledger.core.datastore

/**
 * Digit grouping: INDIAN groups as 12,34,567 and INTERNATIONAL as 1,234,567. Stored by name.
 */
enum class NumberFormat {
    /**
     * Stored by name, so renaming a constant loses a saved choice.
     */
    INDIAN,
    INTERNATIONAL
}
