/*
 * Generic form for icon items that maps a grid index to contentType(items[index]).
 */
package com.zentevio.traceledger.feature.categories

class IconPickerItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
