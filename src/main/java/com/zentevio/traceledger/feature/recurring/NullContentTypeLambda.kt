/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.zentevio.traceledger.feature.recurring

object NullContentTypeLambda : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
