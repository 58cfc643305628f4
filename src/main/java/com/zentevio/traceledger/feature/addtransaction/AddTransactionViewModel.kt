/*
 * Holds the transaction form's state and turns form events into edits, validation, and repository
 * saves, deletes and template saves. Every change goes through the single MutableStateFlow _state.
 * Field events pass through edit, which also clears the last error. Save runs validate first and
 * writes only the fields that the chosen type uses. Save and delete set done once the repository
 * call returns, and saving a template sets templateSaved. The screen reacts to both flags.
 * Accounts and categories are repository flows shared while the screen collects them.
 */
package com.zentevio.traceledger.feature.addtransaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.core.repository.TransactionRepository
import com.zentevio.traceledger.domain.model.AccountUiModel
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.domain.model.TransactionUiModel
import com.zentevio.traceledger.feature.templates.data.TemplateRepository
import com.zentevio.traceledger.feature.templates.domain.TransactionTemplateUiModel
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The form as typed; id is set when an existing transaction is edited. done tells the screen to go
 * back after a save or delete.
 */
data class AddTransactionUiState(
    val id: String? = null,
    val type: TransactionType = TransactionType.EXPENSE,
    val amount: String = "",
    val date: LocalDate = LocalDate.now(),
    val categoryId: String? = null,
    val fromAccountId: String? = null,
    val toAccountId: String? = null,
    val notes: String = "",
    val error: TransactionValidationError? = null,
    val templateSaved: Boolean = false,
    val done: Boolean = false
)

class AddTransactionViewModel(
    private val transactionRepository: TransactionRepository,
    private val templateRepository: TemplateRepository
) : ViewModel() {

    /**
     * Starts as a blank new expense dated today. load replaces it as a whole for an existing
     * transaction.
     */
    private val _state = MutableStateFlow(AddTransactionUiState())
    val state: StateFlow<AddTransactionUiState> = _state.asStateFlow()

    /**
     * Starts empty until the repository emits, and stays connected for 5 seconds after the last
     * collector leaves, so a quick configuration change doesn't restart the upstream.
     */
    val accounts: StateFlow<List<AccountUiModel>> = transactionRepository.observeAccounts()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val categories: StateFlow<List<CategoryUiModel>> = transactionRepository.observeCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Fills the form from a stored transaction once; later calls for the same id do nothing. */
    fun load(id: String) {
        // The id is set only after the repository lookup returns. If the transaction isn't found,
        // the state stays blank and a later call tries again.
        if (_state.value.id == id) return
        viewModelScope.launch {
            val tx = transactionRepository.getTransaction(id) ?: return@launch
            // A fresh state object, so any error, templateSaved or done flag from before the load
            // is reset too.
            _state.value = AddTransactionUiState(
                id = tx.id,
                type = tx.type,
                amount = tx.amount.toPlainString(),
                date = tx.date,
                categoryId = tx.categoryId,
                fromAccountId = tx.fromAccountId,
                toAccountId = tx.toAccountId,
                notes = tx.notes.orEmpty()
            )
        }
    }

    /**
     * The field and template events go through edit and so clear the error. ConsumeTemplateSaved,
     * SaveAsTemplate, Save and Delete do not.
     */
    fun onEvent(event: AddTransactionEvent) {
        when (event) {
            is AddTransactionEvent.ChangeType -> edit { copy(type = event.type) }
            is AddTransactionEvent.ChangeAmount -> edit { copy(amount = event.amount) }
            is AddTransactionEvent.ChangeDate -> edit { copy(date = event.date) }
            is AddTransactionEvent.ChangeNotes -> edit { copy(notes = event.notes) }
            is AddTransactionEvent.SelectCategory -> edit { copy(categoryId = event.categoryId) }
            is AddTransactionEvent.SelectFromAccount -> edit { copy(fromAccountId = event.accountId) }
            is AddTransactionEvent.SelectToAccount -> edit { copy(toAccountId = event.accountId) }
            is AddTransactionEvent.ApplyTemplate -> edit {
                // Applying a template keeps the current id and date, so in edit mode a later save
                // replaces the loaded transaction. A template without an amount leaves the amount
                // field empty.
                val t = event.template
                copy(
                    type = t.type,
                    amount = t.amount?.toPlainString().orEmpty(),
                    categoryId = t.categoryId,
                    fromAccountId = t.fromAccountId,
                    toAccountId = t.toAccountId,
                    notes = t.notes.orEmpty()
                )
            }
            AddTransactionEvent.ConsumeTemplateSaved -> _state.update { it.copy(templateSaved = false) }
            is AddTransactionEvent.SaveAsTemplate -> saveTemplate(event.name)
            AddTransactionEvent.Save -> save()
            AddTransactionEvent.Delete -> delete()
        }
    }

    /** Any change clears the error shown for the last save. */
    private fun edit(change: AddTransactionUiState.() -> AddTransactionUiState) =
        _state.update { it.change().copy(error = null) }

    private fun save() {
        // A snapshot of the state. Validation and the model built below both read this same
        // snapshot.
        val s = _state.value
        val error = validate(s)
        if (error != null) {
            _state.update { it.copy(error = error) }
            return
        }
        // The parse is safe to do here because validate already accepted the trimmed amount.
        // Fields the type does not use are dropped: an INCOME saved after an account was picked in
        // EXPENSE mode is written with a null fromAccountId. Blank notes become null.
        val tx = TransactionUiModel(
            id = s.id ?: UUID.randomUUID().toString(),
            type = s.type,
            amount = BigDecimal(s.amount.trim()),
            categoryId = s.categoryId.takeIf { s.type != TransactionType.TRANSFER },
            fromAccountId = s.fromAccountId.takeIf { s.type != TransactionType.INCOME },
            toAccountId = s.toAccountId.takeIf { s.type != TransactionType.EXPENSE },
            date = s.date,
            notes = s.notes.trim().ifEmpty { null }
        )
        // Keeping the id makes a second tap replace this transaction instead of adding another.
        _state.update { it.copy(id = tx.id) }
        // done is set only after the repository save returns, and the screen's effect on done then
        // goes back.
        viewModelScope.launch {
            transactionRepository.saveTransaction(tx)
            _state.update { it.copy(done = true) }
        }
    }

    private fun delete() {
        // A form that never had an id has nothing to delete, so no done flag follows.
        val id = _state.value.id ?: return
        viewModelScope.launch {
            transactionRepository.deleteTransaction(id)
            _state.update { it.copy(done = true) }
        }
    }

    private fun saveTemplate(name: String) {
        // A template takes a random new id every time, so saving twice under the same name stores
        // two templates. An amount that doesn't parse is stored as null rather than blocking the
        // save, and no validation runs here.
        val s = _state.value
        viewModelScope.launch {
            templateRepository.save(
                TransactionTemplateUiModel(
                    id = UUID.randomUUID().toString(),
                    name = name.trim(),
                    type = s.type,
                    amount = s.amount.trim().toBigDecimalOrNull(),
                    fromAccountId = s.fromAccountId,
                    toAccountId = s.toAccountId,
                    categoryId = s.categoryId,
                    notes = s.notes.trim().ifEmpty { null }
                )
            )
            _state.update { it.copy(templateSaved = true) }
        }
    }
}

/** The first rule the form breaks, or null when it can be saved. */
internal fun validate(s: AddTransactionUiState): TransactionValidationError? {
    // validate checks the rules in order and returns at the first one that fails. "  " trims to
    // empty and gives MissingAmount. "abc", "0" and "-5" all give InvalidAmount, since signum is 0
    // or below for the numbers and "abc" doesn't parse.
    val amount = s.amount.trim()
    val value = amount.toBigDecimalOrNull()
    return when {
        amount.isEmpty() -> TransactionValidationError.MissingAmount
        value == null || value.signum() <= 0 -> TransactionValidationError.InvalidAmount
        s.type != TransactionType.TRANSFER && s.categoryId == null -> TransactionValidationError.MissingCategory
        s.type != TransactionType.INCOME && s.fromAccountId == null -> TransactionValidationError.MissingFromAccount
        s.type != TransactionType.EXPENSE && s.toAccountId == null -> TransactionValidationError.MissingToAccount
        // This check comes after both account checks, so it is reached only when both ids are
        // non-null. Two null accounts report MissingFromAccount instead.
        s.type == TransactionType.TRANSFER && s.fromAccountId == s.toAccountId ->
            TransactionValidationError.SameAccountTransfer
        else -> null
    }
}
