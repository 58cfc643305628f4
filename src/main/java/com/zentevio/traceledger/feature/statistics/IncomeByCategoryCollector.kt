/*
 * Applies the same steps as the expense version to INCOME transactions: each incoming list becomes
 * a map of category id to summed income, emitted downstream, and income without a category is
 * skipped.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

class IncomeByCategoryCollector(
    private val collector: FlowCollector<Map<String, BigDecimal>>
) : FlowCollector<List<TransactionUiModel>> {

    override suspend fun emit(value: List<TransactionUiModel>) {
        value
            .filter { it.type == TransactionType.INCOME && it.categoryId != null }
            .groupBy { it.categoryId!! }
            .mapValues { (_, txs) ->
                txs.fold(BigDecimal.ZERO) { sum, t ->
                    sum.add(t.amount)
                }
            }
            .also { totals ->
                collector.emit(totals)
            }
    }
}
