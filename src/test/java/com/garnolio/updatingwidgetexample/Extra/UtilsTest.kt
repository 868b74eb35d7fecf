/*
 * Checks the Utils date conversions with the JVM default zone set to +5:30, and the screen helpers
 * on a running activity. The default zone is global, so restoreZone puts back the zone captured at
 * construction after each test.
 */
package com.garnolio.updatingwidgetexample.Extra

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The date and screen helpers. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun dateConversionsFollowTheDefaultZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // Local 10:00 minus the +5:30 offset is 04:30 UTC. The ISO check runs the same shift in
        // the other direction.
        assertEquals("01/01/2024 04:30", Utils.getUTCDateTime("01/01/2024 10:00"))
        assertEquals("01/01/2024 10:00:00 AM", Utils.getISO8601DateTime("2024-01-01T04:30:00.000Z"))
        // The input is read as UTC: 20:00 on 31 January plus 5:30 is 01:30 on 1 February, and the
        // output puts the day first.
        assertEquals("01/02/2024 01:30", Utils.getDateTimeWithTimeZone("01/31/2024 20:00:00"))
        assertEquals("", Utils.getUTCDateTime(""))
        assertEquals("", Utils.getISO8601DateTime(""))
        assertEquals("", Utils.getDateTimeWithTimeZone(""))
        // A string in another pattern does not come back empty; it throws.
        assertThrows(ParseException::class.java) { Utils.getUTCDateTime("2024-01-01 10:00") }
        assertThrows(ParseException::class.java) { Utils.getISO8601DateTime("01/01/2024 10:00") }

        val hour = 60 * 60 * 1000L
        // 47 hours is one whole day once the remainder is dropped, and swapping the dates flips
        // the sign.
        assertEquals(1, Utils.getDateDifference(Date(0), Date(47 * hour)))
        assertEquals(-1, Utils.getDateDifference(Date(47 * hour), Date(0)))
        val six = Utils.getDefaultDateTime()
        assertEquals(listOf(6, 0, 0), listOf(six[Calendar.HOUR_OF_DAY], six[Calendar.MINUTE], six[Calendar.SECOND]))
        assertEquals(Calendar.getInstance()[Calendar.DAY_OF_YEAR], six[Calendar.DAY_OF_YEAR])
    }

    @Test
    fun screenHelpersActOnTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = ProgressBar(activity)
        Utils.progress_show(bar, activity)
        assertEquals(View.VISIBLE, bar.visibility)
        // Showing the bar also blocks touches on the whole window. Dismissing it hides the bar and
        // clears that flag again.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        Utils.progress_dismiss(bar, activity)
        assertEquals(View.GONE, bar.visibility)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        Utils.setLocale("fr", "en", activity)
        assertEquals("fr", activity.resources.configuration.locale.language)
        // Passing the language already in use changes nothing and only shows a toast.
        Utils.setLocale("fr", "fr", activity)
        assertEquals("Language already selected!", ShadowToast.getTextOfLatestToast())

        assertNotNull(Utils.getTypeFace_reg(activity))
        assertEquals("1.0", Utils.getVersionName(RuntimeEnvironment.getApplication()))
    }
}
