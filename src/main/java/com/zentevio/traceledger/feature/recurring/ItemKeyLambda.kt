package com.zentevio.traceledger.feature.recurring

import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity

/** Maps an item index to the key of the item at that index. */
class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<RecurringTransactionEntity>,
) : Function1<Int, Any?> {
    /**
     * The index must lie within items; an out-of-range index throws rather than returning a key.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
