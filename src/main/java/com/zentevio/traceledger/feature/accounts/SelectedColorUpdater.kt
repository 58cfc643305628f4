/*
 * Selection callback that writes the chosen color into the given MutableState, so composables
 * reading that state update.
 */
package com.zentevio.traceledger.feature.accounts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SelectedColorUpdater(
    private val selectedColor: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        selectedColor.value = color
    }
}
