package com.zentevio.traceledger.domain.model

/**
 * Stored by name, so renaming a constant breaks rows already saved.
 */
enum class TransactionType {
    /**
     * Also read by name from recurring rules' type, so renaming a constant breaks those too.
     */
    EXPENSE,
    INCOME,
    TRANSFER
}
