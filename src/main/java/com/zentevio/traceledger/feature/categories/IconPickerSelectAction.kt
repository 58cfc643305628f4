/*
 * Zero-argument click action that passes its stored icon id to onIconSelect.
 */
package com.zentevio.traceledger.feature.categories

internal class IconPickerSelectAction(
    private val onIconSelect: (String) -> Unit,
    private val iconId: String
) : () -> Unit {
    override fun invoke() {
        onIconSelect(iconId)
    }
}
