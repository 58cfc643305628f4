package com.zentevio.traceledger.core.currency

import com.zentevio.traceledger.core.datastore.NumberFormat
import java.util.Locale

object CurrencyFormatter {

    /**
     * Formats a numeric string into a human-readable currency string.
     *
     * The number grouping style (Indian vs International) is read from
     * [NumberFormatManager] on every call, so if the user
     * switches formats in Settings, this function picks up
     * the new value on the next call.
     *
     * @param amount   Raw amount string from the repository (e.g., "1234567.50")
     * @param currency The currency whose symbol should be prepended.
     *
     * @return Formatted amount with symbol and grouped digits.
     */
    fun format(
        amount: String,
        currency: Currency
    ): String {
        // Blank input yields an empty string rather than a zero amount.
        if (amount.isBlank()) return ""

        /**
         * Safe math parsing:
         * Never use toDouble() for financial data in ledger apps.
         */
        val bigValue = amount.toBigDecimalOrNull()
            ?: return amount

        /**
         * Preserve original sign.
         */
        val isNegative = bigValue.signum() < 0

        /**
         * Always format using absolute value,
         * then reapply sign once.
         */
        val absoluteValue = bigValue.abs()

        /**
         * Read the current number format state directly.
         */
        val locale = when (NumberFormatManager.format.value) {
            NumberFormat.INDIAN ->
                Locale("en", "IN")

            NumberFormat.INTERNATIONAL ->
                Locale.US
        }

        // A fresh formatter per call is built because NumberFormat instances are not thread-safe
        // and the locale can change between calls.
        val formatter = android.icu.text.NumberFormat.getNumberInstance(locale)

        formatter.isGroupingUsed = true

        /**
         * Respect actual precision.
         */
        formatter.minimumFractionDigits =
            if (amount.contains(".")) 2 else 0

        // For JPY, max 0 is below min 2, and the formatter lowers the minimum to match, so yen never
        // shows decimals; other currencies round beyond two places.
        formatter.maximumFractionDigits =
            if (currency == Currency.JPY) 0 else 2

        val formattedValue =
            formatter.format(absoluteValue)

        val combined =
            currency.symbol + formattedValue

        return if (isNegative) {
            "-$combined"
        } else {
            combined
        }
    }

    // CURRENCY FORMATTER (Compact)
    /**
     * Formats large amounts into compact display strings using Indian currency units.
     *
     * Thresholds and labels are determined by the amount magnitude, NOT the active
     * [NumberFormat] setting. "Cr" and "L" come from the Indian
     * numbering system (1 Crore = 10 Million). Only this display string is affected.
     *
     * Examples:
     *   formatCompact(  500.0, Currency.INR) -> "₹500"
     *   formatCompact( 1500.0, Currency.INR) -> "₹2K"
     *   formatCompact(50000.0, Currency.INR) -> "₹50K"
     *   formatCompact(150000.0, Currency.INR) -> "₹1.5L"
     *   formatCompact(15000000.0, Currency.INR) -> "₹1.5Cr"
     */
    fun formatCompact(
        amount: Double,
        currency: Currency
    ): String {

        val symbol =
            currency.symbol

        // Negative amounts fall through every threshold and reach the else branch, so they are
        // printed as truncated whole numbers without compaction.
        return when {

            /**
             * 1 Crore = 10 million
             */
            amount >= 10_000_000 ->
                symbol + String.format("%.1f", amount / 10_000_000) + "Cr"

            /**
             * 1 Lakh = 1 hundred thousand
             */
            amount >= 100_000 ->
                symbol + String.format("%.1f", amount / 100_000) + "L"

            /**
             * Thousands compression
             */
            amount >= 1_000 ->
                symbol + String.format("%.0f", amount / 1_000) + "K"

            else ->
                symbol + amount.toLong()
        }
    }

}
