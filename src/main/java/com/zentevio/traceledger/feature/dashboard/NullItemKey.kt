package com.zentevio.traceledger.feature.dashboard

internal object NullItemKey : (Any?) -> Any? {

    /**
     * Always returns null, so items keyed by this fall back to position-based keys.
     */
    override fun invoke(item: Any?): Any? = null
}
