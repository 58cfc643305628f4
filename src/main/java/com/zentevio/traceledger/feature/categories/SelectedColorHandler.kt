/*
 * Color callback that writes the chosen color into a MutableState, so Compose code reading that
 * state recomposes.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SelectedColorHandler(
    private val selectedColor: MutableState<Color>
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        selectedColor.value = color
    }
}
