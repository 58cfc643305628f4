package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that listens for user interactions on the frequency selector field.
 *
 * When the user taps the field (`PressInteraction.Release`), the bottom sheet
 * for selecting a frequency is opened.
 *
 */
   internal class FrequencySelectorPressCollector(
    private val showSheet: MutableState<Boolean>
) : FlowCollector<Interaction> {

    /**
     * Reacting to Release rather than Press opens the sheet only after the finger lifts, so a
     * cancelled press never opens it.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
        is PressInteraction.Release -> {
        // Setting an already-true value is a no-op, so repeated taps keep one sheet open.
        showSheet.value = true
        }
    }
  }
}
