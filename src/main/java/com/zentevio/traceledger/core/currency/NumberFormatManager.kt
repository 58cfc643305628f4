package com.zentevio.traceledger.core.currency

import android.content.Context
import com.zentevio.traceledger.core.datastore.NumberFormat
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// NUMBER FORMAT MANAGER
/**
 * Global state holder for the user's chosen number grouping style.
 *
 * Uses the same object-singleton pattern as [CurrencyManager] — initialized
 * once and persisted to DataStore asynchronously.
 *
 * [CurrencyFormatter.format] reads [format.value] on every call.
 */
object NumberFormatManager {

    private val scope = CoroutineScope(Dispatchers.IO)

    private var dataStore: SettingsDataStore? = null

    /**
     * Currently active number grouping style.
     * Default: [NumberFormat.INDIAN].
     */
    private val _format = MutableStateFlow(NumberFormat.INDIAN)
    /**
     * Until the stored value arrives, readers see INDIAN even if the user chose INTERNATIONAL.
     */
    val format: StateFlow<NumberFormat> = _format.asStateFlow()

    /**
     * Must be called once from TraceLedgerApp.onCreate() before any UI renders.
     *
     * Starts collecting the stored value from DataStore asynchronously; until it
     * arrives, the default format is used.
     */
    fun init(context: Context) {

        // The guard makes a second call a no-op, keeping a single collector on the stored value.
        if (dataStore != null) return

        dataStore = SettingsDataStore(context)

        scope.launch {
            dataStore!!.numberFormat.collect { stored ->
                _format.value = if (stored == NumberFormat.INTERNATIONAL.name) {
                    NumberFormat.INTERNATIONAL
                } else {
                    NumberFormat.INDIAN
                }
            }
        }
    }

    /**
     * Updates the number format immediately in memory and persists it to DataStore
     * asynchronously.
     */
    fun setFormat(format: NumberFormat) {

        // Updating memory first lets the next format call use the new style without waiting on the
        // write.
        _format.value = format

        scope.launch {
            // If init has not run, the change is lost on restart because nothing is persisted.
            dataStore?.setNumberFormat(format)
        }
    }
}
