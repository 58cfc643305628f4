/*
 * Sums the INCOME amounts in each incoming list and emits one total per list, independent of
 * earlier lists.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

class IncomeTotalCollector(
    private val collector: FlowCollector<BigDecimal>
) : FlowCollector<List<TransactionUiModel>> {

    override suspend fun emit(value: List<TransactionUiModel>) {
        val total = value
            .filter { it.type == TransactionType.INCOME }
            .fold(BigDecimal.ZERO) { acc, t ->
                acc.add(t.amount)
            }

        collector.emit(total)
    }
}
