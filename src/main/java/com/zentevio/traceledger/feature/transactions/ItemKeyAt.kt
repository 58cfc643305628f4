/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package com.zentevio.traceledger.feature.transactions

internal class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(items[i])
}
