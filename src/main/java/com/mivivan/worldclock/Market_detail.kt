/*
 * Lets the user pick one of five watch faces for a place named in the launching intent, then saves
 * the choice and refreshes the home-screen widget. onCreate binds the views, reads the extras
 * (name, utc, id, updat, watchface) and calls init last. init attaches the face click handlers
 * and, in update mode, preselects the stored face. _relClick keeps watchtype matched to the one
 * visible check image. The add button writes watchtype with updateContact when updat is true or
 * insertContact otherwise, pushes a RemoteViews to UpdatingWidget, and opens MainActivity.
 */
package com.mivivan.worldclock

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mivivan.worldclock.db.DBHelper
import com.mivazo.velocity.extra.PrefManager

class Market_detail : AppCompatActivity() {

    var mydb: DBHelper? = null

    var issound: Boolean = true
    var isvibrate: Boolean = true

    var issoundint: Int = 1
    var isvibrateint: Int = 1

    var minute: Int = 10
    /**
     * Face number that the add button saves; it stays 1 unless a face is clicked or preselected
     * from the stored record.
     */
    var watchtype: Int = 1
    lateinit var commontxt: TextView

    lateinit var rel1: RelativeLayout
    lateinit var rel2: RelativeLayout
    lateinit var rel3: RelativeLayout
    lateinit var rel4: RelativeLayout
    lateinit var rel5: RelativeLayout

    lateinit var w1img: ImageView
    lateinit var w2img: ImageView
    lateinit var w3img: ImageView
    lateinit var w4img: ImageView
    lateinit var w5img: ImageView

    lateinit var imgsound: ImageView
    lateinit var imgvibrate: ImageView


    var isexpand = false


    lateinit var b10: TextView
    lateinit var b15: TextView
    lateinit var b20: TextView
    lateinit var b30: TextView


    lateinit var lindropdown: LinearLayout
    lateinit var linsound: LinearLayout
    lateinit var linvibrate: LinearLayout
    lateinit var alertlin: LinearLayout

    lateinit var addwidget: Button
    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_detail)

        mydb = DBHelper(this)

        prefManager = PrefManager(this)

        addwidget = findViewById(R.id.addwidget)


        val ic_back: ImageView = findViewById(R.id.ic_back)
        // Before closing, pushes the bare widget layout to all UpdatingWidget instances, so the
        // home screen redraws even when nothing was saved.
        ic_back.setOnClickListener(View.OnClickListener {
            val views = RemoteViews(packageName, R.layout.updating_widget)
            val appWidgetManager = AppWidgetManager.getInstance(this@Market_detail)
            val componentName = ComponentName(packageName, UpdatingWidget::class.java.name)
            appWidgetManager.updateAppWidget(componentName, views)

            finish()
        })

        rel1 = findViewById(R.id.rel1)
        rel2 = findViewById(R.id.rel2)
        rel3 = findViewById(R.id.rel3)
        rel4 = findViewById(R.id.rel4)
        rel5 = findViewById(R.id.rel5)

        w1img = findViewById(R.id.w1img)
        w2img = findViewById(R.id.w2img)
        w3img = findViewById(R.id.w3img)
        w4img = findViewById(R.id.w4img)
        w5img = findViewById(R.id.w5img)


        var extras: Bundle? = null
        val mname: TextView = findViewById(R.id.mname)


        extras = intent.extras
        if (extras != null) {
            mname.setText(extras!!.getString("name"))
        }


        val arrData = mydb?.allCotacts

        Log.d("SIZE", arrData?.size.toString())


        addwidget.setOnClickListener(View.OnClickListener {
            // Without extras nothing is written, but the widget is still refreshed and
            // MainActivity is still started.
            if (extras != null) {
                if (extras!!.getBoolean("updat")) {
                    if (mydb != null) {
                        // Overwrites the row keyed by the passed id; watchtype is stored as text,
                        // so face 3 is saved as "3", which init later turns back into a number
                        // with parseInt.
                        mydb!!.updateContact(extras!!.getInt("id"), extras!!.getString("name"), "", "", "", watchtype.toString(), 0, extras!!.getString("utc"), 1, 0, 0)
                    }
                }

                else if (mydb != null) {
                    mydb!!.insertContact(extras!!.getString("name"), "", "", "", watchtype.toString(), 0, extras!!.getString("utc"), 1, 0, 0)
                }
            }

            val views = RemoteViews(packageName, R.layout.updating_widget)
            val appWidgetManager = AppWidgetManager.getInstance(this@Market_detail)
            val componentName = ComponentName(packageName, UpdatingWidget::class.java.name)
            appWidgetManager.updateAppWidget(componentName, views)

            startActivity(Intent(this@Market_detail, MainActivity::class.java))

        })


        // Must run after the w1img–w5img fields are assigned, because init may call _relClick,
        // which touches all five images.
        init()
    }


    fun init() {
        rel1.setOnClickListener(View.OnClickListener { _relClick(1) })

        rel2.setOnClickListener(View.OnClickListener { _relClick(2) })

        rel3.setOnClickListener(View.OnClickListener { _relClick(3) })

        rel4.setOnClickListener(View.OnClickListener { _relClick(4) })

        rel5.setOnClickListener(View.OnClickListener { _relClick(5) })


        var extras: Bundle? = null
        extras = intent.extras
        // Requires the launching intent to carry extras, and in update mode a numeric watchface
        // string, for example "4" selects the fourth face.
        if (extras!!.getBoolean("updat")) {
            val watchface = extras.getString("watchface")!!
            _relClick(Integer.parseInt(watchface))

            Log.d("VIBRATION", extras.getInt("vibration").toString())

            // Relabels the button so the user can tell the save will change an existing entry
            // rather than add one.
            addwidget.setText("Update Country")
        }
    }


    /**
     * Hides all five check images, then shows only the one matching watch; a value outside 1 to 5,
     * such as 7, leaves every image hidden but still becomes watchtype.
     */
    fun _relClick(watch: Int) {
        w1img.visibility = View.GONE
        w2img.visibility = View.GONE
        w3img.visibility = View.GONE
        w4img.visibility = View.GONE
        w5img.visibility = View.GONE

        if (watch == 1) {
            w1img.visibility = View.VISIBLE
        } else if (watch == 2) {
            w2img.visibility = View.VISIBLE
        } else if (watch == 3) {
            w3img.visibility = View.VISIBLE
        } else if (watch == 4) {
            w4img.visibility = View.VISIBLE
        } else if (watch == 5) {
            w5img.visibility = View.VISIBLE
        }

        watchtype = watch
    }


}
