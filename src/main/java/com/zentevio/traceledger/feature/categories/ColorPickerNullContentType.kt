/*
 * Content-type function that returns null for any item, whatever its type.
 */
package com.zentevio.traceledger.feature.categories

object ColorPickerNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
