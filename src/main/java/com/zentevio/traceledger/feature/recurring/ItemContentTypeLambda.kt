package com.zentevio.traceledger.feature.recurring

import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity

/** Maps an item index to the content type of the item at that index. */
class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<RecurringTransactionEntity>,
) : Function1<Int, Any?> {
    /**
     * The index must be valid for items; the result is whatever contentType returns for that item,
     * including null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
