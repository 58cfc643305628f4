/*
 * Each collect runs the source through a new ExpenseTotalCollector, so every collector receives
 * its own stream of expense totals, one per source list.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpenseTotalFlow(
    private val source: Flow<List<TransactionUiModel>>
) : Flow<BigDecimal> {
    override suspend fun collect(collector: FlowCollector<BigDecimal>) =
        source.collect(ExpenseTotalCollector(collector))
}
