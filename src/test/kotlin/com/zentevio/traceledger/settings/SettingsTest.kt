/*
 * Checks display and reminder settings: changing theme, currency and number grouping must reformat
 * the dashboard total and still apply after a restart, and turning on a daily reminder must
 * schedule a repeating alarm whose firing posts a notification. Robolectric's shadows of the alarm
 * and notification services let the test read scheduled alarms and posted notifications directly.
 * A plain check covers how nextTrigger chooses between today and tomorrow.
 */
package com.zentevio.traceledger.settings

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import com.zentevio.traceledger.MainActivity
import com.zentevio.traceledger.R
import com.zentevio.traceledger.addAccount
import com.zentevio.traceledger.app
import com.zentevio.traceledger.core.notifications.NotificationHelper
import com.zentevio.traceledger.core.notifications.ReminderScheduler.nextTrigger
import com.zentevio.traceledger.finishOnboarding
import com.zentevio.traceledger.launchMain
import com.zentevio.traceledger.waitForText
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun lightThemeUsdAndInternationalGroupingChangeTheDashboardAndSurviveARestart() {
        finishOnboarding()
        addAccount("a1", "Bank", "1234567.5")
        launchMain().use {
            // Default formatting uses Indian grouping in rupees: 1234567.5 shows as ₹12,34,567.50.
            rule.waitForText("₹12,34,567.50")
            rule.openSettings()
            rule.tap("Light")
            rule.tap("Currency")
            rule.onNodeWithText("USD $").performClick()
            rule.tap("International")
            rule.onNodeWithText("Home").performClick()
            // With USD and International grouping the same balance reads $1,234,567.50.
            rule.waitForText("$1,234,567.50")
        }
        // A second launch shows the choices were stored rather than held only in memory.
        launchMain().use { scenario ->
            rule.waitForText("$1,234,567.50")
            scenario.onActivity {
                // The light theme must also switch the status bar to light appearance.
                assertTrue(WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars)
            }
        }
    }

    /** On a phone-sized screen: Robolectric's default one is too small for the time dialog. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun reminderAt2030SchedulesTheNext2030AlarmWhoseFiringPostsTheNotificationAndOffCancelsIt() {
        finishOnboarding()
        // Granted through the shadow so the app sees POST_NOTIFICATIONS as held.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val alarms = shadowOf(app().getSystemService(AlarmManager::class.java))
        launchMain().use {
            rule.openSettings()
            rule.tap("Daily reminder")
            rule.tap("Reminder time")
            // Only minutes are changed, so the expected 20:30 relies on the dialog opening at hour
            // 20.
            rule.onNodeWithContentDescription("Select minutes").performClick()
            rule.onNodeWithContentDescription("30 minutes").performClick()
            rule.onNodeWithText("Set").performClick()
            rule.waitForText("20:30")
            // Same rule as nextTrigger: today at 20:30 if that is still ahead, else tomorrow.
            val today = LocalDateTime.now().withHour(20).withMinute(30).withSecond(0).withNano(0)
            val next = if (today.isAfter(LocalDateTime.now())) today else today.plusDays(1)
            // single also proves that enabling scheduled exactly one alarm.
            val alarm = alarms.scheduledAlarms.single()
            assertEquals(next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

            // Idling the main looper lets the fired alarm's receiver post before notifications are
            // read.
            alarms.fireAlarm(alarm)
            shadowOf(Looper.getMainLooper()).idle()
            val posted = shadowOf(app().getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals(NotificationHelper.CHANNEL_ID, posted.channelId)
            assertEquals(R.drawable.ic_stat_name, posted.smallIcon.resId)
            // Tapping the notification must open MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)

            // Turning the reminder off must cancel the alarm.
            rule.tap("Daily reminder")
            rule.waitUntil { alarms.scheduledAlarms.isEmpty() }
        }
    }

    @Test
    fun theNextAlarmIsTodayWhileTheTimeIsAheadElseTomorrow() {
        // A fixed zone makes the expected millis independent of the machine's time zone.
        val zone = ZoneId.of("Asia/Kolkata")
        val at = { time: String -> LocalDateTime.parse(time).atZone(zone) }
        val millis = { time: String -> at(time).toInstant().toEpochMilli() }
        // One minute before 20:30 gives the same day.
        assertEquals(millis("2024-03-10T20:30"), nextTrigger(20, 30, at("2024-03-10T20:29")))
        // At exactly 20:30 the trigger moves to the next day, here across a month end to April 1.
        assertEquals(millis("2024-04-01T20:30"), nextTrigger(20, 30, at("2024-03-31T20:30")))
    }
}
