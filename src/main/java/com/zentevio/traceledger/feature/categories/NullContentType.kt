/*
 * Content-type function that returns null for every item it is given.
 */
package com.zentevio.traceledger.feature.categories

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
