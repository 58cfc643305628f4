/*
 * Holds a template with a typed TransactionType and a BigDecimal amount in place of strings,
 * carrying the entity's fields except createdAt.
 */
package com.zentevio.traceledger.feature.templates.domain

import com.zentevio.traceledger.domain.model.TransactionType
import java.math.BigDecimal

data class TransactionTemplateUiModel(
    val id: String,
    val name: String,
    val type: TransactionType,
    val amount: BigDecimal?,
    val fromAccountId: String?,
    val toAccountId: String?,
    val categoryId: String?,
    val notes: String?
)
