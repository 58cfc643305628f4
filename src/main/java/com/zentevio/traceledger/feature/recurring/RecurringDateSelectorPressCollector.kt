package com.zentevio.traceledger.feature.recurring

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector used to detect user interactions on the recurring date selector field.
 *
 * When the user taps the selector (`PressInteraction.Release`), this collector
 * triggers the date picker by setting `showPicker.value = true`.
 *
 * Declared `internal` so it stays inside the feature’s UI module.
 *
 */
  internal class RecurringDateSelectorPressCollector(
    private val showPicker: MutableState<Boolean>
) : FlowCollector<Interaction> {

    /**
     * A PressInteraction.Cancel, sent when a gesture is aborted such as by scrolling, falls
     * through the when without effect; only a completed tap opens the picker.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
        is PressInteraction.Release -> {
        // This collector never writes false, so dismissing the picker is the caller's job, after
        // which the next Release opens it again.
        showPicker.value = true
        }
    }
  }
}
