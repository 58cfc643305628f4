/*
 * A closed set of singleton error cases, so a `when` over them can be exhaustive without an else
 * branch and cases compare by identity.
 */
package com.zentevio.traceledger.feature.addtransaction

sealed interface TransactionValidationError {
    object MissingAmount : TransactionValidationError
    object InvalidAmount : TransactionValidationError
    object MissingCategory : TransactionValidationError
    object MissingFromAccount : TransactionValidationError
    object MissingToAccount : TransactionValidationError
    object SameAccountTransfer : TransactionValidationError
}
