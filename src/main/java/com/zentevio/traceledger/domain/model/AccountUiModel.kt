package com.zentevio.traceledger.domain.model

import java.math.BigDecimal

/**
 * An account as the screens show it; color is an ARGB value and includeInTotal decides whether the
 * balance counts towards the dashboard total.
 */
data class AccountUiModel(
    val id: String,
    val name: String,
    val balance: BigDecimal,
    val color: Long,
    val includeInTotal: Boolean
)
