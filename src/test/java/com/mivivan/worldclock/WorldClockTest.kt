/*
 * Drives the app through its screens the way a user would, and checks the clocks that get saved,
 * listed and shown in the widget. follow moves from one activity to the next by replaying the
 * intent the current one started. openCountries, openDetail and addClock build on follow to step
 * from the main screen to the country list, then the detail screen, then back. cells and
 * assertCell read what a list or the widget grid shows once the main looper has run its queued
 * work.
 */
package com.mivivan.worldclock

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.mivivan.worldclock.db.DBHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem

import java.util.Calendar
import java.util.TimeZone

/** The clocks, the country list and the widget, driven as a user does: clicks, typing, and the screens each click opens. */
@RunWith(RobolectricTestRunner::class)
class WorldClockTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Position i holds face i + 1, and assertCell expects exactly one of them to be visible.
     */
    private val faces = intArrayOf(R.id.watch1, R.id.watch2, R.id.watch3, R.id.watch4, R.id.watch5)
    private val clocks = intArrayOf(R.id.watch1, R.id.tcw1, R.id.tcw2, R.id.w3, R.id.w41, R.id.w42, R.id.w51, R.id.w52)

    /**
     * Fails if from started nothing or started another class. Builds the target through its full
     * start-up with the same intent, so extras carry across.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun recycler(activity: Activity): RecyclerView {
        // Runs queued main-thread work such as adapter updates, so the children read next reflect
        // the latest data or filter.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.recyclerView)
    }

    /**
     * Returns only the attached children, which in a long list can be fewer than the adapter's
     * items. This is why the full-list counts use itemCount.
     */
    private fun cells(activity: Activity): List<View> = recycler(activity).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    private fun openCountries(main: MainActivity): MarketChartActivity {
        main.findViewById<View>(R.id.floating_action_button).performClick()
        return follow(main, MarketChartActivity::class.java)
    }

    private fun search(list: MarketChartActivity, text: String): List<String> {
        list.findViewById<EditText>(R.id.searchView).setText(text)
        return cells(list).map { it.findViewById<TextView>(R.id.tvtitlt).text.toString() }
    }

    private fun openDetail(main: MainActivity, country: String): Market_detail {
        val list = openCountries(main)
        search(list, country)
        // single fails unless the search left exactly one row.
        cells(list).single().performClick()
        return follow(list, Market_detail::class.java)
    }

    /** Picks the country and face, saves, and returns the main screen that the save opens. */
    private fun addClock(main: MainActivity, country: String, face: Int): MainActivity {
        val detail = openDetail(main, country)
        detail.findViewById<View>(resId("rel$face")).performClick()
        detail.findViewById<View>(R.id.addwidget).performClick()
        return follow(detail, MainActivity::class.java)
    }

    private fun resId(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /** The cell shows the name, only the given face, and every clock in the given zone. */
    private fun assertCell(cell: View, name: String, face: Int, zone: String) {
        assertEquals(name, cell.findViewById<TextView>(R.id.txtmname).text.toString())
        faces.forEachIndexed { i, id ->
            assertEquals("face ${i + 1}", i + 1 == face, cell.findViewById<View>(id).visibility == View.VISIBLE)
        }
        for (id in clocks) assertEquals(zone, cell.findViewById<TextClock>(id).timeZone)
        // The Robolectric clock in that zone; the platform writes a narrow space before AM.
        val now = Calendar.getInstance(TimeZone.getTimeZone(zone))
        // Sets the calendar to the same clock time the TextClock reads, so both show the same
        // minute.
        now.timeInMillis = ShadowSystem.currentTimeMillis()
        assertEquals(DateFormat.format("h:mm\u202Fa", now).toString(), cell.findViewById<TextClock>(R.id.tcw1).text.toString())
    }

    /**
     * Returns the face numbers whose check mark w1img to w5img is visible, so a single selection
     * gives a one-item list.
     */
    private fun marks(detail: Market_detail) = (1..5).filter { detail.findViewById<View>(resId("w${it}img")).visibility == View.VISIBLE }

    @Test
    fun mainScreenStartsEmptyAndOpensTheCountryList() {
        val main = start()
        assertEquals(0, cells(main).size)
        openCountries(main)
    }

    @Test
    fun mainScreenKeepsOneClockTimerOnlyWhileResumed() {
        val before = Thread.getAllStackTraces().keys
        // Counts java.util.Timer threads, which are named Timer- by default, started after the
        // snapshot. Each gets up to 200 ms to end before the count, so a cancelled timer is not
        // counted.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it !in before }.onEach { it.join(200) }.count { it.isAlive } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Three pause and resume rounds must still leave one timer, so the rounds must not pile up
        // timers.
        repeat(3) { main.pause().resume() }
        assertEquals(1, timers())
        main.pause().stop().destroy()
        assertEquals(0, timers())
    }

    @Test
    fun countryListSearchesAnyCaseAndOpensTheCountry() {
        val list = openCountries(start())
        // Counts the asset's non-blank lines, the same lines DatabaseOpenHelper loads.
        val all = app.assets.open("countries.txt").bufferedReader().readLines().count { it.isNotBlank() }
        assertEquals(all, recycler(list).adapter!!.itemCount)
        // Mixed case matches both names containing "ind", in list order.
        assertEquals(listOf("India", "Indonesia"), search(list, "iNd"))
        assertEquals(0, search(list, "Atlantis").size)
        search(list, "")
        assertEquals(all, recycler(list).adapter!!.itemCount)

        search(list, "nepal")
        cells(list).single().performClick()
        val detail = follow(list, Market_detail::class.java)
        assertEquals("Nepal", detail.findViewById<TextView>(R.id.mname).text.toString())
        // The offset reaches the detail screen as the asset's string, unconverted.
        assertEquals("+5.45", detail.intent.getStringExtra("utc"))
        list.findViewById<View>(R.id.ic_back).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun addingAClockListsItWithItsFaceAndOffset() {
        val detail = openDetail(start(), "India")
        // A new clock starts on face 1, and picking another face moves the mark.
        assertEquals(listOf(1), marks(detail))
        detail.findViewById<View>(R.id.rel3).performClick()
        assertEquals(listOf(3), marks(detail))

        var main = addClock(start(), "India", 2)
        main = addClock(main, "Argentina", 1)
        val cells = cells(main)
        assertEquals(2, cells.size)
        // Each clock's zone comes from the country's hours-and-minutes offset, so India shows
        // GMT+5:30 and Argentina shows GMT-3.
        assertCell(cells[0], "India", 2, "GMT+5:30")
        assertCell(cells[1], "Argentina", 1, "GMT-3")
    }

    @Test
    fun editingAClockSavesOverTheSameRow() {
        val main = addClock(start(), "Japan", 4)
        // Captured before editing, to prove the save updates this row rather than adding a new
        // one.
        val id = DBHelper(app).allCotacts.single().id
        cells(main).single().findViewById<View>(R.id.stlin).performClick()
        val detail = follow(main, Market_detail::class.java)
        assertEquals(listOf(4), marks(detail))
        assertEquals("Update Country", detail.findViewById<TextView>(R.id.addwidget).text.toString())

        detail.findViewById<View>(R.id.rel5).performClick()
        detail.findViewById<View>(R.id.addwidget).performClick()
        assertCell(cells(follow(detail, MainActivity::class.java)).single(), "Japan", 5, "GMT+9")
        val row = DBHelper(app).allCotacts.single()
        assertEquals(id, row.id)
        assertEquals("5", row.watch_id)
    }

    @Test
    fun deleteAsksAndRemovesOnlyOnYes() {
        val main = addClock(start(), "Peru", 3)
        cells(main).single().findViewById<View>(R.id.imgdelete).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        // No only closes the dialog, and the row stays.
        dialog.findViewById<View>(R.id.btn_no).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, cells(main).size)

        cells(main).single().findViewById<View>(R.id.imgdelete).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // Yes removes the clock from both the list and the database.
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, cells(main).size)
        assertEquals(0, DBHelper(app).allCotacts.size)
    }

    @Test
    fun placedWidgetShowsTheSavedClocks() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Applied inside a host view, as a launcher does, so the remote adapter takes effect.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // Placing the widget runs UpdatingWidget.onUpdate, which points the grid at the remote
        // views service.
        val id = widgets.createWidget(UpdatingWidget::class.java, R.layout.updating_widget)
        val main = start()
        assertEquals(0, widgets.getViewFor(id).findViewById<GridView>(R.id.gridview).adapter.count)

        addClock(addClock(main, "India", 2), "Argentina", 4)
        // The view is fetched again after the saves, with no onUpdate call here, so the saves
        // themselves must reach the placed widget.
        val grid = widgets.getViewFor(id).findViewById<GridView>(R.id.gridview)
        assertEquals(2, grid.adapter.count)
        // getView builds each cell through the service's factory, so the widget cells pass the
        // same checks as the main list.
        assertCell(grid.adapter.getView(0, null, grid), "India", 2, "GMT+5:30")
        assertCell(grid.adapter.getView(1, null, grid), "Argentina", 4, "GMT-3")
    }
}
