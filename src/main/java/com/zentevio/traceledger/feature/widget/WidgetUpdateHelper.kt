/*
 * Triggers a redraw of every placed TraceLedgerWidget in the background without blocking the
 * caller.
 */
package com.zentevio.traceledger.feature.widget

import android.content.Context

import androidx.glance.appwidget.updateAll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WidgetUpdateHelper {
    fun requestUpdate(context: Context) {
        // Each call creates a new IO scope that is not kept, so the job cannot be cancelled or
        // awaited.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                TraceLedgerWidget().updateAll(context)
            } catch (e: Exception) {
                // Failed widget updates are ignored
            }
        }
    }
}
