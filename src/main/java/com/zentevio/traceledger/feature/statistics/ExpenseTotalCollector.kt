/*
 * Sums the expense amounts in each incoming list and emits one BigDecimal total per list, without
 * carrying totals across lists.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

class ExpenseTotalCollector(
    private val collector: FlowCollector<BigDecimal>
) : FlowCollector<List<TransactionUiModel>> {

    override suspend fun emit(value: List<TransactionUiModel>) {
        val total = value
            .filter { it.type == TransactionType.EXPENSE }
            .fold(BigDecimal.ZERO) { acc, t ->
                acc.add(t.amount)
            }

        // Emits even when nothing matched, so an empty list yields BigDecimal.ZERO.
        collector.emit(total)
    }
}
