/*
 * Turns Compose interaction events into a single state change: a completed press sets the shared
 * flag that shows the date picker.
 */
package com.zentevio.traceledger.feature.addtransaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens the date picker after press feedback has completed.
 */
internal class DateSelectorPressCollector(
    private val showPicker: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Press and Cancel events are ignored, so a press dragged off the selector opens nothing.
        if (value is PressInteraction.Release) {
            // Only ever sets true; the state's owner hides the picker.
            showPicker.value = true
        }
    }
}
