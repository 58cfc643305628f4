package com.zentevio.traceledger.feature.support

/**
 * Describes one currency option offered for PayPal support payments.
 */
private data class PayPalCurrency(
    val code   : String,
    val symbol : String,   // currency symbol
    val label  : String    // display name
)
