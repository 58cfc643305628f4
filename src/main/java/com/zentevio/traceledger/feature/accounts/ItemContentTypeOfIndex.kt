/*
 * Adapts a per-account content-type function to an index-based one, so the list asks by position
 * and this looks up the account first.
 */
package com.zentevio.traceledger.feature.accounts

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class ItemContentTypeOfIndex(
    private val contentType: (AccountUiModel) -> Any?,
    private val items: List<AccountUiModel>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws here.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
