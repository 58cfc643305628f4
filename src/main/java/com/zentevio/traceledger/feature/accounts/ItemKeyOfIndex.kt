/*
 * Adapts a per-account key function to an index-based one by looking up items[index] and then
 * applying the key function.
 */
package com.zentevio.traceledger.feature.accounts

import com.zentevio.traceledger.domain.model.AccountUiModel

internal class ItemKeyOfIndex(
    private val key: (AccountUiModel) -> Any,
    private val items: List<AccountUiModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
