package com.zentevio.traceledger.feature.dashboard

/**
 * One shared instance, so lazy lists get no new lambda per call.
 */
internal object NullContentType : (Any?) -> Any? {

    /**
     * Always returns null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
