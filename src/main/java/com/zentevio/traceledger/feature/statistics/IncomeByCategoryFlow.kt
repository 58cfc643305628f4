/*
 * Each collect subscribes to the source through a new IncomeByCategoryCollector, so collectors
 * share no state and each gets one income-by-category map per source list.
 */
package com.zentevio.traceledger.feature.statistics

import com.zentevio.traceledger.domain.model.TransactionUiModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeByCategoryFlow(
    private val source: Flow<List<TransactionUiModel>>
) : Flow<Map<String, BigDecimal>> {
    override suspend fun collect(collector: FlowCollector<Map<String, BigDecimal>>) =
        source.collect(IncomeByCategoryCollector(collector))
}
