/*
 * When the widget flag is set, waits 300 ms and then navigates to the add_transaction route.
 * Otherwise it does nothing.
 */
package com.zentevio.traceledger

import androidx.navigation.NavHostController
import kotlinx.coroutines.delay

suspend fun navigateToAddAfterWidget(
    widgetNavigateToAdd: Boolean,
    navController: NavHostController
) {
    if (widgetNavigateToAdd) {
        delay(300)
        navController.navigate("add_transaction")
    }
}
