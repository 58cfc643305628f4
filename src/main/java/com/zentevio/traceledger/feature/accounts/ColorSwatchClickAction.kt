/*
 * Click handler that hands its fixed color to the selection callback each time it is invoked.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.ui.graphics.Color

internal class ColorSwatchClickAction(
    private val onColorSelect: (Color) -> Unit,
    private val color: Color,
) : () -> Unit {
    override fun invoke() {
        onColorSelect(color)
    }
}
