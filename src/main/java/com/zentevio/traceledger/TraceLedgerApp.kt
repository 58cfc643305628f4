package com.zentevio.traceledger

import android.app.Application
import com.zentevio.traceledger.core.currency.NumberFormatManager
import com.zentevio.traceledger.core.di.AppContainer
import com.zentevio.traceledger.core.notifications.NotificationHelper

class TraceLedgerApp : Application() {

    /**
     * Central dependency container for the entire application.
     * Lives for the lifetime of the process.
     */
    lateinit var container: AppContainer
        /**
         * Only onCreate assigns it, so reading it from another object before the Application is
         * created throws UninitializedPropertyAccessException.
         */
        private set

    override fun onCreate() {
        super.onCreate()

        // Initialize dependency graph
        container = AppContainer(this)

        // Global manager initialization
        NumberFormatManager.init(this)
        UpdateChecker.init(this)
        DriveUpdateChecker.init(this)

        // Create the notification channel once at startup.
        NotificationHelper.createChannel(this)
    }
}
