/*
 * Turns a grid index into the content type of the item at that index.
 */
package com.zentevio.traceledger.feature.categories

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
