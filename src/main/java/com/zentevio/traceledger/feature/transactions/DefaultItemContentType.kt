package com.zentevio.traceledger.feature.transactions

/**
 * Default content type function (returns null for all items)
 */
internal object DefaultItemContentType : (Any) -> Any? {
    /**
     * Returning null for every item gives all items the same content type.
     */
    override fun invoke(item: Any): Any? = null
}
