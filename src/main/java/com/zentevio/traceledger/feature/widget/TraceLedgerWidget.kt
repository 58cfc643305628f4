/*
 * Builds the widget by loading its data once per call, then passing that data with the context to
 * WidgetContent for rendering.
 */
package com.zentevio.traceledger.feature.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent

class TraceLedgerWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Any exception from loading is replaced by WidgetDataProvider.fallback(), so the widget
        // still gets content.
        val data = try { WidgetDataProvider.load(context) }
        catch (e: Exception) { WidgetDataProvider.fallback() }

        provideContent { WidgetContent(data, context) }
    }
}
