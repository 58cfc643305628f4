/*
 * Lays out the home-screen widget with Glance from a ready WidgetData. The first row holds the
 * label and the month. Next comes the total balance, then the month's income, expense and net
 * beside a "+" box. Tapping the box starts MainActivity with an extra that asks for Add
 * transaction. Every figure arrives as preformatted text, and two booleans choose the colours. The
 * receiver at the end binds TraceLedgerWidget to the widget framework.
 */
package com.zentevio.traceledger.feature.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.R

/**
 * Unlike the other three colours, this one is public and can be used outside the file.
 */
val TextPrimary = ColorProvider(Color.White)
private val TextSecondary = ColorProvider(Color(0xFFA0A0A0))
private val Positive = ColorProvider(Color(0xFF4CAF50))
private val Negative = ColorProvider(Color(0xFFD71921))

/**
 * The balance, the month's income, expense and net, and "+" that opens Add transaction.
 */
@Composable
fun WidgetContent(data: WidgetData, context: Context) {
    // FLAG_ACTIVITY_NEW_TASK is needed because the widget starts the activity from outside any
    // task. CLEAR_TOP removes the activities above an existing MainActivity, so the user lands on
    // the one instance that reads the extra.
    val addIntent = Intent(context, MainActivity::class.java)
        .putExtra("navigate_to_add_transaction", true)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    Column(
        modifier = GlanceModifier.fillMaxSize()
            .background(ImageProvider(R.drawable.widget_background))
            .padding(12.dp)
    ) {
        Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            traceLabel()
            // A default-weight spacer takes the free width and pushes the month label to the right
            // edge.
            Spacer(GlanceModifier.defaultWeight())
            Text(data.monthLabel, style = TextStyle(color = TextSecondary, fontSize = 10.sp))
        }
        Spacer(GlanceModifier.height(6.dp))
        // The balance is white when `isBalancePositive` is true, otherwise the negative colour.
        // The text itself already carries any sign.
        Text(
            data.totalBalance,
            style = TextStyle(
                color = if (data.isBalancePositive) TextPrimary else Negative,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(GlanceModifier.height(6.dp))
        Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = GlanceModifier.defaultWeight()) {
                Text("In ${data.monthlyIncome}", style = TextStyle(color = TextPrimary, fontSize = 11.sp))
                Text("Out ${data.monthlyExpense}", style = TextStyle(color = TextPrimary, fontSize = 11.sp))
                // When `isNetPositive` is false, the net uses the negative colour, for example
                // when expense is greater than income.
                Text(
                    "Net ${data.monthlyNet}",
                    style = TextStyle(color = if (data.isNetPositive) Positive else Negative, fontSize = 11.sp)
                )
            }
            // The whole 36 dp box is the tap target for the add intent.
            Box(
                modifier = GlanceModifier.size(36.dp).clickable(actionStartActivity(addIntent)),
                contentAlignment = Alignment.Center,
                content = plusLabel
            )
        }
    }
}

/**
 * The framework sends widget updates to this receiver, which hands them to the TraceLedgerWidget
 * instance it holds.
 */
class TraceLedgerWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = TraceLedgerWidget()
}
