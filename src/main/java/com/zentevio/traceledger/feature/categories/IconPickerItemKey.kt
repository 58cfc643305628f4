/*
 * Maps a grid index to key(items[index]); each key is non-null.
 */
package com.zentevio.traceledger.feature.categories

class IconPickerItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
