/*
 * Turns an item-based content-type function into an index-based one by looking up each index's
 * item.
 */
package com.zentevio.traceledger.feature.dashboard

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
