/*
 * Keeps the selected currency in memory as an observable value, starting at INR, and mirrors it to
 * settings storage. init creates the store once and keeps collecting its stored code on the IO
 * scope. setCurrency updates memory at once and writes asynchronously.
 */
package com.zentevio.traceledger.core.currency

import android.content.Context
import com.zentevio.traceledger.core.datastore.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the currently selected currency.
 * UI screens can observe this to display amounts with the correct symbol.
 */
object CurrencyManager {

    private val scope = CoroutineScope(Dispatchers.IO)

    private var dataStore: SettingsDataStore? = null

    private val _currency =
        MutableStateFlow(Currency.INR)

    val currency: StateFlow<Currency> =
        _currency.asStateFlow()

    fun init(context: Context) {

        // Repeat calls return here, so later calls start no second store or collector.
        if (dataStore != null) return

        dataStore = SettingsDataStore(context)

        scope.launch {

            dataStore!!.currencyCode.collect { code ->

                val match =
                    Currency.values()
                        .find { it.code == code }
                        ?: Currency.INR

                // A stored code matching no entry falls back to INR.
                _currency.value = match
            }
        }
    }

    fun setCurrency(currency: Currency) {

        _currency.value = currency

        scope.launch {

            // Before init the store is null, so the choice stays only in memory.
            dataStore?.setCurrency(currency.code)
        }
    }
}
