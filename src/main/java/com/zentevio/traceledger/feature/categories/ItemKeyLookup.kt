/*
 * Turns a grid index into the key computed for that item.
 */
package com.zentevio.traceledger.feature.categories

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
