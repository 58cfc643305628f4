/*
 * Runs the update check on the IO dispatcher and stores its result in pendingUpdate, only when
 * onboarding is complete.
 */
package com.zentevio.traceledger

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zentevio.traceledger.feature.update.UpdateInfo
import com.zentevio.traceledger.feature.update.checkForUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkForPendingUpdate(
    onboardingComplete: State<Boolean?>,
    pendingUpdate: MutableState<UpdateInfo?>
) {
    // A null or false flag skips the check and leaves pendingUpdate unchanged.
    if (onboardingComplete.value == true) {
        pendingUpdate.value = withContext(Dispatchers.IO) {
            checkForUpdate()
        }
    }
}
