package com.zentevio.traceledger

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun checkVersionOnLaunch(
    hasCheckedVersion: MutableState<Boolean>,
    lastSeenVersion: State<String?>,
    showWhatsNew: MutableState<Boolean>
) {
    // Only the first call compares; it sets the flag, so later calls return at once.
    if (hasCheckedVersion.value) return
    hasCheckedVersion.value = true

    when {
        // A stored version that differs from "1.2.0" shows the dialog; a match leaves showWhatsNew
        // unchanged.
        lastSeenVersion.value != null && lastSeenVersion.value != "1.2.0" -> {
            showWhatsNew.value = true
        }
        lastSeenVersion.value == null -> {
            // No stored version yet — show as well
            showWhatsNew.value = true
        }
    }
}
