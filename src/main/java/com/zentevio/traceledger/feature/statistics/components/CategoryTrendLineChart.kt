/*
 * Draws a monthly line chart of totals for one selected category, with faint comparison lines for
 * the other top categories behind it, all on one shared y scale. Trends are grouped by category id
 * and sorted by month, then merged to build the month axis and find the largest total. The draw
 * lambda maps each month's index in that axis to x and each total to y as a fraction of that
 * maximum. The selected series is drawn last so it sits on top; a single selected point becomes
 * one centered dot with no month labels.
 */
package com.zentevio.traceledger.feature.statistics.components

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zentevio.traceledger.core.util.formatCompactMagnitude
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel
import java.time.format.DateTimeFormatter

/* ---------------------------------------------------------
   CATEGORY TREND LINE CHART
--------------------------------------------------------- */

@Composable
fun CategoryTrendLineChart(
    allTrends: List<StatisticsViewModel.CategoryMonthlyTrend>,
    selectedCategoryId: String,
    topCategoryIds: List<String>,          // Category IDs drawn as background comparison lines
    modifier: Modifier = Modifier
) {
    // Group trends by category
    val trendsByCategory = allTrends.groupBy { it.categoryId }

    // Get data for selected category (will be shown with primary color)
    val selectedTrends = trendsByCategory[selectedCategoryId]
        ?.sortedBy { it.month }
        ?: emptyList()

    // Get data for the other categories (for background comparison lines)
    val backgroundCategoryTrends = topCategoryIds
        .filter { it != selectedCategoryId }              // Exclude the selected category
        .mapNotNull { categoryId ->
            trendsByCategory[categoryId]?.sortedBy { it.month }
        }

    // Combined data to find max value for scaling
    val allTrendsForScale = (selectedTrends + backgroundCategoryTrends.flatten())

    // Get all unique months and sort them
    val months = allTrendsForScale.map { it.month }.distinct().sorted()

    // Only the selected category decides the empty state, so background lines alone never produce
    // a chart.
    if (selectedTrends.isEmpty()) {
        Text(
            text = "No trend data",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyMedium
        )
        return
    }

    // maxOf throws on an empty list; the early return above leaves at least one entry here.
    val maxValue = allTrendsForScale.maxOf { it.total }     // BigDecimal
    val yAxisColor   = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    val gridColor    = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f)
    val primaryColor = MaterialTheme.colorScheme.primary

    // key() forces full Canvas teardown and re-creation when selectedCategoryId
    // changes.
    key(selectedCategoryId) {
        // remember compares its keys by equality, so the draw lambda is reused across compositions
        // whenever the rebuilt lists hold equal contents.
        Canvas(
            modifier = modifier
                .fillMaxWidth()
                .height(220.dp),
            onDraw = remember<DrawScope.() -> Unit>(selectedTrends, backgroundCategoryTrends, months, primaryColor, yAxisColor, gridColor, maxValue) {
                {
                    // The left padding reserves room for the right-aligned y labels and the bottom
                    // padding for the month labels; chartHeight is the y of the x axis, and y
                    // grows downward from 0 at the top.
                    val leftPadding   = 52.dp.toPx()
                    val bottomPadding = 24.dp.toPx()
                    val chartHeight   = size.height - bottomPadding
                    val chartWidth    = size.width - leftPadding

                    // Axes
                    drawLine(
                        color       = yAxisColor,
                        start       = Offset(leftPadding, 0f),
                        end         = Offset(leftPadding, chartHeight),
                        strokeWidth = 1.dp.toPx()
                    )
                    drawLine(
                        color       = yAxisColor,
                        start       = Offset(leftPadding, chartHeight),
                        end         = Offset(size.width, chartHeight),
                        strokeWidth = 1.dp.toPx()
                    )

                    // Horizontal grid + Y labels
                    repeat(3) { i ->
                        val fraction = (i + 1) / 3f
                        // For i = 0, 1, 2 the fractions are 1/3, 2/3 and 1, so a chartHeight of
                        // 196 px puts lines near 130.7, 65.3 and 0; the top line marks maxValue
                        // itself.
                        val y       = chartHeight - (chartHeight * fraction)
                        drawLine(
                            color       = gridColor,
                            start       = Offset(leftPadding, y),
                            end         = Offset(size.width, y),
                            strokeWidth = 1.dp.toPx()
                        )
                        // With maxValue 900 the labels come out near 300, 600 and 900; the float
                        // fraction is widened to double, so small rounding digits reach
                        // formatCompactMagnitude.
                        val label = maxValue.multiply(java.math.BigDecimal(fraction.toDouble()))
                        // The RIGHT alignment at leftPadding - 6dp ends each label just left of
                        // the axis, and the +4dp baseline shift roughly centers the text on its
                        // grid line.
                        drawContext.canvas.nativeCanvas.drawText(
                            formatCompactMagnitude(label),
                            leftPadding - 6.dp.toPx(),
                            y + 4.dp.toPx(),
                            Paint().apply {
                                color     = yAxisColor.toArgb()
                                textSize  = 10.sp.toPx()
                                textAlign = Paint.Align.RIGHT
                                isAntiAlias = true
                            }
                        )
                    }

                    // Background comparison lines (faint, behind primary line)
                    backgroundCategoryTrends.forEach { categoryTrends ->
                        if (categoryTrends.size < 2) return@forEach

                        // The guard above skips series with fewer than two points, so each path
                        // gets a moveTo and at least one lineTo.
                        val bgLinePath = Path()
                        categoryTrends.forEachIndexed { index, trend ->
                            val xIndex = months.indexOf(trend.month)
                            // The month index is spread evenly across chartWidth, so with 4 months
                            // and a 300 px width, index 2 lands 200 px right of the axis;
                            // coerceAtLeast(1) keeps a single-month axis from dividing by zero.
                            val x = leftPadding +
                                    (xIndex.toFloat() / (months.size - 1).coerceAtLeast(1)) * chartWidth
                            // A zero maximum (of any scale) pins points to the baseline instead of
                            // dividing by zero.
                            val y = if (maxValue.signum() == 0)
                                chartHeight
                            else
                                chartHeight - (trend.total.toFloat() / maxValue.toFloat()) * chartHeight
                            // The first point starts the path and each later point extends it, so
                            // the order comes from the month sort done earlier.
                            if (index == 0) bgLinePath.moveTo(x, y) else bgLinePath.lineTo(x, y)
                        }
                        drawPath(
                            path  = bgLinePath,
                            color = yAxisColor.copy(alpha = 0.25f),
                            style = Stroke(width = 1.dp.toPx())
                        )
                    }

                    // Primary line
                    val linePath = Path()
                    // A lone selected point is placed at the horizontal center of the plot area
                    // whatever its month index, and this branch draws no month labels.
                    if (selectedTrends.size == 1) {
                        val trend = selectedTrends.first()
                        val x = leftPadding + chartWidth / 2f
                        // The same scaling applies to the lone point: a total of 450 against a
                        // maximum of 900 with chartHeight 196 gives y = 98.
                        val y = if (maxValue.signum() == 0)
                            chartHeight
                        else
                            chartHeight - (trend.total.toFloat() / maxValue.toFloat()) * chartHeight
                        drawCircle(color = primaryColor, radius = 6.dp.toPx(), center = Offset(x, y))
                    } else {
                        // Months come from the combined axis, so where background series cover
                        // months the selected one lacks, its segment spans the gap in one straight
                        // line.
                        selectedTrends.forEachIndexed { index, trend ->
                            val xIndex = months.indexOf(trend.month)
                            val x = leftPadding +
                                    (xIndex.toFloat() / (months.size - 1).coerceAtLeast(1)) * chartWidth
                            val y = if (maxValue.signum() == 0)
                                chartHeight
                            else
                                chartHeight - (trend.total.toFloat() / maxValue.toFloat()) * chartHeight
                            if (index == 0) linePath.moveTo(x, y) else linePath.lineTo(x, y)
                            // Each dot is drawn while its point is added to the path, so the
                            // stroked line drawn afterwards lies over the dots.
                            drawCircle(color = primaryColor, radius = 4.dp.toPx(), center = Offset(x, y))
                        }
                        drawPath(path = linePath, color = primaryColor, style = Stroke(width = 2.dp.toPx()))

                        // X Axis Labels
                        val formatter = DateTimeFormatter.ofPattern("MMM")
                        // Only months present in the selected series get labels; the "MMM" pattern
                        // gives a short month name in the default locale.
                        selectedTrends.forEach { trend ->
                            val xIndex = months.indexOf(trend.month)
                            val x = leftPadding +
                                    (xIndex.toFloat() / (months.size - 1).coerceAtLeast(1)) * chartWidth
                            // CENTER alignment puts each label under its point, 16dp below the
                            // axis and inside the 24dp bottom padding.
                            drawContext.canvas.nativeCanvas.drawText(
                                trend.month.format(formatter),
                                x,
                                chartHeight + 16.dp.toPx(),
                                Paint().apply {
                                    color     = yAxisColor.toArgb()
                                    textSize  = 10.sp.toPx()
                                    textAlign = Paint.Align.CENTER
                                    isAntiAlias = true
                                }
                            )
                        }
                    }
                }
            }
        )
    } // end key(selectedCategoryId)
}
