/*
 * Main screen that lists the saved clocks from DBHelper in a two-column grid and keeps the
 * home-screen UpdatingWidget instances in step with them. onCreate creates the database and
 * preference helpers and wires the button to MarketChartActivity. onResume binds the list, starts
 * a refresh every minute and broadcasts a widget update, and onPause stops the timer. notified
 * deletes a clock by id and rebuilds both the list and the widget grids, while updating opens
 * Market_detail with every field of a chosen clock.
 */
package com.mivivan.worldclock

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.updatingwidgetexample.Extra.Utils.Pod
import com.mivivan.worldclock.adpter.WidgetsAdapter
import com.mivivan.worldclock.db.DBHelper
import com.mivivan.worldclock.model.Widget_model
import com.mivazo.velocity.extra.PrefManager

import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {
    var mydb: DBHelper? = null
    var adapterr: WidgetsAdapter? = null
    /**
     * The list last read from the database by arrayData; each adapter rebuild reads it again.
     */
    private var arrayList: ArrayList<Widget_model>? = null
    /**
     * Assigned in onResume, so notified must not run before the first onResume.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var imgsound: ImageView
    lateinit var imgvibrate: ImageView
    private var prefManager: PrefManager? = null
    /**
     * A new Timer is set on each resume and cancelled on pause.
     */
    private var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mydb = DBHelper(this)
        prefManager = PrefManager(this)
        findViewById<TextView>(R.id.floating_action_button).setOnClickListener {
            startActivity(Intent(this@MainActivity, MarketChartActivity::class.java))
        }

        // Tells every placed UpdatingWidget that the collection behind its gridview changed, so
        // its RemoteViewsFactory reloads the data.
        val widgetManager = AppWidgetManager.getInstance(this@MainActivity)
        val ids = widgetManager.getAppWidgetIds(ComponentName(this@MainActivity, UpdatingWidget::class.java))
        widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.gridview)
    }

    fun notified(id: Int) {
        // After the row is deleted, the adapter is rebuilt from a fresh database read rather than
        // changed in place, and the widget grids are notified so the removed clock also leaves the
        // home screen.
        mydb?.deleteContact(id)
        adapterr = WidgetsAdapter(arrayData()!!, this)
        recyclerView.adapter = adapterr
        val widgetManager = AppWidgetManager.getInstance(this@MainActivity)
        val ids = widgetManager.getAppWidgetIds(ComponentName(this@MainActivity, UpdatingWidget::class.java))
        widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.gridview)
    }

    fun updating(user: Widget_model) {
            // Sends every field of the chosen clock to Market_detail, together with updat set to
            // true and the row id.
            startActivity(Intent(this, Market_detail::class.java)
                    .putExtra("name", user.name)
                    .putExtra("st_time", user.s_time)
                    .putExtra("et_time", user.e_time)
                    .putExtra("lanch", user.l_time)
                    .putExtra("utc", user.utc)
                    .putExtra("updat", true)
                    .putExtra("id", user.id)
                    .putExtra("watchface", user.watch_id)
                    .putExtra("minute", user.minute)
                    .putExtra("sound", user.sound)
                    .putExtra("vibration", user.vibrate))

    }

    override fun onResume() {
        // The grid and adapter are built here rather than in onCreate, so each return to the
        // screen shows the current database rows.
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this@MainActivity, 2)
        adapterr = WidgetsAdapter(arrayData()!!, this@MainActivity)
        recyclerView.adapter = adapterr
        timer = Timer()
        // A new Timer starts on each resume and onPause cancels it, so only one runs at a time.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the adapter is refreshed on the UI
                // thread; every minute this redraws the clock times.
                runOnUiThread { adapterr!!.notifyDataSetChanged() }
            }
        }, 0, DateUtils.MINUTE_IN_MILLIS)
        Updating_Widgets()
        super.onResume()
    }

    fun Updating_Widgets() {
        // Has every placed UpdatingWidget rebuilt, adapter included, from the saved clocks.
        val ids = AppWidgetManager.getInstance(this).getAppWidgetIds(ComponentName(this, UpdatingWidget::class.java))
        sendBroadcast(Intent(this, UpdatingWidget::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }

    private fun arrayData(): ArrayList<Widget_model>? {
        // Stores the database's full list in arrayList and returns it; the result is null only
        // while mydb is null.
        arrayList = mydb?.allCotacts
        return arrayList
    }


    /**
     * For five manufacturer names, compared ignoring case, it opens that maker's autostart
     * settings screen by explicit component, while any other maker gets no screen.
     * setautostart(true) runs first for every maker, and any exception, such as the component
     * being absent on the device, is logged and swallowed.
     */
    fun autostartpermission() {
        try {
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER
            prefManager?.setautostart(true)
            if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
                Pod("BootCompleted permission in xiaomi")
                intent.component = ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity")
                startActivity(intent)
            } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                Pod("BootCompleted permission in oppo")
                intent.component = ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity")
                startActivity(intent)
            } else if ("Letv".equals(manufacturer, ignoreCase = true)) {
                Pod("BootCompleted permission in Letv")
                intent.component = ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity")
                startActivity(intent)
            } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                Pod("BootCompleted permission in vivo")
                intent.component = ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
                startActivity(intent)
            } else if ("oneplus".equals(manufacturer, ignoreCase = true)) {
                Pod("BootCompleted permission in oneplus")
                intent.component = ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
                startActivity(intent)
            }
        } catch (e: Exception) {
            Pod("BootCompleted permission in catch")
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // cancel() also drops the scheduled task, so no further refresh is posted while the screen
        // is paused.
        timer?.cancel()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
