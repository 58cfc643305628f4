package com.zentevio.traceledger.feature.recurring

import kotlin.jvm.internal.Lambda

/**
 * Content-type mapper that ignores its argument, so every item gets the same null content type.
 */
object NullContentTypeLambda : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? = null
}
