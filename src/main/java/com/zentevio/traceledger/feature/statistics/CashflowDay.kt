package com.zentevio.traceledger.feature.statistics

import java.math.BigDecimal
import java.time.LocalDate

/** A day's income and expense totals; net is income less expense. */
data class CashflowDay(val date: LocalDate, val income: BigDecimal, val expense: BigDecimal) {
    val net: BigDecimal get() = income - expense
}
