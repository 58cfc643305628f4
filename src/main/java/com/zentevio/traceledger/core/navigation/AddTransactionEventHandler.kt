/*
 * Turns an AddTransactionViewModel into a plain callback that forwards each AddTransactionEvent to
 * its onEvent method.
 */
package com.zentevio.traceledger.core.navigation

import com.zentevio.traceledger.feature.addtransaction.AddTransactionEvent
import com.zentevio.traceledger.feature.addtransaction.AddTransactionViewModel

fun AddTransactionEventHandler(
    viewModel: AddTransactionViewModel
): (AddTransactionEvent) -> Unit {
    return viewModel::onEvent
}
