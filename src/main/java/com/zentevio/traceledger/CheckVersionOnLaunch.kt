package com.zentevio.traceledger

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun checkVersionOnLaunch(
    hasCheckedVersion: MutableState<Boolean>,
    lastSeenVersion: State<String?>,
    showWhatsNew: MutableState<Boolean>
) {
    // The first call only sets the flag and returns, so the version comparison runs from the
    // second call on.
    if (!hasCheckedVersion.value) {
        hasCheckedVersion.value = true
        return
    }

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
