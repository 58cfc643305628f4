package com.zentevio.traceledger.feature.accounts

/**
 * Content-type function that returns null for any item passed to it.
 */
internal object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
