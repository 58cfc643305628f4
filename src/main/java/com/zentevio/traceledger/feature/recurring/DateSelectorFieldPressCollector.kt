package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that opens the date picker when the date selector
 * is tapped (PressInteraction.Release).
 *
 * This is used to detect a "tap" interaction on a read-only TextField
 * inside AddEditRecurringScreen.
 */
    internal class DateSelectorFieldPressCollector(
    private val showPicker: MutableState<Boolean>
) : FlowCollector<Interaction> {

    /**
     * Called once per interaction from the field's interaction flow; any event other than Release
     * is ignored, so presses, drags and focus changes leave the picker state untouched.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
        is PressInteraction.Release -> {
        // Only ever sets true; closing the picker must reset this flag elsewhere, or later taps
        // cause no recomposition.
        showPicker.value = true
        }
    }
  }
}
