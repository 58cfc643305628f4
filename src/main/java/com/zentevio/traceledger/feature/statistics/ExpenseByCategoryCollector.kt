/*
 * Reduces every incoming transaction list to a map of category id to summed expense amount and
 * emits that map downstream. Each map covers only its own list, and an empty or expense-free list
 * yields an empty map.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

class ExpenseByCategoryCollector(
    private val collector: FlowCollector<Map<String, BigDecimal>>
) : FlowCollector<List<TransactionUiModel>> {

    override suspend fun emit(value: List<TransactionUiModel>) {
        value
            // 🔑 Only expenses with category
            .filter { it.type == TransactionType.EXPENSE && it.categoryId != null }

            // 🔑 Group by categoryId
            .groupBy { it.categoryId!! }

            // 🔑 Map categoryId → total amount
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
