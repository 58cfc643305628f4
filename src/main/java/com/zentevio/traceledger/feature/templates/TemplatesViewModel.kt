/*
 * Exposes the repository's template stream as a StateFlow and forwards saves and deletions to the
 * repository, each launched on the ViewModel scope so callers return at once.
 */
package com.zentevio.traceledger.feature.templates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.traceledger.feature.templates.data.TemplateRepository
import com.zentevio.traceledger.feature.templates.domain.TransactionTemplateUiModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TemplatesViewModel(
    private val repository: TemplateRepository
) : ViewModel() {

    /**
     * Begins as an empty list; upstream collection continues for 5 s after the last subscriber
     * leaves, then stops.
     */
    val templates: StateFlow<List<TransactionTemplateUiModel>> =
        repository.observeAll()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList()
            )

    fun saveTemplate(template: TransactionTemplateUiModel) {
        // This coroutine is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            repository.save(template)
        }
    }

    fun deleteTemplate(id: String) {
        viewModelScope.launch {
            repository.delete(id)
        }
    }
}
