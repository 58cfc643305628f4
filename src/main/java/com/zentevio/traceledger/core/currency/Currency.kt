package com.zentevio.traceledger.core.currency

// CURRENCY MANAGEMENT
/**
 * List of currencies the user can choose from.
 */
enum class Currency(
    val symbol: String,
    val code: String
) {
    /**
     * Several entries share a symbol, so code, not symbol, is what tells them apart when stored or
     * matched.
     */
    INR("₹", "INR"),
    USD("$", "USD"),
    EUR("€", "EUR"),
    GBP("£", "GBP"),
    JPY("¥", "JPY"),
    AUD("$", "AUD"),
    CAD("$", "CAD"),
    SGD("$", "SGD")
}
