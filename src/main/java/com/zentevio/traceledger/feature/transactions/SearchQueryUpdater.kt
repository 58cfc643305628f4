/*
 * Invokable reference to TransactionsViewModel.updateSearch that forwards each query to the bound
 * receiver. The receiver must be a TransactionsViewModel, or invoke throws ClassCastException.
 */
package com.zentevio.traceledger.feature.transactions

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SearchQueryUpdater(
    receiver: Any?,
) : FunctionReferenceImpl(
        1,
        receiver,
        TransactionsViewModel::class.java,
        "updateSearch",
        "updateSearch(Ljava/lang/String;)V",
        0,
    ),
    (String) -> Any? {
    override operator fun invoke(query: String) {
        (this.receiver as TransactionsViewModel).updateSearch(query)
    }
}
