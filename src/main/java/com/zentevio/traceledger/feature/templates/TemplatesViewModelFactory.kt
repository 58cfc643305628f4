/*
 * Builds TemplatesViewModel instances with the given repository for ViewModelProvider.
 */
package com.zentevio.traceledger.feature.templates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zentevio.traceledger.feature.templates.data.TemplateRepository

class TemplatesViewModelFactory(
    private val repository: TemplateRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class fails with IllegalArgumentException, so the unchecked cast
        // below only returns the matching type.
        require(modelClass == TemplatesViewModel::class.java)
        return TemplatesViewModel(repository) as T
    }
}
