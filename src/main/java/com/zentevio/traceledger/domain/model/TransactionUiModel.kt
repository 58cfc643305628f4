package com.zentevio.traceledger.domain.model

import java.math.BigDecimal
import java.time.LocalDate

/**
 * An expense leaves fromAccountId, an income reaches toAccountId and a transfer moves between the
 * two; transfers carry no category.
 */
data class TransactionUiModel(
    val id: String,
    val type: TransactionType,
    val amount: BigDecimal,
    val categoryId: String?,
    val fromAccountId: String?,
    val toAccountId: String?,
    val date: LocalDate,
    val notes: String?
)
