/*
 * Renders saved clock widgets as rows, each showing the entry's name and one of five clock layouts
 * chosen by watch_id, with every clock set to the entry's GMT offset. Binding hides all layouts
 * first and then reveals one, because recycled rows keep the visibility left by their previous
 * entry. Tapping a row hands the entry to MainActivity.updating, and the delete icon opens a
 * bottom dialog whose confirm button calls MainActivity.notified with the entry id. Both paths
 * cast the Context to MainActivity, so the adapter must be built with that activity.
 */
package com.mivivan.worldclock.adpter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivan.worldclock.MainActivity
import com.mivivan.worldclock.R
import com.mivivan.worldclock.model.Widget_model

class WidgetsAdapter(val userList: ArrayList<Widget_model>,val c:Context) :
    RecyclerView.Adapter<WidgetsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_stock, parent, false)
        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userList[position],c)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("ResourceAsColor")
        fun bindItems(user: Widget_model,c: Context) {
            val txtmname: TextView = itemView.findViewById(R.id.txtmname)
            val stlin: LinearLayout = itemView.findViewById(R.id.stlin)
            val watch1: TextClock = itemView.findViewById(R.id.watch1)
            val watch2: LinearLayout = itemView.findViewById(R.id.watch2)
            val watch3: LinearLayout = itemView.findViewById(R.id.watch3)
            val watch4: RelativeLayout = itemView.findViewById(R.id.watch4)
            val watch5: RelativeLayout = itemView.findViewById(R.id.watch5)
            val imgdelete: ImageView = itemView.findViewById(R.id.imgdelete)


            val tcw1: TextClock = itemView.findViewById(R.id.tcw1)
            val tcw2: TextClock = itemView.findViewById(R.id.tcw2)
            val w3: TextClock = itemView.findViewById(R.id.w3)


            val w41: TextClock = itemView.findViewById(R.id.w41)
            val w42: TextClock = itemView.findViewById(R.id.w42)
            val w51: TextClock = itemView.findViewById(R.id.w51)
            val w52: TextClock = itemView.findViewById(R.id.w52)

            // Reset all five layouts before picking one, or a recycled row could show two clocks
            // at once. A watch_id outside "1" to "5" leaves every clock hidden and only the name
            // visible.
            watch1.visibility=View.GONE
            watch2.visibility=View.GONE
            watch3.visibility=View.GONE
            watch4.visibility=View.GONE
            watch5.visibility=View.GONE

            if (user.watch_id == "1"){
                watch1.visibility=View.VISIBLE
            }else if (user.watch_id == "2"){
                watch2.visibility=View.VISIBLE
            }else if (user.watch_id == "3"){
                watch3.visibility=View.VISIBLE
            }else if (user.watch_id == "4"){
                watch4.visibility=View.VISIBLE
            }else if (user.watch_id == "5"){
                watch5.visibility=View.VISIBLE
            }


            // Fractional offsets such as "5.30" become "GMT5:30"
            if (user.utc.contains(".")) {
                // The dot is escaped because split takes a regex; "5.30" gives ["5","30"] and then
                // "GMT5:30", and "-3.30" gives "GMT-3:30". Only the first two pieces are used, and
                // the part after the dot becomes the minutes text as written.
                val pritext = user.utc.split("\\.".toRegex())
                watch1.timeZone = "GMT" + pritext[0] +":"+pritext[1]
                tcw1.timeZone = "GMT" + pritext[0] +":"+pritext[1]

                tcw2.timeZone = "GMT" + pritext[0] +":"+pritext[1]

                w3.timeZone = "GMT" + pritext[0] +":"+pritext[1]

                w41.timeZone = "GMT" + pritext[0] +":"+pritext[1]
                w42.timeZone = "GMT" + pritext[0] +":"+pritext[1]

                w51.timeZone = "GMT" + pritext[0] +":"+pritext[1]
                w52.timeZone = "GMT" + pritext[0] +":"+pritext[1]

            } else {
                // Whole offsets are appended unchanged, so "-4" becomes "GMT-4". Every clock in
                // the row gets the same zone whichever layout is visible, so a change of watch_id
                // needs no zone change.
                watch1.timeZone = "GMT" + user.utc
                tcw1.timeZone = "GMT" + user.utc
                tcw2.timeZone = "GMT" + user.utc
                w3.timeZone = "GMT" + user.utc
                w41.timeZone = "GMT" + user.utc
                w42.timeZone = "GMT" + user.utc
                w51.timeZone = "GMT" + user.utc
                w52.timeZone = "GMT" + user.utc
            }

            txtmname.text = user.name
            // Listeners are reassigned on every bind, so a click uses the id and object of the
            // entry currently bound to this row, not one from an earlier binding.
            imgdelete.setOnClickListener(View.OnClickListener {
                openDeleteDialog(c,user.id)
            })
            stlin.setOnClickListener(View.OnClickListener {
                (c as MainActivity).updating(user)
            })
        }

        /**
         * Builds a full-width dialog anchored to the bottom edge with a transparent background and
         * the window behind it dimmed by half; setCancelable(false) means only its two buttons
         * close it. MainActivity does the actual deletion through notified(uid).
         */
        fun openDeleteDialog(c:Context,uid:Int) {
            val dialog = Dialog(c)

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_dialog)
            dialog.setCancelable(false)
            val window = dialog.getWindow()
            dialog.getWindow()!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // wlp is the window's own attributes object; its gravity is changed here and written
            // back with setAttributes below, after the dim flag is added.
            val wlp = dialog.getWindow()!!.getAttributes()
            wlp.gravity = Gravity.BOTTOM

            window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)  //Set it to flag with background dimming
            window.setDimAmount(0.5f)  //Dim amount
            window.setAttributes(wlp)

            val btn_yes: Button = dialog.findViewById(R.id.btn_yes)
            val btn_no: TextView = dialog.findViewById(R.id.btn_no)


            // Deletion is requested before dismissing, and the dim flag is cleared on both exit
            // paths so the background returns to normal.
            btn_yes.setOnClickListener(View.OnClickListener {
                (c as MainActivity).notified(uid)
                val window = dialog.getWindow()
                window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.dismiss()

            })

            btn_no.setOnClickListener(View.OnClickListener
            {
                val window = dialog.getWindow()
                window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.dismiss()
            })
            dialog.show()

        }
    }

}
