/*
 * Sealed set of user actions for the add-transaction form, so a when over it can be exhaustive.
 * Field changes carry the new value, selections carry ids, and the object cases (Save, Delete,
 * ConsumeTemplateSaved) carry no data.
 */
package com.zentevio.traceledger.feature.addtransaction

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.feature.templates.domain.TransactionTemplateUiModel
import java.time.LocalDate

sealed interface AddTransactionEvent {
    data class ChangeType(val type: TransactionType) : AddTransactionEvent
    /**
     * The amount stays as raw field text, so parsing and validation happen wherever this event is
     * handled.
     */
    data class ChangeAmount(val amount: String) : AddTransactionEvent
    data class ChangeDate(val date: LocalDate) : AddTransactionEvent
    data class ChangeNotes(val notes: String) : AddTransactionEvent
    data class SelectCategory(val categoryId: String) : AddTransactionEvent
    data class SelectFromAccount(val accountId: String) : AddTransactionEvent
    data class SelectToAccount(val accountId: String) : AddTransactionEvent
    /**
     * Carries the whole template model rather than an id, so the handler needs no lookup.
     */
    data class ApplyTemplate(val template: TransactionTemplateUiModel) : AddTransactionEvent
    object ConsumeTemplateSaved : AddTransactionEvent
    data class SaveAsTemplate(val name: String) : AddTransactionEvent
    object Save : AddTransactionEvent
    object Delete : AddTransactionEvent
}
