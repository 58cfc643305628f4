/*
 * Returns null as the content type for any item it receives.
 */
package com.zentevio.traceledger.feature.categories

object IconPickerNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
