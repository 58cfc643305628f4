/*
 * Asks the recurring view model to load the entry with the given id.
 */
package com.zentevio.traceledger.core.navigation

import com.zentevio.traceledger.feature.recurring.AddEditRecurringViewModel

fun LoadRecurringEffect(
    recurringViewModel: AddEditRecurringViewModel,
    recurringId: String
) {
    recurringViewModel.load(recurringId)
}
